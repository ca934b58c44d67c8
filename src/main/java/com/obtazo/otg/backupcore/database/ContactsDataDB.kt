/*
 * Passes a database file to AbstractDataDB and, on construction, calls ensureDataTableExists for
 * seven contact tables, each paired with a fixed column description. The descriptions are built
 * once in the companion object and shared by every instance, and by other code through the
 * @JvmField fields. The count override reports how many raw contact rows have an account type that
 * ContactsRestorer says needs sync, not the total row count.
 */
package com.obtazo.otg.backupcore.database

import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.restorer.ContactsRestorer
import java.io.File

class ContactsDataDB @Throws(DatabaseException::class) constructor(databaseFile: File?) :
    AbstractDataDB(databaseFile) {
    /**
     * Table names are compile-time constants, so other code can use them in queries and stay in
     * step with the tables checked in init.
     */
    companion object {
        const val TBL_ACCOUNTS: String = "accounts"
        const val TBL_GROUPS: String = "groups"
        const val TBL_PROFILE: String = "profile"
        const val TBL_PROFILE_RAW_CONTACT: String = "profileRawContact"
        const val TBL_RAW_CONTACTS: String = "rawContacts"
        const val TBL_RAW_CONTACTS_DATA: String = "rawContactsData"
        const val TBL_SETTINGS: String = "settings"

        /**
         * Each description is built once when the companion object initializes and is reused by
         * every ContactsDataDB. Because ColumnsDescription hands out its live key lists, changing
         * one here affects all later table checks.
         */
        @JvmField
        val accountsColumnsDescription = prepareAccountColumnDescription()
        @JvmField
        val groupsColumnsDescription = groupsColumnsColumnDescription()
        @JvmField
        val profileColumnsDescription = profileColumnsDescription()
        @JvmField
        val profileRawContactColumnsDescription = profileRawContactColumnsDescription()
        @JvmField
        val rawContactMetaInfoColumnsDescription = prepareRawColumnsColumnDescription()
        @JvmField
        val rawContactDataDefaultColumnsDescription =
            rawContactDataDefaultColumnsDescription()
        @JvmField
        val settingsColumnsDescription = settingsColumnsDescription()

        /**
         * Accounts are keyed on the pair account_name and account_type. Both are also compare
         * columns, so the generated definition marks them NOT NULL and ends with PRIMARY KEY (
         * account_name, account_type).
         */
        private fun prepareAccountColumnDescription(): ColumnsDescription {
            val model = ColumnsDescription()
            model.put("account_name", String::class.java)
            model.put("account_type", String::class.java)
            model.addPrimaryColumn("account_name")
            model.addPrimaryColumn("account_type")
            model.addCompareColumn("account_name")
            model.addCompareColumn("account_type")
            return model
        }

        /**
         * Groups are keyed by the integer _id alone. Every other column, including flags such as
         * deleted and group_visible, maps to TEXT, and with no compare columns none of them is NOT
         * NULL.
         */
        private fun groupsColumnsColumnDescription(): ColumnsDescription {
            val model = ColumnsDescription()
            model.put("_id", Int::class.java)
            model.put("title", String::class.java)
            model.put("notes", String::class.java)
            model.put("system_id", String::class.java)
            model.put("group_visible", String::class.java)
            model.put("deleted", String::class.java)
            model.put("should_sync", String::class.java)
            model.put("account_name", String::class.java)
            model.put("account_type", String::class.java)
            model.addPrimaryColumn("_id")
            return model
        }


        /**
         * Profile rows keep _id as INTEGER and all other fields, including counters and timestamps
         * such as times_contacted and last_time_contacted, as TEXT.
         */
        private fun profileColumnsDescription(): ColumnsDescription {
            val model = ColumnsDescription()
            model.put("_id", Int::class.java)
            model.put("times_contacted", String::class.java)
            model.put("contact_status", String::class.java)
            model.put("phonetic_name", String::class.java)
            model.put("phonetic_name_style", String::class.java)
            model.put("is_user_profile", String::class.java)
            model.put("lookup", String::class.java)
            model.put("contact_status_icon", String::class.java)
            model.put("last_time_contacted", String::class.java)
            model.put("display_name_source", String::class.java)
            model.put("photo_uri", String::class.java)
            model.put("photo_thumb_uri", String::class.java)
            model.put("contact_chat_capability", String::class.java)
            model.put("photo_id", String::class.java)
            model.put("send_to_voicemail", String::class.java)
            model.put("custom_ringtone", String::class.java)
            model.put("name_raw_contact_id", String::class.java)
            model.put("photo_file_id", String::class.java)
            model.put("has_phone_number", String::class.java)
            model.put("contact_status_label", String::class.java)
            model.put("display_name", String::class.java)
            model.put("sort_key_alt", String::class.java)
            model.put("in_visible_group", String::class.java)
            model.put("starred", String::class.java)
            model.put("display_name_alt", String::class.java)
            model.put("sort_key", String::class.java)
            model.put("contact_presence", String::class.java)
            model.put("contact_status_res_package", String::class.java)
            model.put("contact_status_ts", String::class.java)
            model.addPrimaryColumn("_id")
            return model
        }

        /**
         * Follows the same layout rule as profile: an integer _id primary key with every other
         * column TEXT. The column set overlaps rawContacts but adds display-name, sort-key and
         * profile-flag columns.
         */
        private fun profileRawContactColumnsDescription(): ColumnsDescription {
            val model = ColumnsDescription()
            model.put("_id", Int::class.java)
            model.put("times_contacted", String::class.java)
            model.put("phonetic_name", String::class.java)
            model.put("data_set", String::class.java)
            model.put("phonetic_name_style", String::class.java)
            model.put("contact_id", String::class.java)
            model.put("version", String::class.java)
            model.put("last_time_contacted", String::class.java)
            model.put("aggregation_mode", String::class.java)
            model.put("name_verified", String::class.java)
            model.put("dirty", String::class.java)
            model.put("display_name_source", String::class.java)
            model.put("send_to_voicemail", String::class.java)
            model.put("account_type", String::class.java)
            model.put("account_type_and_data_set", String::class.java)
            model.put("custom_ringtone", String::class.java)
            model.put("sync4", String::class.java)
            model.put("sync3", String::class.java)
            model.put("sync2", String::class.java)
            model.put("sync1", String::class.java)
            model.put("deleted", String::class.java)
            model.put("account_name", String::class.java)
            model.put("display_name", String::class.java)
            model.put("raw_contact_is_user_profile", String::class.java)
            model.put("sort_key_alt", String::class.java)
            model.put("starred", String::class.java)
            model.put("sort_key", String::class.java)
            model.put("display_name_alt", String::class.java)
            model.put("sourceid", String::class.java)
            model.addPrimaryColumn("_id")
            return model
        }

        /**
         * Describes the rawContacts table whose account_type column count reads. _id is the only
         * INTEGER column, and contact_id stays TEXT.
         */
        private fun prepareRawColumnsColumnDescription(): ColumnsDescription {
            val model = ColumnsDescription()
            model.put("_id", Int::class.java)
            model.put("contact_id", String::class.java)
            model.put("aggregation_mode", String::class.java)
            model.put("deleted", String::class.java)
            model.put("times_contacted", String::class.java)
            model.put("last_time_contacted", String::class.java)
            model.put("starred", String::class.java)
            model.put("custom_ringtone", String::class.java)
            model.put("send_to_voicemail", String::class.java)
            model.put("sourceid", String::class.java)
            model.put("dirty", String::class.java)
            model.put("sync1", String::class.java)
            model.put("sync2", String::class.java)
            model.put("sync3", String::class.java)
            model.put("sync4", String::class.java)
            model.put("account_name", String::class.java)
            model.put("account_type", String::class.java)
            model.addPrimaryColumn("_id")
            return model
        }

        /**
         * Defines a generic data-row layout: an INTEGER _id key, mimetype and raw_contact_id as
         * TEXT, then data1 to data14 as TEXT.
         */
        private fun rawContactDataDefaultColumnsDescription(): ColumnsDescription {
            val columns = ColumnsDescription()
            columns.put("_id", Int::class.java)
            columns.put("mimetype", String::class.java)
            columns.put("raw_contact_id", String::class.java)
            columns.put("is_primary", String::class.java)
            columns.put("is_super_primary", String::class.java)
            columns.put("data_version", String::class.java)
            columns.put("data_sync1", String::class.java)
            columns.put("data_sync2", String::class.java)
            columns.put("data_sync3", String::class.java)
            columns.put("data_sync4", String::class.java)
            columns.put("data1", String::class.java)
            columns.put("data2", String::class.java)
            columns.put("data3", String::class.java)
            columns.put("data4", String::class.java)
            columns.put("data5", String::class.java)
            columns.put("data6", String::class.java)
            columns.put("data7", String::class.java)
            columns.put("data8", String::class.java)
            columns.put("data9", String::class.java)
            columns.put("data10", String::class.java)
            columns.put("data11", String::class.java)
            columns.put("data12", String::class.java)
            columns.put("data13", String::class.java)
            columns.put("data14", String::class.java)
            // Any maps to neither INTEGER nor TEXT, so data15 is the one BLOB column in this
            // table.
            columns.put("data15", Any::class.java)
            columns.addPrimaryColumn("_id")
            return columns
        }

        /**
         * Keyed and constrained like accounts, so the pair account_name and account_type is both
         * primary key and NOT NULL. The remaining five columns are plain TEXT.
         */
        private fun settingsColumnsDescription(): ColumnsDescription {
            val model = ColumnsDescription()
            model.put("account_name", String::class.java)
            model.put("account_type", String::class.java)
            model.put("should_sync", String::class.java)
            model.put("ungrouped_visible", String::class.java)
            model.put("any_unsynced", String::class.java)
            model.put("summ_count", String::class.java)
            model.put("summ_phones", String::class.java)
            model.addPrimaryColumn("account_name")
            model.addPrimaryColumn("account_type")
            model.addCompareColumn("account_name")
            model.addCompareColumn("account_type")
            return model
        }
    }

    /**
     * Runs after the AbstractDataDB constructor has taken databaseFile. If any call throws,
     * construction fails and the tables listed after it are not reached.
     */
    init {
        ensureDataTableExists(
            TBL_ACCOUNTS,
            accountsColumnsDescription
        )
        ensureDataTableExists(
            TBL_GROUPS,
            groupsColumnsDescription
        )
        ensureDataTableExists(TBL_PROFILE, profileColumnsDescription)
        ensureDataTableExists(
            TBL_PROFILE_RAW_CONTACT,
            profileRawContactColumnsDescription
        )
        ensureDataTableExists(
            TBL_RAW_CONTACTS,
            rawContactMetaInfoColumnsDescription
        )
        ensureDataTableExists(
            TBL_RAW_CONTACTS_DATA,
            rawContactDataDefaultColumnsDescription
        )
        ensureDataTableExists(TBL_SETTINGS, settingsColumnsDescription)
    }

    @Throws(DatabaseException::class)
    override fun count(): Int {
        // Counts rows one by one rather than asking the database for a total, because the filter
        // is ContactsRestorer.isAccountTypeNeedSync and not an SQL condition.
        var count = 0
        // Only the account_type column is requested, which is why getString(0) reads it below.
        val cursor = query(TBL_RAW_CONTACTS, arrayOf("account_type"), null, null, null, null, null)
        // A null cursor or an empty result leaves count at 0. moveToFirst must succeed before the
        // do-while, so the first row is read before moveToNext advances.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val accountType = cursor.getString(0)
                // For example, three rows whose account types pass this check and two that fail
                // give a result of 3.
                if (ContactsRestorer.isAccountTypeNeedSync(accountType)) {
                    count++
                }
            } while (cursor.moveToNext())
        }
        return count
    }
}
