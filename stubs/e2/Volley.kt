// Volley's types under their obfuscated names (a onResponse, b onErrorResponse; e_2 a DefaultRetryPolicy with a timeout).
package e2

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError

interface o_2<T> : Response.Listener<T> {
    fun a(response: T)
    override fun onResponse(response: T) = a(response)
}

interface n_2 : Response.ErrorListener {
    fun b(error: s_2)
    override fun onErrorResponse(error: VolleyError) = b(error)
}

typealias s_2 = VolleyError
typealias i_2 = com.android.volley.NetworkError
typealias q_2 = com.android.volley.ServerError
typealias r_2 = com.android.volley.TimeoutError

class e_2(timeoutMs: Int) : DefaultRetryPolicy(timeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT)
