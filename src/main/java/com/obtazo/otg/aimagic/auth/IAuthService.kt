/*
 * Declares the anonymous account endpoints as suspending Retrofit calls; login is authenticated by
 * x-device-* signing headers, while the other three send an Authorization header together with the
 * device id.
 */
package com.obtazo.otg.aimagic.auth

import com.obtazo.otg.aimagic.taskcore.client.BaseService
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface IAuthService : BaseService {
    @POST(AuthUrlPath.login)
    suspend fun login(
        @Header("x-device-id") deviceId: String,
        @Header("x-device-timestamp") timestamp: String,
        @Header("x-device-nonce") nonce: String,
        @Header("x-device-sign") sign: String
    ): LoginResponse

    @POST(AuthUrlPath.claimCredit)
    suspend fun claimCredit(
        @Header("x-device-id") deviceId: String,
        @Header("Authorization") authorization: String
    ): ClaimCreditResponse

    /**
     * Fetched with GET and no request body.
     */
    @GET(AuthUrlPath.recoveryCode)
    suspend fun getRecoveryCode(
        @Header("x-device-id") deviceId: String,
        @Header("Authorization") authorization: String
    ): RecoveryCodeResponse

    /**
     * The only call that sends a request body, built from RecoverRequest.
     */
    @POST(AuthUrlPath.recover)
    suspend fun recover(
        @Header("x-device-id") deviceId: String,
        @Header("Authorization") authorization: String,
        @Body body: RecoverRequest
    ): RecoverResponse
}
