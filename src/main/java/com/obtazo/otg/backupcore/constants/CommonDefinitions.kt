/*
 * Holds shared string constants for keys, actions, option names and preference names, plus one
 * size limit, so that senders and receivers spell each name the same way. BackupCore, for example,
 * uses KEY_COUNT_TYPE as the intent extra key that carries an OperationType index.
 */
package com.obtazo.otg.backupcore.constants

object CommonDefinitions {
    const val NOTIFICATION_CHANNEL_ID = "nero_biu_notification_channel"
    const val NOTIFICATION_CHANNEL_NAME = "Sample Backup Notification"
    const val ACTION_PC_CONNECTED = "ACTION_PC_CONNECTED"
    const val ACTION_PC_DISCONNECTED = "ACTION_PC_DISCONNECTED"
    /**
     * Unlike the const val entries, these keys are declared var, so any code can reassign them at
     * runtime and every later reader sees the new value.
     */
    var KEY_STATUS = "status"
    var RESTORE_OPTION_OVERWRITE = "overwrite"
    var RESTORE_OPTION_FROM_OTHER_BACKUP= "restore_from_other"
    var KEY_RESULT_RECEIVER = "ResultReceiver"
    var KEY_QUERY_TARGET_ACTION = "Query_Target_Action"
    var KEY_ACTION = "action"
    var KEY_FILES = "Files"
    const val LOG_TAG_BACKUP = "backup_process:"
    var KEY_CURRENT = "current"
    var KEY_SECONDARY_PROGRESS_TAG="secondary_tag"
    var KEY_SECONDARY_PROGRESS_POS="secondary_pos"
    var KEY_SECONDARY_PROGRESS_MAX="secondary_max"
    var KEY_LAST_OPERATION="last_operation"
    var KEY_FINISHED_DATE="Finished_Date"
    var KEY_ERROR_CODE="error_code"
    var KEY_HANDLER_STATUS ="handler_status"
    var KEY_HANDLER_KEYS ="_keys"
    var KEY_CHANGED_CONTENT="Changed_Content"
    var KEY_CHANGED_DATE="Changed_Date"
    /**
     * Unlike the neighbouring keys, this value is a dotted name in the form of an intent action
     * rather than a short extra key.
     */
    var KEY_ACTION_CONTENT_CHANGED="com.obtazo.android.biu.contentchanged"
    var KEY_COUNT_TYPE="Count_type"
    var KEY_SELECTED_DEVICE_NAME="Selected_device_name"
    var KEY_STATUS_CALLBACK_TYPE="Status_Callback_Type"
    var KEY_ALL_COUNTERS="allCounters"
    var KEY_ALL_FILESSIZE="allSize"
    var KEY_ACTION_LOGIN="login"
    /**
     * 1024*1024*2 evaluates to 2097152 bytes. The product is computed in Int, which holds this
     * value, before being stored as a Long.
     */
    val CLOUD_MINI_SIZE:Long=1024*1024*2//2MiB
    const val URL_NERO_EULA="https://login.example/api/website/feedback?client_id=YOUR_CLIENT_ID&type=eula"
    const val URL_NERO_PRIVACY="https://login.example/api/website/feedback?client_id=YOUR_CLIENT_ID&type=privacy"
    const val KEY_MESSAGE_FROM="message_from"
    const val VALUE_MESSAGE_FROM_UI="message_from_ui"
    const val KEY_OP="operation"
    const val PATH_RESTORED = "restored"
    const val POGOPLUG_PREFS_NAME = "pogoplug"
    const val WIFI_PREFS_NAME = "wifi"
}
