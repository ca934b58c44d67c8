/*
 * Stores both static references to the application object and opens one private preferences file
 * before anything else uses them. onCreate then starts the logger, cache cleanup, toast helper,
 * HTTP manager, storage service and device listener, so later screens can rely on them. The rest
 * are typed getters and setters over that file, some with alias getters for Kotlin and binding
 * callers. Every write goes through apply(), which updates the in-memory values at once and saves
 * the file in the background.
 */
package com.obtazo.otg;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtazo.otg.log.LoggerManager;
import com.obtazo.otg.net.HttpServerManager;
import com.obtazo.otg.storage.OTGDeviceManager;
import com.obtazo.otg.storage.StorageService;
import com.obtazo.otg.utils.TimeUtil;
import com.obtazo.otg.utils.ToastUtil;

/**
 * Process singleton, reachable as instance, sInstance or getInstance(). Every flag below lives in
 * SharedPreferences, so it survives a process restart.
 */
public class OTGApplication extends Application {
    /**
     * Both fields are assigned the same object in onCreate and nowhere else, so they are null
     * before Application.onCreate runs.
     */
    public static OTGApplication instance;
    public static OTGApplication sInstance;

    private static final String PREFS_NAME = "otg_settings";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_CODE_VERIFIED = "code_verified";
    private static final String KEY_VERIFIED_WITH_TEMP = "verified_with_temp";
    private static final String KEY_AWAKE = "awake";
    private static final String KEY_REMINE_CREDIT = "remine_credit";
    private static final String KEY_GOT_FREE_CREDITS = "got_free_credits";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_RECOVERY_CODE = "recovery_code";
    private static final String KEY_LAST_BACKUP_TIME = "last_backup_time";
    private static final String KEY_LAST_RESTORE_TIME = "last_restore_time";
    private static final String KEY_BACKUP_SUCCESS = "backup_success";

    /**
     * Opened once in onCreate; every accessor dereferences it, so none may run before onCreate.
     */
    private SharedPreferences mPrefs;

    public static OTGApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sInstance = this;
        // MODE_PRIVATE keeps the file readable only by this app's own user id.
        mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        LoggerManager.INSTANCE.getLogger(OTGApplication.class, this);
        LoggerManager.INSTANCE.ClearCacheFile(this);
        ToastUtil.getInstance().init(this);
        HttpServerManager.Companion.getInstance().init();
        // Given the application context, not an activity, so the reference outlives every screen.
        StorageService.Companion.getInstance().setContext(this);
        OTGDeviceManager.INSTANCE.startListen(this);
    }

    public boolean isPrivacyAgreed() {
        return mPrefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        mPrefs.edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    public boolean isCodeVerified() {
        return mPrefs.getBoolean(KEY_CODE_VERIFIED, false);
    }

    /**
     * Same value as isCodeVerified; Kotlin sees this getter as the property codeVerified.
     */
    public boolean getCodeVerified() {
        return isCodeVerified();
    }

    public void setCodeVerified(boolean verified) {
        mPrefs.edit().putBoolean(KEY_CODE_VERIFIED, verified).apply();
    }

    public boolean isVerifiedWithTemp() {
        return mPrefs.getBoolean(KEY_VERIFIED_WITH_TEMP, false);
    }

    /**
     * Same value as isVerifiedWithTemp, exposed as the Kotlin property verifiedWithTemp.
     */
    public boolean getVerifiedWithTemp() {
        return isVerifiedWithTemp();
    }

    public void setVerifiedWithTemp(boolean temp) {
        mPrefs.edit().putBoolean(KEY_VERIFIED_WITH_TEMP, temp).apply();
    }

    /**
     * Keep-screen-on setting, read by the screens that add FLAG_KEEP_SCREEN_ON.
     */
    public boolean getAwake() {
        return mPrefs.getBoolean(KEY_AWAKE, false);
    }

    public void setAwake(boolean awake) {
        mPrefs.edit().putBoolean(KEY_AWAKE, awake).apply();
    }

    public int getRemineCredit() {
        // Reads 0 when no balance was ever stored.
        return mPrefs.getInt(KEY_REMINE_CREDIT, 0);
    }

    public void setRemineCredit(int credit) {
        mPrefs.edit().putInt(KEY_REMINE_CREDIT, credit).apply();
    }

    /**
     * Reads then writes; because apply() updates the in-memory values at once, two calls in a row
     * see each other's result, e.g. 10 minus 3 stores 7, then minus 2 stores 5.
     */
    public void reduceRemineCredit(int cost) {
        setRemineCredit(getRemineCredit() - cost);
    }

    public boolean hasGotFreeCredits() {
        return mPrefs.getBoolean(KEY_GOT_FREE_CREDITS, false);
    }

    public void setGotFreeCredits(boolean got) {
        mPrefs.edit().putBoolean(KEY_GOT_FREE_CREDITS, got).apply();
    }

    public String getApiKey() {
        // Returns null when no key was ever saved or after saveRecoveryCodeAndRemoveApiKey removed
        // it.
        return mPrefs.getString(KEY_API_KEY, null);
    }

    public void saveApiKey(String apiKey) {
        mPrefs.edit().putString(KEY_API_KEY, apiKey).apply();
    }

    /**
     * True only when the stored key has at least one character; a missing key reads as null and
     * counts as logged out.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(getApiKey());
    }

    public String getRecoveryCode() {
        return mPrefs.getString(KEY_RECOVERY_CODE, null);
    }

    public void saveRecoveryCode(String code) {
        mPrefs.edit().putString(KEY_RECOVERY_CODE, code).apply();
    }

    /**
     * After a recover the old key is void, so it is dropped and the next login fetches a new one.
     */
    public void saveRecoveryCodeAndRemoveApiKey(String code) {
        // One editor, so the new code and the key removal are applied together; afterwards
        // hasLogin is false and hasRecoverCode is true for a non-empty code.
        mPrefs.edit().putString(KEY_RECOVERY_CODE, code).remove(KEY_API_KEY).apply();
    }

    public boolean hasRecoverCode() {
        return !TextUtils.isEmpty(getRecoveryCode());
    }

    public boolean hasBackupSuccess() {
        return mPrefs.getBoolean(KEY_BACKUP_SUCCESS, false);
    }

    public void setBackupSuccess(boolean success) {
        mPrefs.edit().putBoolean(KEY_BACKUP_SUCCESS, success).apply();
    }

    public String getLastBackupTime() {
        // Stored as epoch milliseconds; the default 0 stands for never, which formatTime handles.
        return formatTime(mPrefs.getLong(KEY_LAST_BACKUP_TIME, 0));
    }

    /**
     * Stores the current time as the last backup and returns it as shown text.
     */
    public String setLastBackupTime() {
        // One timestamp is both stored and formatted, so the returned text matches what
        // getLastBackupTime shows later.
        long now = System.currentTimeMillis();
        mPrefs.edit().putLong(KEY_LAST_BACKUP_TIME, now).apply();
        return formatTime(now);
    }

    public String getLastRestoreTime() {
        return formatTime(mPrefs.getLong(KEY_LAST_RESTORE_TIME, 0));
    }

    /**
     * Stores the current time as the last restore and returns it as shown text.
     */
    public String setLastRestoreTime() {
        // Same single-timestamp pattern as setLastBackupTime, under the restore key.
        long now = System.currentTimeMillis();
        mPrefs.edit().putLong(KEY_LAST_RESTORE_TIME, now).apply();
        return formatTime(now);
    }

    /**
     * 0 (never) shows as "--".
     */
    private static String formatTime(long time) {
        return time == 0 ? "--" : TimeUtil.getTimeStringDetail(time);
    }
}
