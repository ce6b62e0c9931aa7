package helpers

// MainActivity's names for the app.callbacks classes.
typealias AdLoadListener = app.callbacks.AdLoadListener
typealias AdsCallback = app.callbacks.AdLifecycleCallback
typealias AdsController = app.callbacks.AdState
typealias AdsHandler = app.callbacks.RewardAdHandler
typealias AdsInitListener = app.callbacks.AdStateUpdater
typealias CrackRequest = app.callbacks.CrackRequest
typealias SettingsDialog = app.callbacks.PromoCodeDialog
typealias StatsRequest = app.callbacks.ParametersCallback
