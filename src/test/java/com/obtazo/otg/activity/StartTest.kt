package com.obtazo.otg.activity

import android.os.Looper
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.activity.welcome.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensPrivacyOnFirstRun() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(PrivacyActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
