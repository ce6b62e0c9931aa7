// Stand-in for a player's queued callback task (x2.f_2): d ran, c the callback (e() takes b), e the owner whose n holds pending tasks.
package x2

class f_2(@JvmField val b: Any?, @JvmField var c: Callback?, @JvmField val e: Owner) {
    interface Callback { fun e(value: Any?) }
    class Owner { @JvmField val n = ArrayList<f_2>() }

    @JvmField var d = false
}
