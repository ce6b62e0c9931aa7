package actions

import android.app.Activity
import signals.ClickSignal

// Shows an ad of a type (1 interstitial, 2 rewarded) and then runs the callback.
typealias TriConsumer = (Int, Activity?, RewardCallback) -> ClickSignal
