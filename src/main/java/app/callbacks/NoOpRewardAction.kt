/*
 * A TriConsumer that ignores all its arguments and returns ClickSignal. NO_OP is the shared
 * instance that AdState.defaultAction starts with.
 */
package app.callbacks

import actions.RewardCallback
import actions.TriConsumer
import android.app.Activity
import signals.ClickSignal

class NoOpRewardAction : TriConsumer {
    override fun invoke(adType: Int, activity: Activity?, callback: RewardCallback) = ClickSignal

    companion object {
        val NO_OP = NoOpRewardAction()
    }
}
