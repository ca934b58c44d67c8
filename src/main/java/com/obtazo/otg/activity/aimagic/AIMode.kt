/*
 * Names four AI modes: enhance, restoration, denoise and compress.
 */
package com.obtazo.otg.activity.aimagic

enum class AIMode {
    ENHANCE, RESTORATION, DENOISE, COMPRESS
}
