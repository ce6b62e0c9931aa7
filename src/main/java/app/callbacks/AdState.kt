/*
 * Holds rewarded-ad state: per-instance loader, callback and reward fields, plus companion values
 * that every instance shares.
 */
package app.callbacks

import actions.RewardCallback
import actions.TriConsumer
import ads.AdLoader

class AdState {
    lateinit var loader: AdLoader
    lateinit var adCallback: AdLifecycleCallback
    var rewardEarned = false
    var pendingReward: RewardCallback? = null

    companion object {
        var adLoaded: Boolean? = null
        var adShowing: Boolean = false
        var defaultAction: TriConsumer = NoOpRewardAction.NO_OP
    }
}
