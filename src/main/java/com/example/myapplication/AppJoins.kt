package com.example.myapplication

import actions.TriConsumer
import ads.AdLoader
import app.callbacks.AdLifecycleCallback
import app.callbacks.AdState
import app.callbacks.AdStateUpdater
import callbacks.InitListener
import loading.AdLoadResult
import app.callbacks.PropertyObserver
import databinding.ActivityMainBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// MainActivity's names for members declared elsewhere under other names.
@Suppress("UNCHECKED_CAST")
operator fun PropertyObserver.provideDelegate(thisRef: Any?, property: KProperty<*>) = this as ReadWriteProperty<Any?, Int>

val Settings.Companion.prefs get() = Settings.preferences

var AdState.Companion.handler: TriConsumer
    get() = defaultAction
    set(value) { defaultAction = value }
var AdState.Companion.initialized: Boolean?
    get() = adLoaded
    set(value) { adLoaded = value }
var AdState.manager: AdLoader
    get() = loader
    set(value) { loader = value }
var AdState.callback: AdLifecycleCallback
    get() = adCallback
    set(value) { adCallback = value }

val InitListener.controller get() = (this as AdStateUpdater).state
fun InitListener.a(result: AdLoadResult) = onResult(result)

val ActivityMainBinding.btnUpClickerVideo get() = strengthButton
val ActivityMainBinding.boost100 get() = boostButton
val ActivityMainBinding.clickStrength get() = strengthText
val ActivityMainBinding.promoCode get() = idText
