package actions

// What runs once a rewarded ad has paid out.
typealias RewardCallback = () -> Unit
