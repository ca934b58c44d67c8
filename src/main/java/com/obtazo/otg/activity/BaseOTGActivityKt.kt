@file:JvmName("BaseOTGActivityKt")

package com.obtazo.otg.activity

import android.os.SystemClock
import android.view.View

// Ignores clicks that arrive within defaultInterval ms of the last accepted one.
fun View.setSafeOnClickListener(defaultInterval: Int = 500, onSafeClick: (View) -> Unit) {
    // Each listener keeps its own timestamp. Starting at 0 lets the first click through.
    var lastTimeClicked: Long = 0
    setOnClickListener { view ->
        val now: Long = SystemClock.elapsedRealtime()
        // Strict comparison. With 500, a click 500 ms after the last accepted one is dropped, and
        // one at 501 ms passes.
        if (now - lastTimeClicked > defaultInterval) {
            lastTimeClicked = now
            onSafeClick(view)
        }
    }
}
