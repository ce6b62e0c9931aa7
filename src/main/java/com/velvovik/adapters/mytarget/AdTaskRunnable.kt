/*
 * Runs one of many small deferred jobs, each picked by the integer type given to the constructor,
 * with the object it acts on passed as obj. The run method is a single when over type, and each
 * branch casts obj to the class it expects, so a mismatched pair fails with a ClassCastException.
 * Several branches turn loaded ad network objects into native ad views on their adapter and report
 * the load. Others check the latest published SDK version, look up the device's public IP address
 * for bid requests, or forward the call to one method of a library class.
 */
package com.velvovik.adapters.mytarget

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.velvovik.adapters.pangle.PangleNativeAd
import com.velvovik.adapters.pangle.PangleRewardedAd
import com.velvovik.adapters.vungle.VungleInterstitialAd
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.internal.SdkErrors
import com.velvovik.internal.consent.StateSettleTask
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.impl.NativeAdContainer
import com.velvovik.internal.integration.CheckResult
import com.velvovik.internal.integration.CheckResultTask
import com.velvovik.internal.integration.IntegrationStep
import com.velvovik.internal.services.BidRequestInfo
import com.velvovik.sdk.base.AppExecutors
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.a7_2
import com.inmobi.media.ed_2
import com.inmobi.media.`f2_2$b_2$a`
import com.inmobi.media.g1_2
import com.inmobi.media.ja_2
import com.inmobi.media.k0_2
import com.inmobi.media.`k0_2$c`
import com.inmobi.media.k4_2
import com.inmobi.media.q8_2
import com.inmobi.media.qc_2
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern

/**
 * Runs one of several deferred tasks on [obj], selected by [type].
 */
class AdTaskRunnable(
    @JvmField val obj: Any,
    @JvmField val type: Int
) : Runnable {
    /**
     * Meant to be posted to a handler or executor. Nothing here checks which thread runs it, but
     * branch 5 posts its result back to the main thread itself.
     */
    override fun run() {
        when (type) {
            0 -> {
                val adapter = obj as MyTargetNativeBannerAd
                // The ad is taken and the field cleared at once, so a second run for the same
                // adapter returns early instead of building a second view.
                val ad = adapter.ad ?: return
                adapter.ad = null
                val adContent = ad.b?.e()
                if (adContent == null) {
                    adapter.onAdFailedToLoad("Ad content is lost", 0)
                    return
                }
                val context = adapter.getContext()
                val nativeAd = MyTargetNativeAd()
                nativeAd.nativeAd = ad
                nativeAd.title = adContent.e
                nativeAd.description = adContent.g
                nativeAd.callToAction = adContent.f
                nativeAd.age = adContent.o
                nativeAd.adChoicesPlacement = 0

                // Only store ads get rating, vote count and store name, while other ads show the
                // same name field as the advertiser. Ratings of 0 or less and vote counts of 0 or
                // less are left unset rather than shown as zero.
                val sponsor = adContent.a == "store"
                val customName = adContent.j
                if (sponsor) {
                    val rating = adContent.b
                    if (rating > 0f) {
                        nativeAd.rating = rating.toDouble()
                    }
                    val votes = adContent.c
                    if (votes > 0) {
                        nativeAd.ratingCount = votes
                    }
                    // Only the exact host "play.google.com" is renamed, so any other store name is
                    // shown as given.
                    nativeAd.store =
                        if ("play.google.com" == customName) "Google Play" else customName
                } else {
                    nativeAd.advertiser = customName
                }

                val img = adContent.m
                if (img != null) {
                    // The drawable is built only when img.a() returns a bitmap, but the URI is
                    // always parsed from the a field, so an image can have a URI with no drawable.
                    nativeAd.iconDrawable = img.a()?.run { BitmapDrawable(context.resources, this) }
                    nativeAd.iconUri = Uri.parse(img.a)
                }
                val mainImg = adContent.p
                if (mainImg != null) {
                    nativeAd.mainImage = mainImg.a()?.run { BitmapDrawable(context.resources, this) }
                    nativeAd.mainImageUri = Uri.parse(mainImg.a)
                }
                // Falls back to the second text when the first is null. An empty string is kept
                // and does not fall back.
                nativeAd.disclaimer = adContent.h ?: adContent.i

                adapter.view = nativeAd.createView(adapter, adapter.size)
                // adContent is kept only when a view was created, so disposeAd unregisters only a
                // native ad that produced a view; the load is reported then.
                if (adapter.view != null) {
                    adapter.adContent = nativeAd
                    adapter.onAdLoaded()
                }
            }
            1 -> {
                val adapter = obj as PangleRewardedAd

                // A loaded ad of any other type, or none, leaves nativeView unchanged. This branch
                // reports no load or failure.
                val ad = adapter.loadedAd as? PAGNativeAd ?: return
                adapter.nativeView = PangleNativeAd(ad, adapter)
                    .createView(adapter, adapter.size)
            }
            2 -> {
                val adapter = obj as VungleInterstitialAd
                val vungleAd = adapter.vungleAd ?: return
                val nativeAd = VungleNativeAd()
                nativeAd.vungleAd = vungleAd
                // Blank strings become null, so an empty title or body counts the same as a
                // missing one for the native view.
                nativeAd.title = vungleAd.adTitle.ifEmpty { null }
                nativeAd.description = vungleAd.adBodyText.ifEmpty { null }
                nativeAd.callToAction = vungleAd.adCallToActionText.ifEmpty { null }
                nativeAd.rating = vungleAd.adStarRating
                nativeAd.advertiser = vungleAd.adSponsoredText.ifEmpty { null }

                nativeAd.iconUri = vungleAd.appIcon.ifEmpty { null }?.run { Uri.parse(this) }
                nativeAd.adChoicesPlacement = 0
                adapter.adView = nativeAd.createView(adapter, adapter.size)
                // As in branch 0, natvieAd is stored and the load reported only when a view was
                // created. Otherwise nothing is reported here.
                if (adapter.adView != null) {
                    adapter.natvieAd = nativeAd
                    adapter.onAdLoaded()
                }
            }
            3 -> {
                // The launcher activity was restarted before the content was shown
                val adapter = obj as FullscreenContent
                // Acts only if this content is still the current one. A task left over from
                // content that was replaced is ignored.
                if (adapter != FullscreenContent.current) return
                // The timeout task is cleared before the failure is reported, so a later content
                // does not find this task as pending.
                FullscreenContent.timeoutTask = null
                Log.println(
                    Log.ERROR, "CAS.AI",
                    adapter.controller.getType() + ": Restart launcher activity so impression failed"
                )

                val listener = adapter.listener
                // Reset runs first and the failure is reported second, and the agent is released
                // last.
                adapter.reset()
                adapter.notifyFailed(0, null)
                adapter.releaseAgent(null)
            }
            4 -> {
                val container = obj as NativeAdContainer
                container.isSelected = true
            }
            5 -> {
                val step = obj as IntegrationStep

                val result = CheckResult("3.5.2")
                var connection: HttpURLConnection? = null
                try {
                    connection = URL("https://api.github.com/repos/velvovik/CAS-Android/releases/latest")
                            .openConnection() as HttpURLConnection
                    connection.apply {
                        // Both timeouts are 15 seconds, so a stalled request reaches the catch
                        // block within that time instead of blocking this worker.
                        connectTimeout = 15000
                        readTimeout = 15000
                    }

                    val json = connection.inputStream.use {
                        InputStreamReader(it, Charsets.UTF_8).readText()
                    }
                    // The reply is searched as plain text, not parsed as JSON. The value starts 11
                    // characters after the match, which is the length of the key together with its
                    // quote, colon and opening quote.
                    val tagIndex = json.indexOf("tag_name\":\"")
                    // If no tag is found, the status keeps its default and the version stays
                    // "3.5.2".
                    if (tagIndex > 0) {
                        val latestVersion = json.substring(
                            tagIndex + 11,
                            json.indexOf("\"", tagIndex + 12)
                        )
                        // Versions are compared part by part as numbers, for example "3.10.0" > "3.5.2".
                        val newer = latestVersion.split('.').zip(result.value.split('.'))
                            .map { (latest, current) -> (latest.toIntOrNull() ?: 0).compareTo(current.toIntOrNull() ?: 0) }
                            .firstOrNull { it != 0 } == 1
                        if (newer) {
                            result.value += " < $latestVersion"
                            result.message =
                                "CAS version is out of date and you are missing out on a lot of revenue opportunities!"
                            result.status = 7
                        } else {
                            // The status is 1 for an equal version and also for an older one.
                            result.status = 1
                        }
                    }
                } catch (e: Throwable) {
                    result.message = "Failed to check the latest version."
                    result.status = 7
                } finally {
                    // Runs in finally, so the result reaches the step on the main thread on
                    // success, on failure and when no tag is found.
                    AppExecutors.postOnMain(
                        CheckResultTask(
                            result,
                            step,
                            0
                        )
                    )
                    connection?.disconnect()
                }
            }
            6 -> {
                val bidInfo = obj as BidRequestInfo
                try {
                    val ip = URL("https://icanhazip.com/").openStream().use {
                        it.readBytes().toString(Charsets.UTF_8).trim()
                    }

                    if (ip.contains(':')) {
                        bidInfo.ipv6 = ip
                    } else if (Pattern.compile("^([0-9]+?\\.){3}([0-9]+)\$").matcher(ip).matches()) {
                        bidInfo.ipv4 = ip
                    } else {
                        Log.w("CAS.AI", "Invalid ip: '$ip'")
                    }

                } catch (e: Throwable) {
                    // On any error both IP fields keep whatever value they already had.
                    SdkErrors.log(e, "Call public API to find global IP: ", e)
                }
            }
            7 -> {
                a2.m_2.y(obj)
                throw NullPointerException()
            }
            8 -> {
                val owner = obj as t2.r_2
                val event = owner.c()
                // The event is read from the owner once and then passed both directly and inside a
                // new t2.j_2 built with 3.
                owner.r(event, 1028, t2.j_2(event, 3))
                owner.g.k()
            }
            9 -> {
                val task = obj as x2.f_2
                // The d flag makes the task run at most once. It is set only after the task has
                // been removed from task.e.n.
                if (!task.d) {
                    task.c?.e(task.b)
                    task.e.n.remove(task)
                    task.d = true
                }
            }
            10 -> (obj as com.google.android.exoplayer2.drm.a_2).e(null)
            11 -> {
                val counter = obj as k3.f_2
                // The whole decrement happens while holding the lock on counter.a. Once l is true,
                // later runs do nothing.
                synchronized(counter.a) {
                    if (!counter.l) {
                        counter.k -= 1L
                        val remaining = counter.k
                        // Reaching exactly 0 calls counter.a(). Going below 0 stores an
                        // IllegalStateException in m instead.
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                synchronized(counter.a) {
                                    counter.m = error
                                }
                            } else {
                                counter.a()
                            }
                        }
                    }
                }
            }
            12 -> (obj as r3.m_2).a()
            13 -> (obj as CarouselLayoutManager).w()
            15 -> {
                val tracker = obj as StateSettleTask
                // The flag is cleared first, so that settle can post this task again while the
                // drag is still moving.
                tracker.posted = false
                val dragHelper = (tracker.behavior as SideSheetBehavior<*>).i
                // While the drag helper's g() returns true the sheet keeps settling toward the
                // same target. Otherwise the target state is applied only when the behavior's h
                // equals 2.
                if (dragHelper != null && dragHelper.g()) {
                    tracker.settle(tracker.targetState)
                } else {
                    val behavior = tracker.behavior as SideSheetBehavior<*>
                    if (behavior.h == 2) {
                        behavior.a(tracker.targetState)
                    }
                }
            }
            16 -> (obj as com.google.android.material.textfield.c_2).t(true)
            17 -> {
                val delegate = obj as com.google.android.material.textfield.i_2
                val popupShowing = delegate.h.isPopupShowing
                // The current popup visibility is passed to t and then saved in m, so m holds the
                // state seen on this run.
                delegate.t(popupShowing)
                delegate.m = popupShowing
            }
            18 -> (obj as TextInputLayout).requestLayout()
            // Each branch from here on only casts obj and passes it to a single static method of
            // the matching library class.
            19 -> InMobiAudio.a(obj as InMobiAudio)
            20 -> com.inmobi.ads.controllers.b_2.a(obj as com.inmobi.ads.controllers.b_2)
            21 -> a7_2.a(obj as a7_2)
            22 -> ed_2.a(obj as ed_2)
            23 -> `f2_2$b_2$a`.a(obj as WebView)
            24 -> g1_2.a(obj as g1_2)
            25 -> ja_2.a(obj as ja_2)
            26 -> `k0_2$c`.a(obj as k0_2)
            27 -> k4_2.a(obj as k4_2)
            28 -> q8_2.a(obj as q8_2)
            else -> qc_2.a(obj as qc_2)
        }
    }
}
