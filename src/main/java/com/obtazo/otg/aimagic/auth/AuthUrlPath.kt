/*
 * Relative endpoint paths, declared const so IAuthService's Retrofit annotations can use them as
 * compile-time arguments.
 */
package com.obtazo.otg.aimagic.auth

object AuthUrlPath {
    const val login = "/api/anonymous/account/login"
    const val claimCredit = "/api/anonymous/account/claim-credit"
    const val recoveryCode = "/api/anonymous/account/recovery-code"
    const val recover = "/api/anonymous/account/recover"
}
