/*
 * Reply with a status code, a message and a nullable result that holds the recovery code.
 */
package com.obtazo.otg.aimagic.auth

data class RecoveryCodeResponse(
    val code: Int,
    val msg: String,
    val result: RecoveryCodeResult?
)
