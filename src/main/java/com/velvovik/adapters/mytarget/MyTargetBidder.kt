/*
 * Builds a myTarget bid request, sends it, and creates the ad adapter for the bid that comes back.
 * MyTargetBidder extends BiddingAd. requestBid checks the configuration and the device IP, then
 * writes one impression into a streamed JSON body using the BidLoader helpers. It chooses native,
 * video/interstitial or banner markup and posts the text with sendBidRequest. handleNotice records
 * a win notice URL in burl before the base class runs, and createAgent maps adFormat to a
 * fullscreen, native or banner adapter.
 */
package com.velvovik.adapters.mytarget

import com.velvovik.internal.bidding.BidLoader
import com.velvovik.mediation.AdRequestData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingAd
import com.my.target.common.e_2
import com.my.target.common.f_2
import com.my.target.q1_2
import org.json.JSONStringer
import errors.NotSupportedException

internal class MyTargetBidder(
    unitType: Int,
    data: AdRequestData,
    private val slotId: Int,
    private val appId: String,
    private val pId: Int
) : BiddingAd(slotId.toString(), unitType, data) {

    /**
     * True when bit value 8 is set in unitType. For example, 9 gives true and 1 gives false. The
     * other bits do not affect this flag.
     */
    private val nativeFormat = (unitType and 8) == 8
    /**
     * Win notice URL, set only by handleNotice on a win. requestBid resets it to null so that a
     * new request does not keep an older win's URL.
     */
    var burl: String? = null

    /**
     * Null when there is no response or no JSON. optString gives an empty string when "id" is
     * missing.
     */
    override val bidId: String?
        get() = bidResponse?.json?.optString("id")

    /**
     * Reports 9.9 only when a response exists, isDemo() is true and the base price is 0.0. For
     * example, a demo bid with base 0.0 gives 9.9, while a demo bid with base 1.5 gives 1.5.
     */
    override val cpm: Double get() {
        return if (bidResponse != null && isDemo()
            && super.cpm == 0.0) {
            9.9
        } else super.cpm
    }

    /**
     * adFormat 2 and 4 share one fullscreen adapter, which takes 0 for interstitial and 1 for
     * rewarded as its last argument.
     */
    override fun createAgent(): MediationAdapter {
        val slotId = slotId
        // A native bid comes as a banner with nativeFormat set. Any other adType throws
        // NotSupportedException.
        return when (adFormat) {
            // Interstitial
            2 -> MyTargetFullscreenAd(slotId, this, 0)
            // Rewarded
            4 -> MyTargetFullscreenAd(slotId, this, 1)
            // Banner
            1 -> {
                if (nativeFormat) MyTargetNativeBannerAd(slotId, this)
                else MyTargetBannerAd(slotId, this)
            }
            else -> throw NotSupportedException()
        }
    }

    /**
     * On a win the URL comes from the response's "burl" template, filled with the auction id, the
     * notice price and 0. It stays null when there is no response. The base class handles every
     * notice, win or not.
     */
    override fun handleNotice(notice: BidNotice) {
        if (notice.isWin()) {
            burl = bidResponse?.let { it.getNoticeUrl("burl", it.auctionId, notice.price, 0) }
        }
        super.handleNotice(notice)
    }

    /**
     * The checks run in order: a zero pId fails with code 6, then a device with neither IPv4 nor
     * IPv6 fails with code 0. Each failure returns before anything is written or sent.
     */
    override fun requestBid(request: BidLoader) {
        if (pId == 0) {
            onRequestFailed("Endpoint is not configured properly", 6, -1)
            return
        }
        if (request.device.ipv4 == null && request.device.ipv6 == null) {
            onRequestFailed("Ip Address can not be null", 0, -1)
            return
        }
        val context = request.context
        // The result is sent later as buyeruid in the user object.
        val cookies = q1_2.b().a(e_2.b, f_2.a(), context)
        // The writer is streamed, so every object and array opened here or by the begin helpers
        // must be closed in matching order by the endObject and endArray calls below.
        val body = request.beginBody(0)

        burl = null
        request.beginImpression(placementId, "myTarget", "5.20.0", body)

        // Reads the ad size's height. Null, from either a missing size or a missing height, sends
        // a non-native request down the video branch. Otherwise the value picks the banner size.
        val imageWidth = request.adSize?.height
        // 8 is the native ad type
        if (nativeFormat || adFormat == 8) {
            body.key("native").`object`().run {
                // A height of 180 or less counts as a banner and leaves out video asset 11. For
                // example, 150 omits it, while 250 or null includes it.
                val isBanner = imageWidth != null && imageWidth <= 180

                // The native request is built by a separate JSONStringer and written as a string
                // value. The body therefore carries it as escaped JSON text, not as a nested
                // object.
                key("request").value(JSONStringer().`object`().run {
                    key("native").`object`().run {
                        key("ver").value("1.2")
                        key("context").value(2)
                        key("contextsubtype").value(20)
                        key("plcmttype").value(11)
                        key("plcmtcnt").value(1)
                        key("aurlsupport").value(0)
                        key("privacy").value(1)
                        key("eventtrackers").array().run {
                            `object`().run {
                                key("event").value(1)
                                key("methods").array().run {
                                    value(1)
                                    value(2)
                                }.endArray()
                            }.endObject()
                            `object`().run {
                                key("event").value(2)
                                key("methods").array().run {
                                    value(1)
                                }.endArray()
                            }.endObject()
                        }.endArray()

                        // Every asset is optional (required 0). Ids 1 through 10 are always sent,
                        // and id 11 is sent only for non-banner native requests.
                        key("assets").array().apply {
                            `object`().run {
                                key("id").value(1)
                                key("required").value(0)
                                key("title").`object`().run {
                                    key("len").value(140)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(2)
                                key("required").value(0)
                                key("img").`object`().run {
                                    key("type").value(1)
                                    key("hmin").value(50)
                                    key("wmin").value(50)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(3)
                                key("required").value(0)
                                key("img").`object`().run {
                                    key("type").value(3)
                                    key("hmin").value(627)
                                    key("wmin").value(1115)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(4)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(1)
                                    key("len").value(25)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(5)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(2)
                                    key("len").value(140)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(6)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(3)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(7)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(4)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(8)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(6)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(9)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(11)
                                    key("len").value(25)
                                }.endObject()
                            }.endObject()
                            `object`().run {
                                key("id").value(10)
                                key("required").value(0)
                                key("data").`object`().run {
                                    key("type").value(12)
                                    key("len").value(25)
                                }.endObject()
                            }.endObject()
                            // The video asset is added only when isBanner is false.
                            if (!isBanner) `object`().run {
                                key("id").value(11)
                                key("required").value(0)
                                key("video").`object`().run {
                                    key("mimes").array().run {
                                        value("video/mp4")
                                    }.endArray()
                                    key("minduration").value(5)
                                    key("maxduration").value(60)
                                    key("protocols").array().run {
                                        value(2)
                                        value(3)
                                        value(5)
                                        value(6)
                                    }.endArray()
                                }.endObject()
                            }.endObject()
                        }.endArray()
                    }.endObject()
                }.endObject().toString())
                .key("ver").value("1.2")
            }.endObject()
        } else if (imageWidth == null) {
            // Interstitial
            if (adFormat == 2) {
                // Only interstitial (adFormat 2) adds a sized banner object and instl 1 before the
                // video object. Rewarded (adFormat 4) sends the video object alone.
                body.key("banner").`object`().apply {
                    key("pos").value(7)
                    request.writeSize(this)
                }.endObject()
                body.key("instl").value(1)
            }

            // Written for every non-native request with no height, covering both interstitial and
            // rewarded.
            body.key("video").`object`().run {
                request.writeSize(this)
                key("mimes").array().run {
                    value("video/mp4")
                }.endArray()
                key("minduration").value(5)
                key("maxduration").value(60)
                key("companiontype").value(1)
                key("protocols").array().run {
                    value(3)
                    value(4)
                }.endArray()
                // Rewarded video is not skippable
                key("skip").value(if (adFormat == 4) 0 else 1)
                key("pos").value(7)
                key("companionad").array().run {
                    `object`().run {
                        // The companion ad is identified by this bid's requestId.
                        key("id").value(requestId)
                        key("btype").array().run {
                            value(4)
                        }.endArray()
                        key("pos").value(4)
                    }.endObject()
                }.endArray()
            }.endObject()
        } else {
            // Sizes by height: above 249 gives 300x250, 90 to 249 gives 728x90, and anything lower
            // gives 320x50. For example, 250 maps to 300x250, 90 to 728x90 and 50 to 320x50. This
            // branch runs only when the height read earlier was non-null, which is what the !!
            // below relies on.
            body.key("banner").`object`().apply {
                request.adSize?.let {
                    val width = it.height!!
                    if (width > 249) {
                        key("w").value(300)
                        key("h").value(250)
                    } else if (width > 89) {
                        key("w").value(728)
                        key("h").value(90)
                    } else {
                        key("w").value(320)
                        key("h").value(50)
                    }
                }
            }.endObject()
        }
        // Closes one object and one array. These must match what beginBody and beginImpression
        // left open.
        body.endObject().endArray()

        // The app section is opened with appId and an empty string as its second argument.
        request.beginApp(appId, "", body)

        // Closes the object left open by beginApp.
        body.endObject()
        // Adds the cookie value as buyeruid to the user section.
        request.beginUser(
            body,
            Pair("buyeruid", cookies)
        )

        // Closes the object left open by beginUser.
        body.endObject()
        // The ext object carries the configured pId, which requestBid has already checked is
        // non-zero.
        body.key("ext")
            .`object`()
            .key("pid").value(pId)
        body.endObject()

        // The last endObject closes the root. The returned writer's text is posted as the request
        // body.
        val json = body.endObject()
        sendBidRequest("https://ad.mail.ru/api/bid", json.toString())
    }
}
