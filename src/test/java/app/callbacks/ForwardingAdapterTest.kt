/*
 * Robolectric tests for ForwardingAdapter, which is built from a target and an int kind and passes
 * each call on to that target, plus one layout test of IntegrationPageActivity. Each test builds
 * targets, calls the adapter and checks what the targets recorded or what the adapter returned.
 * Qualifiers set the window size and density, and ShadowDisplay supplies a display with a chosen
 * refresh rate.
 */
package app.callbacks

import android.app.Application
import android.view.Display
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.video.VideoSize
import com.velvovik.internal.integration.IntegrationPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplay

// Plain Application: the app's Settings is not needed here.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForwardingAdapterTest {
    @Test
    fun integrationPageIsCappedOnWideWindowsAndPaddedByInsets() {
        // xhdpi is density 2, so each dp is two pixels.
        RuntimeEnvironment.setQualifiers("w700dp-h800dp-xhdpi")
        val content = Robolectric.buildActivity(IntegrationPageActivity::class.java).setup().get().content
        // 10 + 30 px of side insets at density 2 take 20 dp off the usable width.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build()
        // The page consumes the insets instead of passing them on to its children.
        assertTrue(ViewCompat.dispatchApplyWindowInsets(content, insets).isConsumed)
        // 1000 px is 500 dp, so on a 700 dp window the content is held to that width rather than
        // filling it.
        assertEquals(1000, content.layoutParams.width)
        // Each side is padded by its own inset in pixels.
        assertEquals(listOf(10, 20, 30, 40), listOf(content.paddingLeft, content.paddingTop, content.paddingRight, content.paddingBottom))
        RuntimeEnvironment.setQualifiers("w610dp-h800dp-xhdpi")
        ViewCompat.dispatchApplyWindowInsets(content, insets)
        // At 610 dp wide the width goes back to -1, MATCH_PARENT, once the insets are applied
        // again.
        assertEquals(-1, content.layoutParams.width)
    }

    @Test
    fun timeBecomesAClampedSampleIndex() {
        val flac = ForwardingAdapter(y2.s_2(44100, 100000), 0)
        // 2,000,000 µs is 2 s, and 2 × 44100 = 88200.
        assertEquals(88200L, flac.timeUsToTargetTime(2_000_000))
        // 10 s would give 441000, so the result stops at 99999, one below the second argument.
        assertEquals(99999L, flac.timeUsToTargetTime(10_000_000))
        // Negative times floor at 0.
        assertEquals(0L, flac.timeUsToTargetTime(-5))
        // With kind 2, 44100 and 1000: 10,000 × 44100 / 1,000,000 = 441, below the cap.
        assertEquals(441L, ForwardingAdapter(com.applovin.exoplayer2.e.p_2(44100, 1000), 2).timeUsToTargetTime(10_000))
    }

    @Test
    fun codecScoresOneOnlyForAMatchingTypeItSupports() {
        val vision = s2.r0_2("video/dolby-vision")
        val adapter = ForwardingAdapter(vision, 0)
        assertEquals(1, adapter.getScore(k3.n_2("video/dolby-vision", setOf("video/dolby-vision"))))
        // hevc still scores 1 while the set lists dolby-vision, but avc does not, and hevc with an
        // empty set scores 0.
        assertEquals(1, adapter.getScore(k3.n_2("video/hevc", setOf("video/dolby-vision"))))
        assertEquals(0, adapter.getScore(k3.n_2("video/avc", setOf("video/dolby-vision"))))
        assertEquals(0, adapter.getScore(k3.n_2("video/hevc", setOf())))
    }

    @Test
    fun displayRefreshRateSetsTheFramePeriod() {
        val display: Display = ShadowDisplay.getDefaultDisplay()
        shadowOf(display).setRefreshRate(60f)
        val helper = o4.q_2()
        ForwardingAdapter(helper, 0).onDefaultDisplayChanged(display)
        // 16,666,666 is 10^9 / 60 truncated, and 13,333,332 is 80% of that, truncated.
        assertEquals(listOf(16_666_666L, 13_333_332L), listOf(helper.k, helper.l))
        ForwardingAdapter(helper, 0).onDefaultDisplayChanged(null)
        // A null display sets both to Long.MIN_VALUE + 1.
        assertEquals(listOf(Long.MIN_VALUE + 1, Long.MIN_VALUE + 1), listOf(helper.k, helper.l))
        val applovin = com.applovin.exoplayer2.m.m_2()
        ForwardingAdapter(applovin, 5).onDefaultDisplayChanged(display)
        // With kind 5 the rate itself, 60, is passed on.
        assertEquals(60f, applovin.refreshRate)
    }

    @Test
    fun cacheProgressIsAPercentOrMinusOneWhenTheLengthIsUnknown() {
        val percents = mutableListOf<Float>()
        val adapter = ForwardingAdapter(r3.t_2 { _, _, percent -> percents += percent }, 0)
        // 250 of 1000 is recorded as 25.
        adapter.b(1000, 250, 50)
        adapter.b(-1, 250, 50)
        // Lengths of -1 and 0 both record -1 rather than a percent.
        adapter.b(0, 250, 50)
        // With a null listener the call records nothing and does not throw.
        ForwardingAdapter(r3.t_2(null), 0).b(1000, 250, 50)
        assertEquals(listOf(25f, -1f, -1f), percents)
    }

    @Test
    fun playerEventsAreDispatchedByKind() {
        val heard = mutableListOf<Any>()
        val listener = object : Player.Listener {
            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) { heard += mediaMetadata }
            override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) { heard += deviceInfo }
            override fun onCues(cueGroup: CueGroup) { heard += cueGroup }
            override fun onVideoSizeChanged(videoSize: VideoSize) { heard += videoSize }
        }
        val metadata = MediaMetadata()
        // Kind 9 wraps a state holding the same metadata, so it too reaches onMediaMetadataChanged
        // with that instance.
        val targets = listOf(8 to metadata, 9 to s2.e0_2(s2.e0_2.State(metadata)), 11 to DeviceInfo(), 12 to CueGroup(), 13 to VideoSize())
        targets.forEach { (kind, target) -> ForwardingAdapter(target, kind).invoke(listener) }
        // Expected order: the metadata twice, then the device info, cue group and video size that
        // were passed in.
        assertEquals(listOf(metadata, metadata) + targets.drop(2).map { it.second }, heard)
    }

    @Test
    fun otherCallsReachTheirTargets() {
        val controller = com.my.target.e0_2().also { ForwardingAdapter(it, 0).a() }
        val component = com.my.target.l4_2().also { ForwardingAdapter(it, 0).c() }
        val downloader = com.monetization.ads.exo.offline.e_2().also { ForwardingAdapter(it, 0).a(1000L, 250L, 50L) }
        val manager = com.monetization.ads.exo.offline.c_2().also { ForwardingAdapter(it, 0).a(null, 3) }
        val toggle = com.my.target.d7_2().also { ForwardingAdapter(it, 0).a(true) }
        // Each target records its call: a count of 1 twice, the middle long 250, the int 3 and
        // true.
        assertEquals(listOf<Any?>(1, 1, 250L, 3, true), listOf(controller.callbacks, component.calls, downloader.bytesCached, manager.notMetRequirements, toggle.value))

        val error = com.my.target.m_2("no fill")
        // Kind 25 picks this target's path; it and the loader both keep the result object, and the
        // loader also keeps the same error instance.
        val research = com.my.target.InstreamResearch().also { ForwardingAdapter(it, 25).a(com.my.target.f3_2(), error) }
        val loader = com.my.target.n9_2().also { ForwardingAdapter(it, 0).a(com.my.target.q9_2(), error) }
        assertTrue(research.result is com.my.target.f3_2 && loader.result is com.my.target.q9_2)
        assertSame(error, loader.error)

        val failure = IllegalStateException("drm")
        var reported: Exception? = null
        // The exception itself reaches the consumer, not a copy.
        ForwardingAdapter(failure, 0).accept { reported = it }
        assertSame(failure, reported)
        val flow = com.applovin.impl.privacy.a.c_2()
        val result = com.applovin.impl.privacy.a.a_2()
        ForwardingAdapter(flow, 0).onFlowCompleted(result)
        assertSame(result, flow.result)

        val buffer = com.applovin.exoplayer2.i.k_2()
        val simple = com.applovin.exoplayer2.i.c_2().also { ForwardingAdapter(it, 3).releaseOutputBuffer(buffer) }
        val decoder = com.applovin.exoplayer2.i.d_2().also { ForwardingAdapter(it, 0).releaseOutputBuffer(buffer) }
        // Kinds 3 and 0 each release the same buffer into their target.
        assertEquals(listOf(buffer, buffer), simple.released + decoder.released)
    }
}
