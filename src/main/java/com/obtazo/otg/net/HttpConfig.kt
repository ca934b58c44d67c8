/*
 * Mutable base URLs for three backends, plus the 30-second connect and read timeout.
 */
package com.obtazo.otg.net

object HttpConfig {
    var faceBaseUrl: String = "https://portrait.example/"
    var aiBaseUrl: String = "https://gateway.example/"

    var neroBaseUrl: String = "https://account.example/"


    const val TIMEOUT_MILLIS: Long = 30000
}
