/*
 * Lists the states of a backup operation, each with a numeric index and a text description, and
 * maps stored values back to states.
 */
package com.obtazo.otg.backupcore.jobrunner

import java.io.Serializable

/**
 * Indices are neither ordinals nor in declaration order (STATUS_STOP is 10 but declared fifth), so
 * the index or description is the value to persist.
 */
enum class OperationState(
    val index: Int,
    val description: String): Serializable {
    STATUS_UNKNOWN(0, "Unknown"),
    STATUS_PREPARING(2, "Preparing"),
    STATUS_BACKUPNOW(3, "Backupnow"),
    STATUS_START(4, "Startbyuser"),
    STATUS_STOP(10, "StopbyUser"),
    STATUS_RUNNING(5, "Running"),
    STATUS_ABORTED(8, "Aborted"),
    STATUS_SUCCESS(12, "Success"),
    STATUS_PENDING(6, "Pending");

    companion object {
        private const val serialVersionUID = 1L
        /**
         * Linear search over all states; an unmatched index such as 1 yields STATUS_UNKNOWN.
         */
        fun getOperationStatus(statusIndex: Int): OperationState {
            val res = STATUS_UNKNOWN
            for (status in OperationState.values()) {
                if (status.index == statusIndex) {
                    return OperationState.values()[status.ordinal]
                }
            }
            return res
        }

        /**
         * Matching ignores case, so "running" gives STATUS_RUNNING; null or unmatched text gives
         * STATUS_UNKNOWN.
         */
        fun getOperationStatus(strStatus: String?): OperationState {
            val res = STATUS_UNKNOWN
            if (strStatus != null) {
                for (status in OperationState.values()) {
                    if (status.description.equals(strStatus, ignoreCase =  true)) {
                        return OperationState.values()[status.ordinal]
                    }
                }
            }
            return res
        }
    }

}
