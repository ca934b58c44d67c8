/*
 * Defines the integer result codes as compile-time constants in a companion object, grouped by
 * hundreds: 0 for success, 99 and 1xx for device, storage and connection states, 2xx for server
 * and account responses, 3xx for internal failures, 4xx for network state, 500 for vendor info and
 * 6xx for the file browser. Because they are `const val`, Kotlin callers inline the numbers at
 * compile time, so a changed value only reaches code that is recompiled. As checked over the list,
 * no two constants share a value.
 */
package com.obtazo.otg.backupcore.exception

class ErrorCode {
    companion object {
        /**
         * Zero is the only code here for success; every other constant is a non-zero error code.
         */
        const val ERROR_OK: Int = 0
        const val ERROR_UNKNOWN: Int = 99
        const val ERROR_FULL_STORAGE: Int = 100
        const val ERROR_LOW_BATTERY: Int = 101
        const val ERROR_SDCARD_NOTAVAILABLE: Int = 102
        const val ERROR_NOT_LOGIN: Int = 103
        const val ERROR_PC_NOTCONNECT: Int = 104
        const val ERROR_NO_SOURCE: Int = 105
        /**
         * The values do not follow declaration order (109 and 110 appear before 108, 106 and 107),
         * so callers must match codes by value, never by position or range arithmetic.
         */
        const val ERROR_SDCARD_OUTOFSPACE: Int = 109
        const val ERROR_PC_OUTOFSPACE: Int = 110
        const val ERROR_CLOUD_OUTOFSPACE: Int = 108
        const val ERROR_USER_CANCEL: Int = 106
        const val ERROR_CANCELLED: Int = 107
        /**
         * The two Wi-Fi codes sit in the 12x range apart from the 4xx network codes further down.
         */
        const val WIFI_NOT_IN_THE_SAME_GATEWAY: Int = 121
        const val WIFI_SCAN_FAILED: Int = 122

        /**
         * **************SERVER ERROR**********************
         */
        //connection error
        const val ERROR_NOT_AUTHORIZED: Int = 204
        const val ERROR_RETRY_FAILED: Int = 202

        //app error
        const val ERROR_SERVER_IN_MAINTENANCE: Int = 207
        const val ERROR_SERVER_NOSUCHFILE: Int = 271

        /**
         * ************PARAMETER ERROR*************************
         */
        //user perference error
        const val ERROR_LOGIN_PWDMISSING: Int = 231
        const val ERROR_LOGIN_EMAILPWDDISMATCHED: Int = 233
        const val ERROR_LOGIN_INVATIVED: Int = 232
        const val ERROR_LOGIN_ACCEPTNEWTOS: Int = 234
        const val ERROR_LOGIN_EMAILMISSING: Int = 235
        const val ERROR_LOGIN_USERNOTFOUND: Int = 236
        const val ERROR_REGISTER_NICKNAMEMISSING: Int = 221
        const val ERROR_REGISTER_PWDMISSING: Int = 222
        const val ERROR_REGISTER_EMAILMISSING: Int = 223
        const val ERROR_REGISTER_COUNTRYMISSING: Int = 224
        const val ERROR_REGISTER_SECURITYCODEMISSING: Int = 225
        const val ERROR_REGISTER_CHECKSUMMISSING: Int = 226
        const val ERROR_REGISTER_ACTIVEFAILED: Int = 227
        const val ERROR_REGISTER_DUPLICATEDEMAIL: Int = 228
        const val ERROR_REGISTER_PWDINVALID: Int = 229
        const val ERROR_CHANGEPWD_OLDPWDMISSING: Int = 251
        const val ERORR_CHANGEPWD_OLDPWDINVALID: Int = 252
        const val ERROR_CHANGEPWD_NEWPWDMISSING: Int = 253
        const val ERROR_CHANGEPWD_NEWPWDTOOSHORT: Int = 254
        const val ERROR_CHANGEPWD_NEWPWDINVALID: Int = 255
        const val ERROR_RENEWPWD_EMAILMISSING: Int = 261
        const val ERROR_RENEWPWD_USERNOTFOUND: Int = 262
        const val ERROR_RENEWPWD_NOTENOUGHTIME: Int = 263
        const val ERROR_ACCEPTTOS_EMAILNOTFOUND: Int = 241
        /**
         * Network codes use odd numbers 401–407 for the cloud target and even numbers for the PC
         * target (404 is declared further down, 408 just below).
         */
        const val ERROR_NETWORK_NOINTERNET_CLOUD: Int = 401
        const val ERROR_NETWORK_NOWIFI_CLOUD: Int = 403
        const val ERROR_NETWORK_NODATACONNECTION_CLOUD: Int = 405
        const val ERROR_NETWORK_FAILED_CLOUD: Int = 407

        const val ERROR_NETWORK_FAILED_PC: Int = 408


        /**
         * ************PARAMETER ERROR*************************
         */
        const val ERROR_ENCRYPTION: Int = 301
        const val ERROR_JSON: Int = 302
        const val ERROR_FILEIO: Int = 303
        const val ERROR_DATABASE: Int = 304
        const val ERROR_ARGUMENT_ERROR: Int = 305
        const val ERROR_SYSTEM_API: Int = 307
        const val ERROR_SECURITY: Int = 308
        const val ERROR_ILLEGAL_STATE: Int = 309
        const val ERROR_LOCAL_FILE_NOT_EXIST: Int = 310

        const val ERROR_VENDOR_INFO: Int = 500

        const val ERROR_NETWORK_NOWIFI_PC: Int = 404


        /**
         * ************************Browser Error*****************************
         */
        const val ERROR_BROWSER_NO_SHARE_APP: Int = 600
        const val ERROR_BROWSER_CAN_NOT_OPEN: Int = 601
        const val ERROR_BROWSER_IMAGE_IO_ERROR: Int = 602
        const val ERROR_BROWSER_IMAGE_DECODING_ERROR: Int = 603
        const val ERROR_BROWSER_IMAGE_NETWORK_DENIED: Int = 604
        const val ERROR_BROWSER_IMAGE_OUT_OF_MEMORY: Int = 605
        const val ERROR_BROWSER_IMAGE_UNKNOWN: Int = 606
        const val ERROR_FILE_TOO_LARGE: Int = 607
    }
}
