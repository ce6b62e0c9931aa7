/*
 * With no listener, dispatch does nothing; otherwise the event is handled inside a main-thread
 * post. The casts happen when that post runs, so a wrong arg type fails on the main thread rather
 * than in the caller. Event numbers not listed, such as 4, are ignored.
 */
package com.velvovik.internal.content

import ads.Ad
import ads.AdEventListener
import ads.ContentSlot
import com.velvovik.sdk.base.AppExecutors

// Delivers one event to the app's AdEventListener on the main thread:
// 0 clicked, 1 completed, 2 closed, 3 show failed (arg: message), 5 and 7 shown (arg: ad), 6 paid (arg: ad).
class AdEventDispatcher(private val listener: AdEventListener?) {
    fun dispatch(event: Int, arg: Any?) {
        val listener = listener ?: return
        AppExecutors.postOnMain {
            when (event) {
                0 -> listener.onClicked()
                1 -> listener.onCompleted()
                2 -> listener.onClosed()
                3 -> listener.onShowFailed(arg.toString())
                5, 7 -> listener.onShown(arg as Ad)
                // Only listeners that also implement ContentSlot receive event 6; others ignore
                // it.
                6 -> (listener as? ContentSlot)?.prepareAd(arg as Ad)
            }
        }
    }
}
