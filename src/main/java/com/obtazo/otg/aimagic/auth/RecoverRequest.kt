/*
 * Gson request body that sends a single recovery code under the recovery_code key.
 */
package com.obtazo.otg.aimagic.auth

import com.google.gson.annotations.SerializedName

data class RecoverRequest(
    @SerializedName("recovery_code")
    val recoveryCode: String
)
