/*
 * Failure reasons for a recovery attempt, carried inside RecoverResult.Failure.
 */
package com.obtazo.otg.aimagic.auth

enum class RecoverError {
    INVALID_CODE,
    AUTH_FAILED,
    NOT_LOGGED_IN,
    SERVER_ERROR,
    UNKNOWN
}
