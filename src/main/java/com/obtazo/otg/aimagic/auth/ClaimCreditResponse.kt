package com.obtazo.otg.aimagic.auth

/**
 * POST /claim-credit
 */
data class ClaimCreditResponse(
    val code: Int,
    val msg: String
)
