/*
 * Screen states for the recovery-code flow; only Error carries data, its RecoverError reason.
 */
package com.obtazo.otg.activity.aimagic

import com.obtazo.otg.aimagic.auth.RecoverError

sealed class RecoverUiState {
    object Idle : RecoverUiState()
    object Validating : RecoverUiState()
    object Success : RecoverUiState()
    data class Error(val error: RecoverError) : RecoverUiState()
}
