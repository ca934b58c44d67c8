/*
 * Replaces the application class for test runs, redirecting the network configuration and then
 * running the normal start-up.
 */
package com.obtazo.otg

import com.obtazo.otg.host.aiserver.AiServer
import com.obtazo.otg.net.HttpConfig

/** The app as runs and tests start it: both web clients point at the local replacement server before onCreate builds them. */
class TestOTGApplication : OTGApplication() {
    override fun onCreate() {
        HttpConfig.aiBaseUrl = AiServer.url
        HttpConfig.neroBaseUrl = AiServer.url
        // super.onCreate must come last so that it reads the redirected URLs.
        super.onCreate()
    }
}
