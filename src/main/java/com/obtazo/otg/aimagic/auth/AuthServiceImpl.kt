/*
 * Forwards each IAuthService call unchanged to a service instance that HttpServerManager builds
 * from the same interface, so callers reach the HTTP endpoints through a plain class. Arguments
 * are passed by name, results are returned as they are, and any exception from the underlying call
 * propagates to the caller.
 */
package com.obtazo.otg.aimagic.auth

import com.obtazo.otg.net.HttpServerManager

class AuthServiceImpl : IAuthService {

    /**
     * Obtained once when the object is constructed and shared by all four methods.
     */
    private val service: IAuthService = HttpServerManager.getInstance()
        .getNeroService(IAuthService::class.java)

    override suspend fun login(
        deviceId: String,
        timestamp: String,
        nonce: String,
        sign: String
    ): LoginResponse {
        return service.login(
            deviceId = deviceId,
            timestamp = timestamp,
            nonce = nonce,
            sign = sign
        )
    }

    override suspend fun claimCredit(deviceId: String, authorization: String): ClaimCreditResponse {
        return service.claimCredit(
            deviceId = deviceId,
            authorization = authorization
        )
    }

    override suspend fun getRecoveryCode(
        deviceId: String,
        authorization: String
    ): RecoveryCodeResponse {
        return service.getRecoveryCode(
            deviceId = deviceId,
            authorization = authorization
        )
    }

    override suspend fun recover(
        deviceId: String,
        authorization: String,
        body: RecoverRequest
    ): RecoverResponse {
        return service.recover(
            deviceId = deviceId,
            authorization = authorization,
            body = body
        )
    }
}
