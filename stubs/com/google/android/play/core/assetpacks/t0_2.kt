// Stand-ins for the Play asset-delivery library's session bookkeeping: sessions by id (t0_2), session (q0_2), pack state (p0_2), slice (r0_2), chunk (n0_2).
package com.google.android.play.core.assetpacks

import android.util.Log
import deps.LazyDependency
import java.util.Locale

interface s0_2 {
    fun zza(): Any
}

class h0_2(message: String) : RuntimeException(message)

class n0_2 {
    @JvmField var a = false
}

class r0_2(@JvmField val a: String, b: String?, c: Long, @JvmField val d: List<n0_2>, e: Int, f: Int)

class p0_2(@JvmField val a: String, b: Long, status: Int, c: Long, @JvmField val f: List<r0_2>, e: String) {
    @JvmField var d = status
}

class q0_2(a: Int, b: Int, @JvmField val c: p0_2)

// The asset-pack service client (held lazily as t0_2.b).
interface w1_2 {
    fun a(sessionId: Int, packName: String)
    fun zzi(sessionId: Int)
    fun b(packNames: List<String>)
}

// Told when a pack's session has ended (t0_2.c).
interface PackStore {
    fun a(packName: String)
}

// Ends a session: it leaves the session table.
class l0_2(private val service: t0_2, private val sessionId: Int) : Runnable {
    override fun run() {
        service.d.remove(sessionId)
    }
}

class t0_2(@JvmField val b: LazyDependency, @JvmField val c: PackStore) {
    @JvmField val d = HashMap<Int, q0_2>()

    fun b(sessionId: Int) = d[sessionId] ?: throw h0_2("Session $sessionId not found")

    @Synchronized
    fun c(task: Runnable) = task.run()

    class Logger(private val tag: String) {
        fun a(format: String, vararg args: Any?) = Log.i(tag, String.format(Locale.US, format, *args))
    }

    companion object {
        @JvmField val f = Logger("AssetPackSessions")
    }
}
