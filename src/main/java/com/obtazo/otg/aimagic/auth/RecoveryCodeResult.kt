/*
 * Gson payload that holds the recovery code read from the recovery_code JSON key.
 */
package com.obtazo.otg.aimagic.auth

import com.google.gson.annotations.SerializedName

data class RecoveryCodeResult(
    @SerializedName("recovery_code")
    val recoveryCode: String
)
