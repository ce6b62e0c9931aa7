/*
 * Running a CheckResultTask replaces its step's result; an IntegrationStep starts with none.
 */
package com.velvovik.internal.integration

// A check on the integration page (the SDK version check, AdTaskRunnable type 5): value, message,
// status (1 ok, 7 warning); CheckResultTask hands it to its step on the main thread.
class CheckResult(var value: String) {
    var message: String? = null
    /**
     * Stays 0 until a status is set.
     */
    var status = 0
}

class IntegrationStep(val title: String) {
    var result: CheckResult? = null
}

class CheckResultTask(val result: CheckResult, val step: IntegrationStep, val kind: Int) : Runnable {
    override fun run() {
        step.result = result
    }
}
