/*
 * Covers mediation at two levels: an AdsInitializer run end to end in test mode, with its networks
 * supplied through the builder's testMediationData config, and AdRequest driven directly with the
 * fake Network, Bid and Agent adapters registered in NetworkServices.adapters. Retries, timeouts
 * and delayed show steps are scheduled on AppExecutors' background looper, so tests move that
 * looper's clock forward with idleFor, while await idles the main looper until a condition holds.
 * Before and After restore the shared settings and services, because every test in the process
 * uses the same ones.
 */
package com.velvovik.internal.mediation

import ads.AdType
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.callbacks.AdLifecycleCallback
import app.callbacks.AdLoadListener
import app.callbacks.AdState
import com.velvovik.internal.MediationData
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.impl.ManagerBuilderImpl
import com.velvovik.internal.services.ContextProviderImpl
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.NetworkAdapter
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import org.junit.Assert.assertEquals
import utils.AdUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import timing.TimeSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediationTest {

    // The SDK's settings are process-wide: start from the defaults (no interval since the last
    // interstitial, loading after each show), and leave the services as other tests expect them.
    @Before
    fun defaultSettings() {
        TimeSource.settings.interstitialInterval = -1
        TimeSource.settings.mediationMode = -1
    }

    @After
    fun restoreServices() {
        NetworkServices.isTestMode = false
        // buildManager sets these two for bidding, and other tests expect them unset.
        NetworkServices.bidInfo.ipv4 = null
    }

    /**
     * Up to 500 rounds of idle-then-check with a 10 ms sleep, about 5 s in all, before the test
     * fails with the given name.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("Timed out waiting for $what")
    }

    // The InMobi stand-in fills placements above 0 (the bid is 1 + id % 100 / 100).
    private fun inMobi(placement: Int) =
        """{"net":"InMobi","settings":"{\"app_id\":\"0123456789abcdef0123456789abcdef\",\"inter\":\"$placement\",\"reward\":\"$placement\"}"}"""

    private lateinit var activity: Activity

    // A manager built as the app builds it, in test mode with the given networks.
    private fun buildManager(vararg networks: String, listener: AdLoadListener? = null): AdsInitializer {
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        NetworkServices.contextService = ContextProviderImpl(app, activity)
        NetworkServices.isTestMode = true
        // The bidding setup reads this address; restoreServices clears it again.
        NetworkServices.bidInfo.ipv4 = "127.0.0.1"
        val builder = ManagerBuilderImpl().apply {
            appKey = "demo"
            testMode = true
            // The same interstitial-and-rewarded mask of 6 that the initializer test sends as
            // formats.
            enabledTypes = 6
            // With no networks given this becomes an empty array, so the manager has nothing to
            // load.
            config = mapOf("testMediationData" to """{"networks":[${networks.joinToString(",")}]}""")
        }
        return AdsInitializer(builder).also { manager ->
            listener?.let { manager.getEventQueue().add(it) }
            await("init") { manager.initialized }
        }
    }

    @Test
    fun rewardedLoadsThroughBiddingShowsRewardsClosesAndReloads() {
        // A static flag, reset so that the wait below can only pass on this test's load.
        AdState.adShowing = false
        val manager = buildManager(inMobi(102), listener = AdLoadListener())
        // The app's load listener hears of the rewarded ad once its bid is won and loaded.
        await("rewarded loaded") { AdState.adShowing }
        // Placement 102 bids 1 + 102 % 100 / 100 = 1.02.
        assertEquals(1.02, manager.rewardedRequest.biddingManager.getBestCachedAd()!!.cpm, 1e-9)
        val events = mutableListOf<String>()
        val state = AdState()
        state.pendingReward = { events += "reward" }
        val app = AdLifecycleCallback(state, 0)
        // Delegation forwards every other event to AdLifecycleCallback; the overrides record first
        // and then forward, so its own close handling, including pendingReward, still runs.
        val callback = object : ads.AdEventListener by app {
            override fun onShown(ad: ads.Ad) { events += "shown ${ad.network}"; app.onShown(ad) }
            override fun onClosed() { events += "closed"; app.onClosed() }
        }
        manager.showRewardedAd(activity, callback)
        await("shown") { events.isNotEmpty() }
        // Moves the background clock forward 250 ms so the delayed work that leads to the close
        // can run.
        shadowOf(AppExecutors.backgroundHandler.looper).idleFor(Duration.ofMillis(250))
        await("closed") { "closed" in events }
        // The reward comes last, from pendingReward, once the lifecycle callback handles the
        // close.
        assertEquals(listOf("shown InMobi", "closed", "reward"), events)
        await("reloaded") { manager.isRewardedAdReady() }
    }

    /**
     * Written by the show-failure listener and polled by await.
     */
    private var failure: String? = null

    @Test
    fun showWithNothingLoadedReportsWhy() {
        val manager = buildManager()
        val listener = object : ads.AdEventListener by AdLifecycleCallback(AdState(), 0) {
            override fun onShowFailed(error: String) { failure = error }
        }
        manager.showRewardedAd(activity, listener)
        await("failure") { failure != null }
        // No network in the config: the rewarded show falls back to the interstitial, which has none either.
        assertEquals(AdUtils.createError(6), failure)
    }

    /**
     * A filling agent reports loaded synchronously inside requestAd; a non-filling one never
     * answers, which the timeout test relies on.
     */
    private class Agent(val fills: Boolean = true) : MediationAdapter("agent") {
        override fun requestAd() { if (fills) onAdLoaded() }
        override fun showAd(activity: Activity) = onAdShown()
    }

    /**
     * requestBid does nothing, so tests set prices with setBid, and handleNotice keeps the win or
     * loss notice for the asserts.
     */
    private class Bid(info: AdRequestData) : BiddingAd("bid", 2, info) {
        var notice: BidNotice? = null
        override fun requestBid(request: BidLoader) {}
        override fun createAgent(): MediationAdapter = Agent()
        override fun handleNotice(notice: BidNotice) { this.notice = notice }
    }

    /**
     * Any nonzero bidding support sends the network to the bidding manager instead of the
     * waterfall.
     */
    private class Network(name: String, val bidding: Boolean) : NetworkAdapter(name) {
        override fun initMain() = onInitialized(null)
        override fun supportBidding() = if (bidding) 6 else 0
        override fun initInterstitial(info: AdRequestData): MediationAdapter = Agent()
        override fun initBidding(format: Int, info: AdRequestData, size: ads.AdSize?): BiddingAd? =
            if (bidding) Bid(info) else null
    }

    /**
     * Registers each fake network by name, already initialized, replacing any earlier one with
     * that name; floors are read by network position.
     */
    private fun request(floors: FloatArray, vararg networks: Pair<String, Boolean>): AdRequest {
        networks.forEach { (name, bidding) ->
            NetworkServices.adapters.registered[name] = Network(name, bidding).apply { onInitialized(null) }
        }
        val data = MediationData()
        data.networks = networks.map { NetworkInfo(it.first) }
        return AdRequest(AdType.Interstitial, data, floors, null)
    }

    @Test
    fun floorsPickAndOrderTheWaterfall() {
        val request = request(floatArrayOf(1f, -1f, 3f, 0f), "A" to false, "B" to false, "C" to false)
        // A=1 is kept, B=-1 is dropped, C=3 is kept, and units are ordered by floor from high to
        // low, giving C then A; the fourth floor has no network.
        assertEquals(listOf("C" to 3.0, "A" to 1.0), request.waterfall.units.map { it.network to it.cpm })
        // A bidding network leaves the waterfall.
        val bidding = request(floatArrayOf(2f, 1f), "D" to true, "A" to false)
        assertEquals(listOf("A"), bidding.waterfall.units.map { it.network })
        assertEquals(listOf("D"), bidding.biddingManager.units.map { it.network })
    }

    // The winner's price: the cached waterfall price plus 10% of the gap, a lower bid above that,
    // or 80% of the top bid when nothing is below it.
    private fun clearingPrice(cached: Double?, vararg bids: Double): Double {
        // One bidding network per bid, plus the waterfall network W last, all with a floor of 1.
        val names = bids.indices.map { "Bid$it" to true } + ("W" to false)
        val request = request(FloatArray(names.size) { 1f }, *names.toTypedArray())
        request.biddingManager.units.forEachIndexed { i, unit -> unit.setBid(bids[i], false) }
        if (cached != null) {
            val agent = Agent()
            // Swaps W's unit for an agent with the given price and status 3, so the auction counts
            // it as a cached waterfall ad.
            agent.initManager(request.waterfall, cached, request.waterfall.units[0].networkInfo)
            agent.statusCode = 3
            request.waterfall.units[0] = agent
        }
        request.tryComplete()
        // The highest bid must win, and its notice gives the price it was charged.
        val winner = request.biddingManager.units.maxByOrNull { it.cpm } as Bid
        assertTrue(winner.notice!!.isWin())
        return winner.notice!!.price
    }

    @Test
    fun auctionChargesTheSecondPrice() {
        // Cached 2, bid 5: 2 + 0.1 × (5 − 2) = 2.3.
        assertEquals(2.3, clearingPrice(2.0, 5.0), 1e-9)
        // Bid 4 is above 2.3, so the winner pays 4.
        assertEquals(4.0, clearingPrice(2.0, 5.0, 4.0), 1e-9)
        // With no cached ad and no lower bid: 0.8 × 5 = 4.0.
        assertEquals(4.0, clearingPrice(null, 5.0), 1e-9)
        // A cached waterfall ad above every bid keeps the place and the bids lose.
        val request = request(floatArrayOf(1f, 1f), "L" to true, "P" to false)
        val bid = request.biddingManager.units[0] as Bid
        bid.setBid(1.0, false)
        val agent = Agent()
        agent.initManager(request.waterfall, 2.0, request.waterfall.units[0].networkInfo)
        agent.statusCode = 3
        request.waterfall.units[0] = agent
        request.tryComplete()
        assertFalse(bid.notice!!.isWin())
        // The losing notice carries 2.0, the cached price that beat the bid.
        assertEquals(2.0, bid.notice!!.price, 1e-9)
    }

    // Two Yandex units in the waterfall; the stand-in leaves the one without an ad unit id unfilled.
    @Test
    fun waterfallSkipsAFailedUnitOnTheRetry() {
        val data = MediationData()
        // Two units of the same network; the key joins the network name with the second argument,
        // as the later assert on "Yandex_full" shows.
        data.networks = listOf(NetworkInfo("Yandex", "empty", "{}"), NetworkInfo("Yandex", "full", """{"inter":"5"}"""))
        // The unit without an ad unit id has the higher floor, so it is tried first.
        val request = AdRequest(AdType.Interstitial, data, floatArrayOf(3f, 1f), null)
        request.manager = buildManager()
        request.load()
        await("first pass fails") { request.state == 2.toByte() }
        // State 2 marks the failed pass; moving the background clock forward 1 s fires the first
        // retry.
        shadowOf(AppExecutors.backgroundHandler.looper).idleFor(Duration.ofMillis(1000))
        await("ready") { request.state == 1.toByte() }
        val loaded = request.waterfall.findCachedAgent()!!
        assertEquals("Yandex_full", (loaded.networkInfo as NetworkInfo).key)
        // The first unit still holds failure status 33, so the retry loaded only the second unit.
        assertEquals(33, request.waterfall.units[0].statusCode)
        // The shown agent leaves the waterfall: a fresh one takes its unit.
        var closed = false
        FullscreenContent(request, object : ads.AdEventListener by AdLifecycleCallback(AdState(), 0) {
            override fun onClosed() { closed = true }
        }).show(activity)
        assertFalse(loaded in request.waterfall.units)
        // Moves the main clock forward so the shown agent's close can reach the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        await("closed") { closed }
    }

    // A request that never answers times out once, when the whole loading timeout has passed.
    @Test
    fun unansweredRequestTimesOutAfterTheLoadingTimeout() {
        val request = request(floatArrayOf(1f), "S" to false)
        val agent = Agent(fills = false)
        agent.initManager(request.waterfall, 1.0, request.waterfall.units[0].networkInfo)
        // Starts the agent straight on the request queue without going through tryComplete, so
        // only the queue's timeout acts on it.
        request.waterfall.requestQueue.start(agent)
        val background = shadowOf(AppExecutors.backgroundHandler.looper)
        // One millisecond short of the loading timeout the agent is still at status 2; the last
        // millisecond moves it to 40, and it happens only once.
        background.idleFor(Duration.ofMillis(AdUtils.loadingTimeout(TimeSource.settings) - 1L))
        assertEquals(2, agent.statusCode)
        background.idleFor(Duration.ofMillis(1))
        assertEquals(40, agent.statusCode)
    }

    @Test
    fun failedLoadRetriesAfterGrowingDelay() {
        val manager = buildManager()
        val request = request(floatArrayOf(1f), "F" to false)
        request.manager = manager
        // Marks the only unit failed, so tryComplete finds nothing loaded and sets state 2.
        request.waterfall.units[0].statusCode = 33
        request.tryComplete()
        assertEquals(2, request.state.toInt())
        // Each retry waits a tenth of the 10 s base more: 1 s, then 2 s.
        val background = shadowOf(AppExecutors.backgroundHandler.looper)
        // retryCount is already 1 after the failure; one millisecond short of each delay it has
        // not moved, and the last millisecond raises it, first after 1 s and then after a further
        // 2 s.
        for ((wait, retries) in listOf(1000L to 2, 2000L to 3)) {
            background.idleFor(Duration.ofMillis(wait - 1))
            assertEquals(retries - 1, request.retryCount)
            background.idleFor(Duration.ofMillis(1))
            await("retry $retries") { request.retryCount == retries }
        }
    }
}
