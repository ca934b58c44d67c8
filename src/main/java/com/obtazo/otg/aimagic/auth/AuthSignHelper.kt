/*
 * Builds the signed login header values: a random six-character nonce, a millisecond timestamp
 * string and a Base64 HMAC-SHA256 signature covering both and the device id.
 */
package com.obtazo.otg.aimagic.auth

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AuthSignHelper {
    private const val NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" // 62 chars
    private const val HMAC_SHA256 = "HmacSHA256"

    /**
     * 生成6字节 nonce (Base62: a-z, A-Z, 0-9)
     */
    fun generateNonce(): String {
        return (1..6).map { NONCE_CHARS.random() }.joinToString("")
    }

    /**
     * 生成签名 HMAC-SHA256(device_id_timestamp_nonce, secret_key)
     */
    fun generateSign(deviceId: String, timestamp: String, nonce: String, secret: String): String {
        // With deviceId d1, timestamp 1000 and nonce aB3xY9, the signed message is d1_1000_aB3xY9.
        val signMessage = "${deviceId}_${timestamp}_$nonce"
        val mac = Mac.getInstance(HMAC_SHA256)
        val keySpec = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), HMAC_SHA256)
        mac.init(keySpec)
        // NO_WRAP keeps the output on one line, as a header value needs.
        return Base64.encodeToString(mac.doFinal(signMessage.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
    fun generateTimestamp(): String {
        return "${System.currentTimeMillis()}"
    }
}
