/*
 * Holds an API key's status, remaining credits and timestamps, with SerializedName mapping the
 * snake_case JSON keys onto these camelCase properties.
 */
package com.obtazo.otg.aimagic.auth

import com.google.gson.annotations.SerializedName

data class ApiKeyResult(
    val status: String,
    @SerializedName("remaining_credits") val remainingCredits: Int,
    val enabled: Boolean,
    @SerializedName("last_used_at") val lastUsedAt: String,
    @SerializedName("created_at") val createdAt: String
)
