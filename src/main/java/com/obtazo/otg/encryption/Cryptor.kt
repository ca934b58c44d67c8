/*
 * Encrypts and decrypts strings with AES in CBC mode, deriving both the key and the IV from a
 * passphrase through MD5 hex digests. encrypt and decrypt build the key, IV and transformation the
 * same way from their skey and padding arguments. With the zero option, encrypt extends the
 * plaintext with null characters before encryption and decrypt strips trailing nulls afterwards.
 * Both methods catch every exception, print it and return null.
 */
package com.obtazo.otg.encryption

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Cryptor {

    const val skey = "YOUR_SECRET_KEY"

    /**
     * Returns the digest as 32 lowercase hex characters, two per byte; callers use the UTF-8 bytes
     * of these characters as key material, not the raw digest.
     */
    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytesOfMessage = input.toByteArray(Charsets.UTF_8)
        val digestBytes = digest.digest(bytesOfMessage)
        return digestBytes.joinToString("") { "%02x".format(it) }
    }

    fun decrypt(
        ciphertext: String,
        skey: String,
        padding: AESPadding = AESPadding.ZERO
    ): String? {
        return try {
            val keyHex = md5(skey)
            // The first 16 hex characters become a 16-byte IV, which is the AES block size, while
            // the full 32-character key hex becomes a 32-byte AES-256 key.
            val ivHex = md5(keyHex).substring(0, 16)

            val keySpec = SecretKeySpec(keyHex.toByteArray(Charsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(ivHex.toByteArray(Charsets.UTF_8))

            val cipher = Cipher.getInstance("AES/CBC/${padding.stringValue}")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

            val decoded = Base64.decode(ciphertext, Base64.NO_WRAP)
            // With NoPadding, the null-filled tail survives doFinal and is removed below, along
            // with any null characters the plaintext itself ended with.
            val plain = String(cipher.doFinal(decoded), Charsets.UTF_8)

            // Xóa ký tự null padding (0x00)
            plain.dropLastWhile { it == '\u0000' }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun encrypt(
        plaintext: String,
        skey: String,
        padding: AESPadding = AESPadding.ZERO
    ): String? {
        return try {
            val keyHex = md5(skey)
            val ivHex = md5(keyHex).substring(0, 16)

            val keySpec = SecretKeySpec(keyHex.toByteArray(Charsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(ivHex.toByteArray(Charsets.UTF_8))

            val cipher = Cipher.getInstance("AES/CBC/${padding.stringValue}")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

            // NoPadding needs a whole number of 16-byte blocks, so the zero option pads the text
            // first, while PKCS5Padding pads inside the cipher.
            val data = if (padding == AESPadding.ZERO) pad(plaintext) else plaintext
            val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
            val base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP)

            // Encode tiếp Base64 lần nữa
            Base64.encodeToString(base64.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun pad(input: String): String {
        val bytes = input.toByteArray(Charsets.UTF_8)
        // A length already divisible by 16 still gets a full extra block: 5 bytes get 11 nulls to
        // reach 16, and 16 bytes get 16 nulls to reach 32.
        val padding = 16 - (bytes.size % 16)
        return input + "\u0000".repeat(padding)
    }
}
