/*
 * Two compression strengths that the compress tabs store in the shared ViewModel.
 */
package com.obtazo.otg.activity.aimagic

enum class CompressMode {
    HIGH, LOW
}
