/*
 * Tracks at most one bidding unit at a time, through a weak reference and a timeout task.
 * requestBid cancels any earlier request, marks the unit, schedules run after BID_TIMEOUT, then
 * lets the unit build and send its request. The begin/write helpers append to one JSONStringer in
 * the order a unit calls them, leaving objects open for the caller to close.
 */
package com.velvovik.internal.bidding

import ads.AdSize
import android.content.Context
import android.os.Build
import com.velvovik.internal.services.NetworkServices
import com.velvovik.mediation.BaseAdapter
import com.velvovik.mediation.bidding.BiddingAd
import com.velvovik.sdk.base.AppExecutors
import com.velvovik.sdk.base.ScheduledTask
import org.json.JSONStringer
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Holds the one bid request in flight and times it out; units write their OpenRTB request with
 * the helpers here.
 */
class BidLoader(val context: Context, val adSize: AdSize?) : Runnable {

    var floor = 0.0
    /**
     * Weak, so a unit dropped by its owner is not kept alive by the bid; once it is cleared,
     * isActive reports false and the timeout does nothing.
     */
    private var unit: WeakReference<BiddingAd>? = null
    private var timeout: ScheduledTask? = null

    val device
        get() = NetworkServices.bidInfo

    fun requestBid(unit: BiddingAd, floor: Double) {
        // Cancelling first drops the previous unit and its timer, so an older unit's timeout can
        // never fire after a new request begins.
        cancel()
        this.floor = floor
        // unit is set before unit.requestBid(this) because beginBody reads the request id back
        // through it.
        this.unit = WeakReference(unit)
        unit.statusCode = 2
        timeout = AppExecutors.schedule(BID_TIMEOUT, this)
        unit.requestBid(this)
    }

    fun isActive(): Boolean = unit?.get() != null

    // With no unit in flight this matches any unit.
    fun matches(other: BaseAdapter): Boolean {
        val current = unit?.get()
        return current == null || current == other
    }

    fun cancel() {
        timeout?.cancel()
        timeout = null
        unit = null
    }

    override fun run() {
        val current = unit?.get() ?: return
        // Clearing timeout before the callback means a later cancel does not touch an
        // already-fired task; unit itself stays set.
        timeout = null
        current.onRequestTimeout()
    }

    // Opens the request, its imp array and the one impression.
    fun beginBody(secure: Int): JSONStringer {
        val json = JSONStringer().`object`()
        json.key("id").value(unit?.get()?.requestId ?: "")
        json.key("at").value(1)
        // tmax reuses BID_TIMEOUT, so the bidder is told the same 10000 value that the local
        // timeout waits.
        json.key("tmax").value(BID_TIMEOUT)
        json.key("cur").array().value("USD").endArray()
        // The imp array and its first object are left open; the caller must close both, and then
        // the root object.
        json.key("imp").array().`object`()
        json.key("secure").value(secure)
        return json
    }

    fun beginImpression(tagId: String, displayManager: String, version: String, json: JSONStringer) {
        json.key("id").value("1")
        json.key("tagid").value(tagId)
        json.key("displaymanager").value(displayManager)
        json.key("displaymanagerver").value(version)
        json.key("bidfloor").value(floor)
        json.key("bidfloorcur").value("USD")
    }

    // Writes w and h in dp: the placement size, or the screen for fullscreen ads.
    fun writeSize(json: JSONStringer) {
        val size = adSize
        if (size != null) {
            json.key("w").value(size.width.toLong()).key("h").value(size.height.toLong())
        } else {
            val metrics = context.resources.displayMetrics
            // Example: 1080 px at density 2.75 gives w 392, since toLong truncates 392.7.
            json.key("w").value((metrics.widthPixels / metrics.density).toLong())
                .key("h").value((metrics.heightPixels / metrics.density).toLong())
        }
    }

    // Opens the app object, left open for the caller's fields.
    fun beginApp(appId: String, publisherId: String, json: JSONStringer) {
        json.key("app").`object`()
        json.key("id").value(appId)
        json.key("bundle").value(context.packageName)
        json.key("publisher").`object`().key("id").value(publisherId).endObject()
    }

    // Writes device and regs, then opens the user object with the given fields.
    fun beginUser(json: JSONStringer, vararg fields: Pair<String, String?>) {
        val info = device
        json.key("device").`object`()
        // Null addresses and a null country are left out rather than written as null.
        info.ipv4?.let { json.key("ip").value(it) }
        info.ipv6?.let { json.key("ipv6").value(it) }
        json.key("os").value("android").key("osv").value(Build.VERSION.RELEASE)
        json.key("make").value(Build.MANUFACTURER).key("model").value(Build.MODEL)
        json.key("language").value(Locale.getDefault().language)
        info.countryIso3?.let { json.key("geo").`object`().key("country").value(it).endObject() }
        json.endObject()
        json.key("regs").`object`().key("coppa").value(0).endObject()
        // user is left open; pairs with a null value are skipped, so beginUser(json, "id" to null)
        // opens an empty user object that the caller still closes.
        json.key("user").`object`()
        for ((key, value) in fields) {
            if (value != null) json.key(key).value(value)
        }
    }

    companion object {
        const val BID_TIMEOUT = 10000
    }
}
