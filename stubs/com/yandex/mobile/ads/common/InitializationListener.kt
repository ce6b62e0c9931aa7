// Stand-in for the Yandex Mobile Ads SDK's InitializationListener: told when the SDK has initialized.
package com.yandex.mobile.ads.common

interface InitializationListener {
    fun onInitializationCompleted()
}
