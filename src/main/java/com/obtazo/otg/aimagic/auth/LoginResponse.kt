/*
 * Holds a login response code and message, with a result that may be null.
 */
package com.obtazo.otg.aimagic.auth

data class LoginResponse(
    val code: Int,
    val result: LoginResult?,
    val msg: String
)
