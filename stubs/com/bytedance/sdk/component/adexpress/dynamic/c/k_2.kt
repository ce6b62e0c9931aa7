// Stand-in for a Pangle SDK JSON helper: writes key a = value, then opens key b.
package com.bytedance.sdk.component.adexpress.dynamic.c

import org.json.JSONStringer

object k_2 {
    @JvmStatic
    fun p(json: JSONStringer, a: String, value: Long, b: String): JSONStringer = json.key(a).value(value).key(b)
}
