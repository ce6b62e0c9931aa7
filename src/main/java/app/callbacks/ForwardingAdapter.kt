/*
 * Relays many unrelated callback interfaces to one object, target, which each callback casts to
 * the type it expects before forwarding or acting on it. The kind field picks the receiver and
 * behaviour in the five callbacks that several targets share: a(result, error), invoke,
 * onDefaultDisplayChanged, releaseOutputBuffer and timeUsToTargetTime. No state is kept beyond the
 * two constructor fields, so the creator must pair each target with the kind and interface it will
 * be called through; a mismatched pair fails with ClassCastException at the cast. A few callbacks
 * compute values themselves: inset-based view width, cache progress percentage, codec score, frame
 * period and seek-time scaling.
 */
package app.callbacks

import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.velvovik.internal.integration.IntegrationPageActivity
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.my.target.InstreamResearch
import com.my.target.d3_2
import com.my.target.d7_2
import com.my.target.f3_2
import com.my.target.l4_2
import com.my.target.m2_2
import com.my.target.n9_2
import com.my.target.q9_2
import com.yandex.mobile.ads.impl.pi
import com.yandex.mobile.ads.impl.t51
import kotlin.math.roundToInt

/**
 * Forwards callbacks to [target]; [kind] selects the behaviour for callbacks
 * that are shared by several kinds of targets.
 */
class ForwardingAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : com.applovin.exoplayer2.e.a_2.d_2,
    com.applovin.exoplayer2.c.i_2.a_2<com.applovin.exoplayer2.c.i_2>,
    com.applovin.exoplayer2.m.m_2.b_2.a_2,
    com.applovin.impl.privacy.a.c_2.a_2,
    OnApplyWindowInsetsListener,
    ListenerSet.Event<Player.Listener>,
    n4.d_2<x2.l_2>,
    BinarySearchSeeker.SeekTimestampConverter,
    MediaCodecUtil.ScoreProvider<k3.n_2>,
    m4.l_2,
    i0.d_2,
    t51.b_2,
    pi.a_2,
    d3_2.b_2,
    m2_2.a_2,
    com.my.target.e0_2.e_2.a_2,
    com.my.target.z0_2.a_2,
    com.my.target.l_2.b_2 {

    /**
     * Hands the target to a static method of its own class instead of calling an instance method
     * on it.
     */
    override fun a() {
        com.my.target.e0_2.g(this.target as com.my.target.e0_2)
    }

    override fun c() {
        (this.target as l4_2).h()
    }

    /**
     * Passes the three counts through unchanged, unlike b below, which derives a percentage from
     * them.
     */
    override fun a(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        com.monetization.ads.exo.offline.e_2.a(
            this.target as com.monetization.ads.exo.offline.e_2,
            requestLength,
            bytesCached,
            newBytesCached
        )
    }

    /**
     * Caps a full-width view at 500 dp when the window minus its side insets is at least 600 dp
     * wide, and restores full width below that; at density 2.0, a 1600 px window with 40 px insets
     * on each side gives 760 dp, so a width of -1 becomes 1000 px.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = this.target as IntegrationPageActivity
        // 135: system bars and display cutout
        val windowInsets = insets.getInsets(135)
        val displayMetrics = v.context.resources.displayMetrics
        val size: Size
        // From API 30 (R) the window's current bounds are used; older releases fall back to the
        // default display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            size = Size(bounds.width(), bounds.height())
        } else {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            size = Size(metrics.widthPixels, metrics.heightPixels)
        }
        val insetLeft = windowInsets.left
        val insetRight = windowInsets.right
        val widthDp = ((size.width - insetLeft - insetRight) / displayMetrics.density).roundToInt()
        val layoutParams = v.layoutParams
        // -1 is MATCH_PARENT; the width changes only when it is on the wrong side of the 600 dp
        // threshold, so repeated inset passes leave a correct width alone.
        if (layoutParams.width == -1) {
            if (widthDp >= 600) {
                layoutParams.width = (displayMetrics.density * 500.0f + 0.5f).toInt()
                v.layoutParams = layoutParams
            }
        } else if (widthDp < 600) {
            layoutParams.width = -1
            v.layoutParams = layoutParams
        }
        // The insets are applied as padding and reported as consumed, so child views do not
        // receive them again.
        v.setPadding(insetLeft, windowInsets.top, insetRight, windowInsets.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Kind 25 routes to InstreamResearch with the result cast to f3_2; every other kind goes to
     * n9_2 with the result cast to q9_2.
     */
    override fun a(result: com.my.target.q_2?, error: com.my.target.m_2?) {
        when (kind) {
            25 -> InstreamResearch.a(this.target as InstreamResearch, result as f3_2?, error)
            else -> n9_2.a(this.target as n9_2, result as q9_2?, error)
        }
    }

    override fun a(watcher: t51?, notMetRequirements: Int) {
        com.monetization.ads.exo.offline.c_2.a(
            this.target as com.monetization.ads.exo.offline.c_2,
            watcher,
            notMetRequirements
        )
    }

    override fun a(value: Boolean) {
        d7_2.a(this.target as d7_2, value)
    }

    override fun accept(dispatcher: x2.l_2) {
        // Here the target is itself the Exception to deliver, and it is passed to e on the
        // dispatcher.
        val error = this.target as Exception
        dispatcher.e(error)
    }

    override fun b(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        // Nothing is reported while the target's e field is null.
        val progressListener = (this.target as r3.t_2).e
        if (progressListener != null) {
            // The percentage is -1 when requestLength is -1 or 0, which also avoids dividing by
            // zero; 250 of 1000 bytes gives 25.0.
            val percent = if (requestLength != -1L && requestLength != 0L) bytesCached * 100.0f / requestLength else -1.0f
            (progressListener as r3.i_2).b(requestLength, bytesCached, percent)
        }
    }

    override fun getScore(codecInfo: k3.n_2): Int {
        val format = this.target as s2.r0_2
        val formatMimeType = format.m
        val codecMimeType = codecInfo.b
        // A codec scores 1 only if its MIME type matches the format's or the value k3.y_2.b
        // returns for the format, and c(format, false) accepts the format; all other codecs score
        // 0.
        return if ((codecMimeType == formatMimeType || codecMimeType == k3.y_2.b(format)) && codecInfo.c(format, false)) 1 else 0
    }

    override fun invoke(listener: Player.Listener) {
        // Kinds 8 to 12 each select one listener callback and cast for the target; any other kind
        // treats the target as a VideoSize.
        when (kind) {
            8 -> listener.onMediaMetadataChanged(this.target as MediaMetadata)
            // Kind 9 reads the metadata from field J of the target's b, not from the target
            // itself.
            9 -> listener.onMediaMetadataChanged((this.target as s2.e0_2).b.J)
            10 -> listener.onMetadata(this.target as Metadata)
            11 -> listener.onDeviceInfoChanged(this.target as DeviceInfo)
            12 -> listener.onCues(this.target as CueGroup)
            else -> listener.onVideoSizeChanged(this.target as VideoSize)
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        // Kind 5 delegates to a static method on m_2; any other kind updates the k and l fields of
        // an o4.q_2 target.
        when (kind) {
            5 -> com.applovin.exoplayer2.m.m_2.a(this.target as com.applovin.exoplayer2.m.m_2, display)
            else -> {
                val releaseHelper = this.target as o4.q_2
                if (display != null) {
                    // k is the frame period in nanoseconds and l is 80% of it. At 60 Hz, k is
                    // 16,666,666 and l is 13,333,332.
                    releaseHelper.k = (1E9 / display.refreshRate).toLong()
                    releaseHelper.l = releaseHelper.k * 80L / 100L
                } else {
                    // Without a display, a warning is logged and both fields are set to the same
                    // fixed negative value instead of a period.
                    n4.m_2.f("VideoFrameReleaseHelper", "Unable to query display refresh rate")
                    releaseHelper.k = -9223372036854775807L
                    releaseHelper.l = -9223372036854775807L
                }
            }
        }
    }

    override fun onFlowCompleted(result: com.applovin.impl.privacy.a.a_2?) {
        com.applovin.impl.privacy.a.c_2.d(this.target as com.applovin.impl.privacy.a.c_2, result)
    }

    override fun releaseOutputBuffer(outputBuffer: com.applovin.exoplayer2.c.i_2?) {
        // Both branches cast the buffer to i.k_2; kind 3 releases it through a static method, any
        // other kind through the target's own releaseOutputBuffer.
        when (kind) {
            3 -> com.applovin.exoplayer2.i.c_2.a(
                this.target as com.applovin.exoplayer2.i.c_2,
                outputBuffer as com.applovin.exoplayer2.i.k_2?
            )
            else -> (this.target as com.applovin.exoplayer2.i.d_2).releaseOutputBuffer(outputBuffer as com.applovin.exoplayer2.i.k_2?)
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        return when (kind) {
            // Kind 2 leaves the conversion to the target's an method.
            2 -> (this.target as com.applovin.exoplayer2.e.p_2).an(timeUs)
            else -> {
                val streamMetadata = this.target as y2.s_2
                // The time is multiplied by e and divided by one million before n4.e0_2.k is
                // applied with bounds 0 and j - 1; 500,000 µs with e = 44,100 gives 22,050.
                n4.e0_2.k(timeUs * streamMetadata.e / 1000000L, 0L, streamMetadata.j - 1L)
            }
        }
    }
}
