/*
 * Pairs a response code with an API key result that may be null.
 */
package com.obtazo.otg.aimagic.auth

data class ApiKeyResponse(
    val code: Int,
    val data: ApiKeyResult?
)
