/*
 * Drives the mediation SDK's network adapters end to end under Robolectric against a local bid
 * server and a config server: showing through each network alone, auctions among bidders and
 * against the waterfall, bid request bodies, a native banner, missing configuration and the InMobi
 * status mapping. setUp resets the SDK's global state (initialization flag, cached managers,
 * context, IP and bid server URL), so each test builds its managers from scratch. Listener
 * callbacks go into one event list that waits and assertions read, while the bid server records
 * every request and notice. Managers of earlier tests may still be bidding, so requests are
 * filtered by the request ids of this test's units.
 */
package com.velvovik.adapters

import ads.Ad
import ads.AdEventListener
import ads.AdType
import android.app.Activity
import android.os.Looper
import bidserver.BidServer
import com.inmobi.ads.InMobiAdRequestStatus
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode
import com.velvovik.adapters.inmobi.AdapterUtils
import com.velvovik.adapters.mytarget.MyTargetAdapter
import com.velvovik.adapters.mytarget.MyTargetNativeBannerAd
import com.velvovik.adapters.vungle.VungleAdapter
import ads.AdSize
import com.velvovik.internal.MediationData
import com.velvovik.internal.RequestTask
import com.velvovik.internal.mediation.AdRequest
import com.velvovik.internal.bidding.BidLoader
import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.impl.ManagerBuilderImpl
import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.internal.services.ContextProviderImpl
import com.velvovik.internal.services.LoadSettings
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.bidding.BiddingAd
import configserver.ConfigServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {
    /**
     * One per test instance; setUp makes it the SDK's bid server.
     */
    private val bids = BidServer().start()
    /**
     * Set by start(); tests that only request bids leave it null.
     */
    private var config: ConfigServer? = null
    /**
     * Shared by every listener of a test, in the order the callbacks arrive.
     */
    private val events = ArrayList<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK counts as not started and has no cached managers, so adapters are registered and
        // started afresh.
        NetworkServices.isInitialized = false
        NetworkServices.managers.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        NetworkServices.contextService = ContextProviderImpl(app, activity)
        // Bid requests need an IP address; bidRequestNeedsConfiguration clears it to get the
        // refusal.
        NetworkServices.bidInfo.ipv4 = "127.0.0.1"
        BiddingAd.bidServer = bids.url
        System.setProperty("standin.click", "true")
        // This notice list is global, so it is emptied before each test.
        BidResponsed.notices.clear()
    }

    @After
    fun tearDown() {
        bids.stop()
        config?.stop()
        System.clearProperty("standin.click")
        // bidServer stays on this (stopped) local port: late bids of this test's manager must not reach the networks' hosts.
        NetworkServices.bidInfo.ipv4 = null
    }

    /**
     * Unlike AppRun.until this fails the test after 20 s, listing the events so far, and moves the
     * clock 10 ms on every turn.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $events", System.currentTimeMillis() < end)
            // Delayed SDK work (e.g. the close, 200 ms) needs the clock moved on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * Records each callback as tag and event, plus the network name when shown; showThrough
     * compares the whole list.
     */
    private fun listener(tag: String) = object : AdEventListener {
        override fun onShown(ad: Ad) { events += "$tag shown ${ad.network}" }
        override fun onShowFailed(error: String) { events += "$tag failed $error" }
        override fun onClicked() { events += "$tag clicked" }
        override fun onCompleted() { events += "$tag completed" }
        override fun onClosed() { events += "$tag closed" }
    }

    // A manager as the app builds it, with a config naming these networks.
    private fun start(networks: List<String>, types: Int): AdsInitializer {
        // Each call replaces config, so only the last server started is stopped in tearDown.
        val server = ConfigServer(networks).start()
        config = server
        RequestTask.serverUrl = server.url
        return AdsInitializer(ManagerBuilderImpl().apply {
            appKey = "ru.egg.crack"
            // enabledTypes is a bit set of AdType flags, combined with or.
            enabledTypes = types
            contextService = NetworkServices.contextService
        })
    }

    // The app's interstitial and rewarded requests with a config naming only this network: its
    // adapter is registered and started by the SDK, loads (after a bid, for bidders) and shows on
    // the network's stand-in.
    private fun showThrough(net: String): AdsInitializer {
        // Both flags in one set, so one manager serves the interstitial and then the rewarded ad.
        val manager = start(listOf(net), AdType.Interstitial.toFlag() or AdType.Rewarded.toFlag())
        // A loaded interstitial also counts as a ready rewarded ad: wait for the rewarded one itself.
        waitFor { manager.isInterstitialReady() && manager.rewardedRequest.isAdLoaded(manager) }
        // Each show waits for its close before the next, which keeps the event order fixed.
        manager.showInterstitial(activity, listener("inter"))
        waitFor { "inter closed" in events }
        manager.showRewardedAd(activity, listener("reward"))
        waitFor { "reward closed" in events }
        assertEquals(listOf("inter shown $net", "inter clicked", "inter completed", "inter closed",
            "reward shown $net", "reward clicked", "reward completed", "reward closed"), events)
        return manager
    }

    // The bid requests of these units (managers of earlier tests may still be bidding).
    private fun requestsOf(vararg units: BiddingAd): List<Pair<String, JSONObject>> {
        // A bid request carries its unit's requestId as id, which tells this test's requests apart
        // from late ones.
        val ids = units.map { it.requestId }
        // The list is filtered under its own lock, since the bid server adds to it from its own
        // threads.
        return synchronized(bids.requests) { bids.requests.filter { it.second.optString("id") in ids } }
    }

    /**
     * All bidding units of the manager's interstitial and rewarded requests.
     */
    private fun requestsOf(manager: AdsInitializer) =
        requestsOf(*manager.interstitialRequest.biddingManager.units, *manager.rewardedRequest.biddingManager.units)

    @Test
    fun inMobi() { showThrough("InMobi") }

    @Test
    fun mintegral() { showThrough("Mintegral") }

    @Test
    fun myTarget() {
        val requests = requestsOf(showThrough("myTarget"))
        // Won bids were asked of the bid endpoint, and shown ones pinged their burl.
        assertTrue(requests.isNotEmpty() && requests.all { it.first == "/api/bid" })
        // Two bill notices, one for each ad shown.
        waitFor { bids.notices.count { it.startsWith("/notice/bill") } == 2 }
    }

    @Test
    fun vungle() {
        val requests = requestsOf(showThrough("Vungle"))
        assertTrue(requests.isNotEmpty() && requests.all { it.first == "/bid/t//bid" })
    }

    // All four networks bid in turn, each over the best bid so far: the last wins and shows, the
    // losing myTarget bid gets its loss notice.
    @Test
    fun auctionPicksHighestBid() {
        // Four bidders with interstitials only, so one auction decides the show.
        val manager = start(listOf("InMobi", "Mintegral", "myTarget", "Vungle"), AdType.Interstitial.toFlag())
        waitFor { manager.isInterstitialReady() }
        manager.showInterstitial(activity, listener("inter"))
        waitFor { "inter closed" in events }
        assertEquals("inter shown Vungle", events[0])
        // The first two requests' floors: the second is higher because it is set over the first
        // bid received.
        val floors = requestsOf(manager).take(2).map { it.second.getJSONArray("imp").getJSONObject(0).getDouble("bidfloor") }
        assertEquals(listOf(1.21, 1.45), floors)
        waitFor { bids.notices.any { it.startsWith("/notice/loss") && it.contains("tag=2003") } }
        // The losing Mintegral bid is told and dropped, so the reload after the show bids it again.
        waitFor { BidResponsed.notices.size >= 2 }
        assertTrue(BidResponsed.notices[0].endsWith(" loss:102"))
        // A notice starts with an id; two different ids show that the bid after the show came from
        // a new unit.
        assertEquals(2, BidResponsed.notices.map { it.substringBefore(' ') }.distinct().size)
    }

    // Yandex does not bid: its units load in the waterfall.
    @Test
    fun yandex() { showThrough("Yandex") }

    // The waterfall's Yandex ad (floor 2) and the myTarget bid meet in the auction: a higher bid
    // shows, else the waterfall ad shows and the bid loses.
    @Test
    fun waterfallAdMeetsTheBid() {
        val manager = start(listOf("Yandex", "myTarget"), AdType.Interstitial.toFlag())
        // Shown once the bid is in and, when it beats the waterfall price, its ad has loaded.
        waitFor {
            // Null until the single bidding unit exists, and also when there is more than one.
            val unit = manager.interstitialRequest.biddingManager.units.singleOrNull()
            // Ready only once the bid is in (cpm above 0) and, if it beats the 2.0 floor, its own
            // ad is cached, so the show below cannot run ahead of it.
            manager.isInterstitialReady() && unit != null && unit.cpm > 0 && (unit.cpm <= 2.0 || unit.agent?.isAdCached == true)
        }
        val bid = manager.interstitialRequest.biddingManager.units.single().cpm
        manager.showInterstitial(activity, listener("inter"))
        waitFor { "inter closed" in events }
        val win = bid > 2.0
        assertEquals("inter shown " + if (win) "myTarget" else "Yandex", events[0])
        // The bid wins at the waterfall price plus 10% of the gap, or loses at the waterfall price.
        val notice = (if (win) "/notice/win?" else "/notice/loss?") to "price=" + (if (win) 2.0 + (bid - 2.0) * 0.1 else 2.0)
        // The price is matched as text, so the notice must print it with the same digits as
        // Kotlin's Double.toString.
        waitFor { bids.notices.any { it.startsWith(notice.first) && it.contains(notice.second) } }
    }

    /**
     * Builds the flat JSON settings string that NetworkInfo takes, from key and value pairs.
     */
    private fun settings(vararg pairs: Pair<String, String>) = JSONObject(pairs.toMap()).toString()

    /**
     * Sends one bid request for the unit at the given floor, waits until the bid server has it and
     * returns its JSON body.
     */
    private fun bodyOf(unit: BiddingAd, floor: Double): JSONObject {
        BidLoader(RuntimeEnvironment.getApplication(), null).requestBid(unit, floor)
        waitFor { requestsOf(unit).isNotEmpty() }
        return requestsOf(unit)[0].second
    }

    // OpenRTB bodies: one impression tagged with the placement and floor, the network's fields,
    // the app and publisher; an interstitial carries a banner with instl and a video, a rewarded
    // video is not skippable.
    @Test
    fun bidRequestBodies() {
        val vungleInfo = NetworkInfo("Vungle", "", settings("app_id" to "vapp", "publisher_id" to "vpub", "endpoint" to "e1", "inter" to "inter_v"))
        val vungle = VungleAdapter()
        vungle.prepareSettings(vungleInfo)
        vungle.initialize()
        // The Vungle unit is built only after the adapter has finished initializing; the myTarget
        // adapter below is only prepared.
        waitFor { vungle.isInitialized }
        // The first argument of initBidding is a type flag: 2 is used for the interstitial unit
        // here and 4 for the rewarded one, as the bodies below show.
        val body = bodyOf(vungle.initBidding(2, vungleInfo, null)!!, 2.5)
        val imp = body.getJSONArray("imp").getJSONObject(0)
        assertEquals("inter_v", imp.getString("tagid"))
        assertEquals(2.5, imp.getDouble("bidfloor"), 0.0)
        assertEquals("Vungle", imp.getString("displaymanager"))
        // Only the bid token's length is checked, since its content is not fixed.
        assertTrue(imp.getJSONObject("ext").getJSONObject("vungle").getString("bid_token").length >= 10)
        assertEquals("video/mp4", imp.getJSONObject("video").getJSONArray("mimes").getString(0))
        assertEquals("vapp", body.getJSONObject("app").getString("id"))
        assertEquals("vpub", body.getJSONObject("app").getJSONObject("publisher").getString("id"))

        val targetInfo = NetworkInfo("myTarget", "", settings("app_id" to "tapp", "pid" to "7", "inter" to "11", "reward" to "12"))
        val target = MyTargetAdapter()
        target.prepareSettings(targetInfo)
        val inter = bodyOf(target.initBidding(2, targetInfo, null)!!, 1.0)
        val interImp = inter.getJSONArray("imp").getJSONObject(0)
        assertEquals("11", interImp.getString("tagid"))
        assertEquals(1, interImp.getInt("instl"))
        assertEquals(7, interImp.getJSONObject("banner").getInt("pos"))
        assertEquals(1, interImp.getJSONObject("video").getInt("skip"))
        // The pid setting is sent in ext as a number.
        assertEquals(7, inter.getJSONObject("ext").getInt("pid"))
        assertTrue(inter.getJSONObject("user").getString("buyeruid").isNotEmpty())
        val reward = bodyOf(target.initBidding(4, targetInfo, null)!!, 1.0).getJSONArray("imp").getJSONObject(0)
        assertEquals(0, reward.getJSONObject("video").getInt("skip"))
        // A rewarded video is not skippable and carries no banner.
        assertTrue(!reward.has("banner"))
        // A banner's native bid (flags 1 and 8) is rendered by the native banner agent.
        assertTrue(target.initBidding(9, targetInfo, null)!!.createAgent() is MyTargetNativeBannerAd)
    }

    // A native banner (a banner's native bid) is loaded once its view is built from the ad.
    @Test
    fun nativeBannerLoads() {
        // A banner request with empty mediation data and no floors; the agent is started straight
        // through the waterfall queue, with no bid.
        val request = AdRequest(AdType.Banner, MediationData(), floatArrayOf(), AdSize.BANNER)
        val agent = MyTargetNativeBannerAd(5, null)
        // initManager ties the agent to the request's waterfall before the queue starts it.
        agent.initManager(request.waterfall, 1.0, NetworkInfo("myTarget"))
        request.waterfall.requestQueue.start(agent)
        waitFor { agent.isAdCached }
    }

    // Without a publisher id or an IP address no request is sent.
    @Test
    fun bidRequestNeedsConfiguration() {
        val info = NetworkInfo("myTarget", "", settings("app_id" to "tapp", "inter" to "11"))
        val target = MyTargetAdapter()
        target.prepareSettings(info)
        val unit = target.initBidding(2, info, null)!!
        BidLoader(RuntimeEnvironment.getApplication(), null).requestBid(unit, 1.0)
        // Without a pid the unit is refused before anything is sent, with this error and status
        // code.
        assertEquals("Endpoint is not configured properly", unit.error)
        assertEquals(36, unit.statusCode)
        // The adapter now gets a pid while the IP is cleared, so the second refusal is for the
        // missing address.
        target.prepareSettings(NetworkInfo("myTarget", "", settings("pid" to "7")))
        NetworkServices.bidInfo.ipv4 = null
        val noIp = target.initBidding(2, info, null)!!
        BidLoader(RuntimeEnvironment.getApplication(), null).requestBid(noIp, 1.0)
        assertEquals("Ip Address can not be null", noIp.error)
        // Neither refused unit reached the bid server.
        assertTrue(requestsOf(unit, noIp).isEmpty())
    }

    // InMobi statuses: none or no fill 3, server/network/timeout/internal/disabled 2, bad or early
    // requests 6, the rest 0; COPPA "1" only for a child audience.
    @Test
    fun statusCodesMapAsWritten() {
        // A null status is passed on as null; any other code is wrapped in a status object first.
        fun code(status: StatusCode?) = AdapterUtils.toErrorCode(status?.let { InMobiAdRequestStatus(it) })
        // Example: NO_FILL gives 3, TIMEOUT gives 2, EARLY_REFRESH_REQUEST gives 6 and NO_ERROR
        // gives 0, in the same order as the expected list.
        assertEquals(listOf(3, 3, 2, 2, 2, 6, 6, 0), listOf(null, StatusCode.NO_FILL, StatusCode.SERVER_ERROR,
            StatusCode.TIMEOUT, StatusCode.SDK_DISABLED, StatusCode.REQUEST_INVALID, StatusCode.EARLY_REFRESH_REQUEST,
            StatusCode.NO_ERROR).map { code(it) })
        val privacy = LoadSettings()
        // The default audience gives coppa 0, audience 1 gives a map holding only coppa 1, and
        // audience 2 gives 0 again.
        assertEquals("0", AdapterUtils.buildPrivacyExtras(privacy)!!["coppa"])
        privacy.taggedAudience = 1
        assertEquals(mapOf("coppa" to "1"), AdapterUtils.buildPrivacyExtras(privacy))
        privacy.taggedAudience = 2
        assertEquals("0", AdapterUtils.buildPrivacyExtras(privacy)!!["coppa"])
    }
}
