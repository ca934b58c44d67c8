/*
 * Recovery reply that carries only a numeric status code and a message.
 */
package com.obtazo.otg.aimagic.auth

data class RecoverResponse(
    val code: Int,
    val msg: String
)
