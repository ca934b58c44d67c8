/*
 * Manages this device's account against the auth service. login signs the Android ID with a
 * timestamp, a nonce and a secret. It then stores the returned api key and credit state in
 * OTGApplication, and the other calls read that stored key back to send it as a Bearer value.
 * ensureLogin runs the usual order: it first obtains a key, then fetches a recovery code only when
 * none is stored. recover switches accounts by posting a normalized code, clearing the stored key
 * and calling login again. claimCredit then refreshes the balance through the task service.
 * Persistent values live in OTGApplication, and this class reads them only through getSavedApiKey
 * and getSavedRecoveryCode.
 */
package com.obtazo.otg.aimagic.auth

import android.content.Context
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.aimagic.taskcore.client.TaskServiceImpl
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.net.exception.MuseException
import com.obtazo.otg.utils.HardwareUtils
import org.apache.log4j.Logger

/**
 * 认证模块 Repository
 *
 * 负责：
 * - 调用 login 接口获取 api_key（用于业务 API 鉴权）
 * - 调用 recover 接口恢复旧账号，成功后自动重新调用 login 获取新 apiKey
 * - 获取 recovery_code（用于跨设备账号恢复）
 * - 本地持久化缓存 api_key 和 recovery_code，避免重复请求
 */
class AuthRepository(
        private val authService: IAuthService,
        private val context: Context,
) {
    companion object {
        /**
         * Server codes matched against response.code in recover; any other nonzero code falls into
         * the unknown branch there.
         */
        private const val CODE_AUTH_FAILED = 105

        private const val CODE_INTERNAL_SERVER_ERROR = 5

        private const val CODE_INVALID_RECOVERY_CODE = 1

        /**
         * In getRecoveryCode this code is treated as a normal outcome, logged at info level and
         * returned as null without throwing.
         */
        private const val CODE_RECOVERY_NOT_ASSIGNED = 172

        /**
         * Passed to AuthSignHelper.generateSign in login; the sign depends on this value together
         * with androidId, timestamp and nonce.
         */
        private const val SECRET = "YOUR_AUTH_SIGN_SECRET"

        /**
         * Anchored pattern of four groups of four characters joined by '-', so a match is exactly
         * 19 characters; it allows only uppercase letters, which is why every caller uppercases
         * first.
         */
        private val RECOVERY_CODE_REGEX =
            Regex("^[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{4}-[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{4}-[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{4}-[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{4}$")
    }

    private var log4j: Logger = Logger.getLogger(AuthRepository::class.java)
    /**
     * Used only by refreshCredits to read the remaining credit balance.
     */
    private val taskService = TaskServiceImpl()

    /**
     * 调用 login 接口获取 api_key。
     *
     * @return LoginResult 包含 api_key、remaining_credits、got_free_credit
     */
    suspend fun login(): LoginResult? {
        val androidId = HardwareUtils.getAndroidId(context)
        // The timestamp in epoch milliseconds and a new nonce both feed the sign, so each login
        // request carries its own signature.
        val timestamp = System.currentTimeMillis().toString()
        val nonce = AuthSignHelper.generateNonce()
        val sign = AuthSignHelper.generateSign(androidId!!, timestamp, nonce, SECRET)

        try {
            val response = authService.login(androidId, timestamp, nonce, sign)

            // Success needs both code 0 and a non-null result; code 0 with a null result still
            // takes the throwing branch.
            if (response.code == 0 && response.result != null) {
                val result = response.result
                // The key is stored before returning, so getSavedApiKey sees it at once; recover
                // relies on this after its re-login.
                OTGApplication.getInstance().saveApiKey(result.apiKey)
                OTGApplication.getInstance().setRemineCredit(result.remainingCredits)
                OTGApplication.getInstance().setGotFreeCredits(result.gotFreeCredit)
                return result
            } else {
                // Thrown only to reach the catch below, which logs it, so callers never see an
                // exception, only a null return.
                throw MuseException(message = response.msg, type = MuseErrorType.AUTH_ERROR, code = response.code)

            }
        } catch (e: Exception) {
            log4j.error("login failed.", e)
        }

        return null
    }

    /**
     * 校验 recovery_code 格式是否合法：
     * - 每段 4 个字符，共 4 段
     * - 段间用 '-' 分隔
     * - 字符集：2-9 以及 A-Z（不含 I/O）
     * - 总长度 19
     *
     * 注意：这里统一转成大写再校验。
     */
    fun isValidRecoveryCode(recoveryCode: String): Boolean {
        // Trims and uppercases, so " 2gx4-m2g9-k7qn-92px " is checked as "2GX4-M2G9-K7QN-92PX".
        val normalized = recoveryCode.trim().uppercase()
        return RECOVERY_CODE_REGEX.matches(normalized)
    }

    /**
     * 使用 recovery_code 恢复旧账号。
     * 成功后会清理本地 apiKey，并自动调用 [login] 生成新的 apiKey 以保证后续业务可继续使用。
     *
     * 错误处理：
     * - code=1：recovery_code 无效
     * - code=5：服务端内部错误
     * - code=105：鉴权失败
     * - 其他 code：未定义，直接提示未知错误
     */
    suspend fun recover(recoveryCode: String): RecoverResult {
        // Normalized here as well, so the string sent to the server and later saved is the
        // trimmed, uppercased one.
        val normalizedCode = recoveryCode.trim().uppercase()
        if (!isValidRecoveryCode(normalizedCode)) {
            log4j.error("recover failed: invalid recovery code format.")
            return RecoverResult.Failure(RecoverError.INVALID_CODE)
        }

        val androidId = HardwareUtils.getAndroidId(context)
        // The recover call is authorized with the current account's key, so a device with no saved
        // key gets NOT_LOGGED_IN without any request.
        val savedApiKey = getSavedApiKey()
        if (savedApiKey.isNullOrEmpty()) {
            log4j.error("recover failed: apiKey is null or empty, please login first.")
            return RecoverResult.Failure(RecoverError.NOT_LOGGED_IN)
        }

        try {
            val request = RecoverRequest(recoveryCode = normalizedCode)
            val response = authService.recover(androidId!!, "Bearer " + savedApiKey, request)
            when (response.code) {
                0 -> {
                    // recover 成功后需要重新 login 获取新的 apiKey
                    OTGApplication.getInstance()
                        .saveRecoveryCodeAndRemoveApiKey(normalizedCode)

                    // The old key has already been removed at this point, so if login returns null
                    // the device has no api key until login runs again.
                    log4j.info("recover success. starting re-login to fetch new apiKey.")
                    val loginResult = login()
                    // Success is reported only when the server accepts the code and the re-login
                    // also succeeds; a failed re-login maps to UNKNOWN.
                    return if (loginResult != null) {
                        log4j.info("re-login success, new apiKey generated.")
                        RecoverResult.Success
                    } else {
                        log4j.error("re-login failed after recover.")
                        RecoverResult.Failure(RecoverError.UNKNOWN)
                    }
                }
                CODE_INVALID_RECOVERY_CODE -> {
                    log4j.error("recover failed: invalid recovery code (code=1).")
                    return RecoverResult.Failure(RecoverError.INVALID_CODE)
                }
                CODE_INTERNAL_SERVER_ERROR -> {
                    log4j.error("recover failed: internal server error (code=5).")
                    return RecoverResult.Failure(RecoverError.SERVER_ERROR)
                }
                CODE_AUTH_FAILED -> {
                    log4j.error("recover failed: auth failed (code=105).")
                    return RecoverResult.Failure(RecoverError.AUTH_FAILED)
                }
                else -> {
                    log4j.error("recover failed: unknown code=${response.code}, msg=${response.msg}")
                    return RecoverResult.Failure(RecoverError.UNKNOWN)
                }
            }
        } catch (e: Exception) {
            // Exceptions from the network call end here as UNKNOWN, so recover always returns a
            // RecoverResult rather than throwing.
            log4j.error("recover failed.", e)
            return RecoverResult.Failure(RecoverError.UNKNOWN)
        }
    }

    /**
     * 调用 getRecoveryCode 接口获取 recovery_code。
     * 成功后会缓存到本地。
     *
     * @return recovery_code 字符串，如 "2GX4-M2G9-K7QN-92PX"；失败返回 null
     */
    suspend fun getRecoveryCode(): String? {
        val androidId = HardwareUtils.getAndroidId(context)

        val apiKey = getSavedApiKey().takeIf { !it.isNullOrEmpty() }

        if (apiKey.isNullOrEmpty()) {
            log4j.error("getRecoveryCode failed: apiKey is null or empty, please login first.")
            return null
        }

        try {
            val response = authService.getRecoveryCode(androidId!!, "Bearer " + apiKey)
            if (response.code == 0 && response.result != null) {
                val code = response.result.recoveryCode
                // Caching the code means ensureLogin skips this request on later runs.
                OTGApplication.getInstance().saveRecoveryCode(code)
                                 log4j.info("getRecoveryCode success.")


                return code
            } else {
                // 若服务端定义 code=172 表示 recovery_code not assigned yet，这里不当作异常打印堆栈。
                if (response.code == CODE_RECOVERY_NOT_ASSIGNED) {
                                     log4j.info("getRecoveryCode: recovery_code not assigned yet.")
                } else
                throw MuseException(message = response.msg, type = MuseErrorType.AUTH_ERROR, code = response.code)
            }
        } catch (e: Exception) {
            log4j.error("getRecoveryCode failed.", e)
        }

        // Both the not-assigned case and every failure return null here, so callers can tell them
        // apart only through the log.
        return null
    }

    /**
     * 调用 claim-credit 接口领取免费积分。
     * 成功后需要重新刷新本地积分显示。
     */
    suspend fun claimCredit(): Boolean {
        val androidId = HardwareUtils.getAndroidId(context)
        val savedApiKey = getSavedApiKey()
        if (savedApiKey.isNullOrEmpty()) {
            log4j.error("claimCredit failed: apiKey is null or empty, please login first.")
            return false
        }

        try {
            val response = authService.claimCredit(androidId!!, "Bearer " + savedApiKey)
            // Only the code is checked; the response body is not read.
            if (response.code == 0) {
                log4j.info("claimCredit success.")
                // 刷新积分
                refreshCredits()
                // Returns true even if the refresh fails, because refreshCredits only logs its
                // errors.
                return true
            } else {
                throw MuseException(message = response.msg, type = MuseErrorType.AUTH_ERROR, code = response.code)
            }
        } catch (e: Exception) {
            log4j.error("claimCredit failed.", e)
        }

        return false
    }

    /**
     * 确保已登录（如无本地缓存则调用 login 接口），并尝试在本地缺少 recoveryCode 时获取它。
     * 逻辑：
     * 1. 先尝试拿 apiKey（本地 / login）
     * 2. 若有 apiKey 且本地没有 recoveryCode，再调 getRecoveryCode()
     */
    suspend fun ensureLogin() {
        // A var, so that a key returned by login replaces the stored null or empty value for the
        // check below.
        var apiKey = getSavedApiKey()

        // 第 1 步：先保证有 apiKey
        if (apiKey.isNullOrEmpty()) {
            val result = login()
            apiKey = result?.apiKey
        }

        val recoveryCode = getSavedRecoveryCode()


        // Without a key getRecoveryCode would only log and return null, so the method stops here
        // when login also failed.
        if (apiKey.isNullOrEmpty()) {
            return
        }
        // 第 2 步：保证有 recoveryCode
        if (recoveryCode.isNullOrEmpty()) {
            // The return value is ignored; on success getRecoveryCode has already stored the code.
            getRecoveryCode()
        }

    }

    /**
     * 刷新积分
     */
    suspend fun refreshCredits() {
        val apiKey = getSavedApiKey()
        if (apiKey.isNullOrEmpty()) {
            log4j.error("getCredits failed: apiKey is null or empty.")
            return
        }

        try {
            // Passes the bare key, without the "Bearer " prefix that the authService calls add.
            val response = taskService.getCredits(apiKey)
            if (response.code == 0 && response.data != null) {
                // Only the local credit count is updated; any failure leaves the previous value in
                // place.
                OTGApplication.getInstance().setRemineCredit(response.data.remainingCredits)
                log4j.info("getCredits success, remaining: ${response.data.remainingCredits}")
            } else {
                log4j.error("getCredits failed: code=${response.code}")
            }
        } catch (e: Exception) {
            log4j.error("getCredits failed.", e)
        }
    }

    /**
     * 获取当前保存的 api_key
     */
    fun getSavedApiKey(): String? {
        // Reads the stored value on every call, so it reflects saves and removals made by login
        // and recover.
        return OTGApplication.getInstance().getApiKey()
    }

    /**
     * 获取当前保存的 recovery_code
     */
    fun getSavedRecoveryCode(): String? {
        return OTGApplication.getInstance().getRecoveryCode()
    }

}
