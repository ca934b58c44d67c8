/*
 * Gson maps the login payload: API key, remaining credit count, creation time kept as a raw
 * string, and a free-credit flag.
 */
package com.obtazo.otg.aimagic.auth

import com.google.gson.annotations.SerializedName

data class LoginResult(
    @SerializedName("api_key")
    val apiKey: String,
    @SerializedName("remaining_credits")
    val remainingCredits: Int,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("got_free_credit")
    val gotFreeCredit: Boolean
)
