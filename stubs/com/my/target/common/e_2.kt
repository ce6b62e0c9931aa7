// Stand-in for myTarget SDK constants: e_2.b the buyer uid cookie name, f_2.a() the SDK version.
package com.my.target.common

object e_2 {
    @JvmField val b = "mytrg_buyeruid"
}

object f_2 {
    @JvmStatic fun a() = "5.20.0"
}
