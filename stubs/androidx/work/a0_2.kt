// Stand-ins for WorkManager's Operation (a0_2, with its in-progress state z1_3) and its SUCCESS (z_2) and FAILURE (x_2) states.
package androidx.work

import work.OperationState

interface a0_2 {
    companion object {
        val z1_3 = OperationState("IN_PROGRESS")
    }
}

class z_2 : OperationState("SUCCESS")

class x_2(@JvmField val e: Throwable) : OperationState("FAILURE")
