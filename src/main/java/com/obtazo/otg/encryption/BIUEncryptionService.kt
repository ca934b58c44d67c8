/*
 * Encrypts and decrypts backup files whole, in memory, with AES in CBC mode, and tells callers
 * which mode to record for a backup. One shared instance is made on first use. Each call derives
 * the key and IV afresh, so calls share no state.
 */
package com.obtazo.otg.encryption

import com.obtazo.otg.backupcore.jobrunner.BackupJob
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Process-wide service for backup data encryption: whole-file AES/CBC with PKCS5 padding, key and
 * IV derived from Cryptor.skey as Cryptor does (key = md5 hex of skey, IV = first 16 characters of
 * the md5 hex of the key).
 */
class BIUEncryptionService private constructor() {

    /**
     * Written to each backup record's enc column: ENCRYPTION_AES while BackupJob.ENCRYPT_DATA is on.
     */
    val encryptionMode: Int
        get() = if (BackupJob.ENCRYPT_DATA) ENCRYPTION_AES else ENCRYPTION_NONE

    fun encryptFile(src: File, dst: File) = cryptFile(Cipher.ENCRYPT_MODE, src, dst)

    fun decryptFile(src: File, dst: File) = cryptFile(Cipher.DECRYPT_MODE, src, dst)

    private fun cryptFile(mode: Int, src: File, dst: File) {
        // md5 yields 32 hex characters, so the key is 32 bytes and AES runs with a 256-bit key.
        // The IV keeps 16 characters, the 16 bytes CBC needs.
        val keyHex = md5(Cryptor.skey)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            mode,
            SecretKeySpec(keyHex.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(md5(keyHex).substring(0, 16).toByteArray(Charsets.UTF_8))
        )
        // Reads all of src and replaces dst's content in one write. On decryption, a wrong key or
        // a damaged file makes doFinal throw before the write, so dst is left untouched.
        dst.writeBytes(cipher.doFinal(src.readBytes()))
    }

    private fun md5(input: String): String =
        MessageDigest.getInstance("MD5").digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    companion object {
        const val ENCRYPTION_NONE = 0
        const val ENCRYPTION_AES = 1

        @Volatile
        private var instance: BIUEncryptionService? = null

        /**
         * The volatile field lets reads skip the lock once the instance is set, and the second
         * check inside the lock stops two threads from each making an instance.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: BIUEncryptionService().also { instance = it }
            }
    }
}
