/*
 * Maps each padding choice to the padding name passed to the JCE cipher.
 */
package com.obtazo.otg.encryption

enum class AESPadding(val stringValue: String) {
    ZERO("NoPadding"),
    PKCS7("PKCS5Padding")
}
