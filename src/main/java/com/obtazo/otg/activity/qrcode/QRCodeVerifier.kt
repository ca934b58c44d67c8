/*
 * Hashes the normalised input and compares it with fixed digests through MessageDigest.isEqual,
 * which compares every byte whatever the input. verify accepts the product digest at any date, and
 * the temporary digest only while the device year is below the expiry year.
 */
package com.obtazo.otg.activity.qrcode

import java.security.MessageDigest
import java.util.Calendar
import java.util.Locale

/**
 * Checks a scanned QR text or a typed serial number. A code is known only by the SHA-256 digest of
 * its trimmed, upper-cased text. Temporary codes have their own digest, so they are recognised
 * whether or not they still verify, and they stop verifying once isExpired2027 reports true.
 */
object QRCodeVerifier {
    private const val PRODUCT_CODE_DIGEST =
        "77393fed8f3bcd96340c8dd66aa551ee517739113ebb9aab1f868007ff4e5d5e"
    private const val TEMP_CODE_DIGEST =
        "aedafe0331d3af6e2daa26a8a7e25f7605258878fbd51408f7d8889f4d974a58"

    /** The year from which temporary verification no longer holds. */
    private const val TEMP_EXPIRY_YEAR = 2027

    fun verify(code: String): Boolean =
        matches(code, PRODUCT_CODE_DIGEST) || (isTempCode(code) && !isExpired2027())

    fun isTempCode(code: String): Boolean = matches(code, TEMP_CODE_DIGEST)

    /**
     * Uses the device clock and default time zone, so the cut-off follows the phone's date
     * setting.
     */
    fun isExpired2027(): Boolean =
        Calendar.getInstance().get(Calendar.YEAR) >= TEMP_EXPIRY_YEAR

    private fun matches(code: String, digestHex: String): Boolean {
        // Trimming and upper-casing first makes " ab1 " and "AB1" hash alike; Locale.ROOT keeps
        // case mapping independent of the device language.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(code.trim().uppercase(Locale.ROOT).toByteArray(Charsets.UTF_8))
        // Parses the 64 hex characters two at a time into the 32 bytes a SHA-256 digest has.
        val expected = ByteArray(digestHex.length / 2) {
            digestHex.substring(it * 2, it * 2 + 2).toInt(16).toByte()
        }
        return MessageDigest.isEqual(digest, expected)
    }
}
