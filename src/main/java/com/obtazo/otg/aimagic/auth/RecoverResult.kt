/*
 * Recovery outcome, either the singleton Success or a Failure holding one RecoverError.
 */
package com.obtazo.otg.aimagic.auth

sealed class RecoverResult {
    object Success : RecoverResult()
    data class Failure(val error: RecoverError) : RecoverResult()
}
