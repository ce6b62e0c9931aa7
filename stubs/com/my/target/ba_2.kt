// Stand-in for the myTarget SDK's debug log.
package com.my.target

import android.util.Log

object ba_2 {
    @JvmStatic
    fun a(message: String) {
        Log.d("myTarget", message)
    }
}
