/*
 * Copies the device's contact data into the new contacts database: accounts from AccountManager,
 * then groups, profile, profile raw contacts, raw contacts, their data rows and settings from the
 * contacts provider. index calls the table methods in a fixed order because indexRawContacts fills
 * mRawContactsWhiteList, and indexRawContactsData then keeps only the data rows of those raw
 * contacts. Each table method registers its table name and source URI with insertTableUrl, then
 * passes rows to the inherited index in batches of at most 50. In count-only mode the other table
 * methods return 0 at once, so only indexRawContacts does work and its count becomes the total.
 */
package com.obtazo.otg.backupcore.indexer

import android.accounts.AccountManager
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.text.TextUtils
import com.obtazo.otg.backupcore.database.ContactsDataDB
import com.obtazo.otg.backupcore.restorer.ContactsRestorer
import java.io.File

/**
 * The old database file is handed straight to the base class; this class only writes through
 * mNewDataDB.
 */
class ContactsIndexer(oldDataDBFile: File?, newDataDBFile: File?, context: Context) : AbsDataIndexer(oldDataDBFile, newDataDBFile, context) {

    init {
        // Sets mNewDataDB to a ContactsDataDB on the new file before any index call, so
        // insertTableUrl and batch writes go to the contacts tables.
        super.mNewDataDB = ContactsDataDB(mNewDataDBFile)
    }

    /**
     * Runs every table method with the same flag but keeps only the raw-contacts count; the counts
     * returned by the other methods are discarded.
     */
    override fun index(isCountOnly: Boolean): IndexedInfo {
        val info = IndexedInfo();
        indexAccounts(isCountOnly)
        indexGroups(isCountOnly)
        indexProfile(isCountOnly)
        indexProfileRawContact(isCountOnly)
        // Must run before indexRawContactsData, which filters data rows by the whitelist filled
        // here.
        info.mTotalCount = indexRawContacts(isCountOnly).toLong()
        indexRawContactsData(isCountOnly)
        indexSettings(isCountOnly)

        // The new database file goes into mIndexedFiles only when it is set, at least one raw
        // contact was counted and compareDataDBFileMD5 returns false; otherwise this method leaves
        // mIndexedFiles untouched.
        if (null != mNewDataDBFile && info.mTotalCount > 0 && !compareDataDBFileMD5()) {
            info.mIndexedFiles = ArrayList()
            info.mIndexedFiles!!.add(mNewDataDBFile!!)
        }

        return info
    }

    // Ids of the indexed raw contacts; only data rows belonging to them are indexed
    private val mRawContactsWhiteList: HashMap<Long, Long> = HashMap<Long, Long>()

    /**
     * Reads accounts from AccountManager rather than from the contacts provider, so the table is
     * registered with a null URL, and each row holds only the name and type. Returns the number of
     * accounts, or 0 in count-only mode.
     */
    private fun indexAccounts(isCountOnly: Boolean): Int {
        if(isCountOnly) return 0

        mNewDataDB.insertTableUrl("accounts", null)
        val accountMgr: AccountManager = mContext.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        val accounts = accountMgr.accounts
        val accountNumber = accounts.size

        if (accounts.size > 0) {
            var data: MutableList<ContentValues> = mutableListOf()
            for (i in 0 until accountNumber) {
                val account = accounts[i]
                val values = ContentValues()
                values.put("account_name", account.name)
                values.put("account_type", account.type)
                data.add(values)
                // rows are written in batches of 50
                if (50 == data.size) {
                    index("accounts", ContactsDataDB.accountsColumnsDescription, data)
                    data.clear()
                }
            }
            // Flushes the last partial batch; for example, 120 accounts are written as 50, 50 and
            // then these 20.
            if (!data.isEmpty()) {
                index("accounts", ContactsDataDB.accountsColumnsDescription, data)
            }
        }

        return accountNumber
    }

    /**
     * Copies each group row with the projectionGroups columns and returns the cursor's row count,
     * which is 0 when the query gives null or no rows. The finally block closes the cursor even if
     * the query or a batch write throws.
     */
    private fun indexGroups(isCountOnly: Boolean): Int {
        if(isCountOnly) return 0

        mNewDataDB.insertTableUrl("groups", ContactsContract.Groups.CONTENT_URI.toString())
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(ContactsContract.Groups.CONTENT_URI, projectionGroups, null, null, null)
            var count = 0
            if (cursor != null && cursor.count > 0) {
                count = cursor.count

                var data: MutableList<ContentValues> = mutableListOf()
                var values: ContentValues

                // The count check above guarantees at least one row, so moving to the first row
                // before the do-while loop visits each row exactly once.
                cursor.moveToFirst()
                do {
                    values = ContentValues()
                    for (i in 0 until cursor.columnCount) {
                        // Every value is read with getString, so numeric columns are stored in
                        // their text form.
                        values.put(cursor.getColumnName(i), cursor.getString(i))
                    }
                    data.add(values)
                    if (50 == data.size) {
                        index("groups", ContactsDataDB.groupsColumnsDescription, data)
                        data.clear()
                    }
                } while (cursor.moveToNext())
                if (!data.isEmpty()) {
                    index("groups", ContactsDataDB.groupsColumnsDescription, data)
                }
            }
            return count
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Copies the user's own profile rows the same way as indexGroups; the null projection takes
     * every column the provider returns for this URI.
     */
    private fun indexProfile(isCountOnly: Boolean): Int {
        if(isCountOnly) return 0

        val url = Uri.parse("content://com.android.contacts/profile")
        mNewDataDB.insertTableUrl("profile", url.toString())
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(url, null, null, null, null)
            var count = 0
            if (cursor != null && cursor.count > 0) {
                count = cursor.count

                var data: MutableList<ContentValues> = mutableListOf()
                var values: ContentValues

                cursor.moveToFirst()
                do {
                    values = ContentValues()
                    for (i in 0 until cursor.columnCount) {
                        values.put(cursor.getColumnName(i), cursor.getString(i))
                    }
                    data.add(values)
                    if (50 == data.size) {
                        index("profile", ContactsDataDB.profileColumnsDescription, data)
                        data.clear()
                    }
                } while (cursor.moveToNext())
                if (!data.isEmpty()) {
                    index("profile", ContactsDataDB.profileColumnsDescription, data)
                }
            }
            return count
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Copies the raw contacts behind the profile the same way, again taking every column the
     * provider returns.
     */
    private fun indexProfileRawContact(isCountOnly: Boolean): Int {
        if(isCountOnly) return 0

        val url = Uri.parse("content://com.android.contacts/profile/raw_contacts")
        mNewDataDB.insertTableUrl("profileRawContact", url.toString())
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(url, null, null, null, null)
            var count = 0
            if (cursor != null && cursor.count > 0) {
                count = cursor.count

                var data: MutableList<ContentValues> = mutableListOf()
                var values: ContentValues

                cursor.moveToFirst()
                do {
                    values = ContentValues()
                    for (i in 0 until cursor.columnCount) {
                        values.put(cursor.getColumnName(i), cursor.getString(i))
                    }
                    data.add(values)
                    if (50 == data.size) {
                        index("profileRawContact", ContactsDataDB.profileRawContactColumnsDescription, data)
                        data.clear()
                    }
                } while (cursor.moveToNext())
                if (!data.isEmpty()) {
                    index("profileRawContact", ContactsDataDB.profileRawContactColumnsDescription, data)
                }
            }
            return count
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Reads raw contacts not marked deleted. In count-only mode nothing is written, and only rows
     * whose account type passes ContactsRestorer.isAccountTypeNeedSync are counted. Otherwise
     * every row is counted, its id is added to the whitelist and its columns are copied as
     * strings. The table URL is registered in both modes.
     */
    private fun indexRawContacts(isCountOnly: Boolean): Long {
        mNewDataDB.insertTableUrl("rawContacts", ContactsContract.RawContacts.CONTENT_URI.toString())
        // Clearing first stops ids left from an earlier call on this instance from letting
        // unrelated data rows through.
        mRawContactsWhiteList.clear()
        var cursor: Cursor? = null
        try {
            // The selection DELETED != 1 leaves out raw contacts that the provider has marked as
            // deleted.
            cursor = mContext.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, projectionRawContactMetaInfo, ContactsContract.RawContacts.DELETED + " != 1", null, null)
            var count: Long = 0
            if (cursor != null && cursor.count > 0) {
                var idIndex = cursor.getColumnIndex(ContactsContract.RawContacts._ID)
                var accountTypeIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
                var data: MutableList<ContentValues> = mutableListOf()
                var values: ContentValues

                cursor.moveToFirst()
                do {
                    if(isCountOnly){
                        // when only counting, skip contacts of accounts that are not synced
                        val accountType = cursor.getString(accountTypeIndex)
                        if(ContactsRestorer.isAccountTypeNeedSync(accountType)){
                            count++
                        }
                    }else{
                        // Here every row counts, whatever its account type, so this total can
                        // differ from a count-only run over the same data.
                        count++
                        val contactId = cursor.getLong(idIndex)
                        // Only the key is used; the 0L value is never read in this class.
                        mRawContactsWhiteList.put(contactId, 0L)
                        values = ContentValues()
                        for (i in 0 until cursor.columnCount) {
                            values.put(cursor.getColumnName(i), cursor.getString(i))
                        }
                        data.add(values)
                        if (50 == data.size) {
                            index("rawContacts", ContactsDataDB.rawContactMetaInfoColumnsDescription, data)
                            data.clear()
                        }
                    }
                } while (cursor.moveToNext())
                if (!data.isEmpty()) {
                    index("rawContacts", ContactsDataDB.rawContactMetaInfoColumnsDescription, data)
                }
            }
            return count
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Queries every data row and keeps only those whose raw_contact_id is in the whitelist, so it
     * depends on indexRawContacts having run earlier in the same call. Returns the number of rows
     * kept, not the cursor's row count.
     */
    private fun indexRawContactsData(isCountOnly: Boolean): Int {
        if(isCountOnly) return 0

        mNewDataDB.insertTableUrl("rawContactsData", ContactsContract.Data.CONTENT_URI.toString())
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(ContactsContract.Data.CONTENT_URI, projectionRawContactData, null, null, null)
            var count = 0
            if (cursor != null && cursor.count > 0) {
                val rawContactIndex = cursor.getColumnIndex("raw_contact_id")
                var data: MutableList<ContentValues> = mutableListOf()
                var values: ContentValues

                cursor.moveToFirst()
                do {
                    // For example, with whitelisted ids 5 and 7, a row whose raw_contact_id is 9
                    // is skipped and not counted.
                    val contactId = cursor.getLong(rawContactIndex)
                    if (mRawContactsWhiteList.containsKey(contactId)) {
                        count++
                        values = ContentValues()
                        for (i in 0 until cursor.columnCount) {
                            val columnName = cursor.getColumnName(i)
                            // _id is always copied as a string and skips the type lookup below.
                            if (TextUtils.equals(columnName, BaseColumns._ID)) {
                                values.put(columnName, cursor.getString(i))
                                continue
                            }
                            // store by declared column type; string columns fall back to blob if not readable as text
                            val type = ContactsDataDB.rawContactDataDefaultColumnsDescription.getColumnType(columnName)
                            // A column with no declared type in
                            // rawContactDataDefaultColumnsDescription is left out of the stored
                            // row.
                            if (null != type) {
                                if(String::class.java.isAssignableFrom(type)) {
                                    try{
                                        values.put(columnName, cursor.getString(i))
                                    }catch(ex: SQLiteException){
                                        values.put(columnName, cursor.getBlob(i))
                                    }
                                }else{
                                    values.put(columnName, cursor.getBlob(i))
                                }
                            }
                        }
                        data.add(values)
                        if (50 == data.size) {
                            index("rawContactsData", ContactsDataDB.rawContactDataDefaultColumnsDescription, data)
                            data.clear()
                        }
                    }
                } while (cursor.moveToNext())
                if (!data.isEmpty()) {
                    index("rawContactsData", ContactsDataDB.rawContactDataDefaultColumnsDescription, data)
                }
            }
            return count
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Copies the per-account settings rows with the projectionSettings columns as strings and
     * returns the provider's row count.
     */
    private fun indexSettings(isCountOnly: Boolean): Int {
        if(isCountOnly) return 0

        mNewDataDB.insertTableUrl("settings", ContactsContract.Settings.CONTENT_URI.toString())
        var cursor: Cursor? = null
        try {
            cursor = mContext.contentResolver.query(ContactsContract.Settings.CONTENT_URI, projectionSettings, null, null, null)
            var count = 0
            if (cursor != null && cursor.count > 0) {
                count = cursor.count

                var data: MutableList<ContentValues> = mutableListOf()
                var values: ContentValues

                cursor.moveToFirst()
                do {
                    values = ContentValues()
                    for (i in 0 until cursor.columnCount) {
                        values.put(cursor.getColumnName(i), cursor.getString(i))
                    }
                    data.add(values)
                    if (50 == data.size) {
                        index("settings", ContactsDataDB.settingsColumnsDescription, data)
                        data.clear()
                    }
                } while (cursor.moveToNext())
                if (!data.isEmpty()) {
                    index("settings", ContactsDataDB.settingsColumnsDescription, data)
                }
            }
            return count
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Column lists for the provider queries. Only projectionRawContactData is visible outside this
     * class.
     */
    companion object {
        private val projectionGroups = arrayOf(
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.NOTES,
                ContactsContract.Groups.SYSTEM_ID,
                ContactsContract.Groups.GROUP_VISIBLE,
                ContactsContract.Groups.DELETED,
                ContactsContract.Groups.SHOULD_SYNC,
                ContactsContract.Groups.ACCOUNT_NAME,
                ContactsContract.Groups.ACCOUNT_TYPE
        )

        /**
         * ACCOUNT_TYPE must stay in this list because count-only mode reads it to decide which
         * rows to count, and _ID supplies the whitelist keys.
         */
        private val projectionRawContactMetaInfo = arrayOf(
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.AGGREGATION_MODE,
                ContactsContract.RawContacts.DELETED,
                ContactsContract.RawContacts.TIMES_CONTACTED,
                ContactsContract.RawContacts.LAST_TIME_CONTACTED,
                ContactsContract.RawContacts.STARRED,
                ContactsContract.RawContacts.CUSTOM_RINGTONE,
                ContactsContract.RawContacts.SEND_TO_VOICEMAIL,
                ContactsContract.RawContacts.SOURCE_ID,
                ContactsContract.RawContacts.DIRTY,
                ContactsContract.RawContacts.SYNC1,
                ContactsContract.RawContacts.SYNC2,
                ContactsContract.RawContacts.SYNC3,
                ContactsContract.RawContacts.SYNC4,
                ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.RawContacts.ACCOUNT_TYPE
        )
        /**
         * Exposed as a plain static field for Java callers. Data rows are read with exactly these
         * columns, and raw_contact_id must stay because the whitelist filter reads it.
         */
        @JvmField
        val projectionRawContactData = arrayOf(
                "_id",
                "mimetype",
                "raw_contact_id",
                "is_primary",
                "is_super_primary",
                "data_version",
                "data1",
                "data2",
                "data3",
                "data4",
                "data5",
                "data6",
                "data7",
                "data8",
                "data9",
                "data10",
                "data11",
                "data12",
                "data13",
                "data14",
                "data15",
                "data_sync1",
                "data_sync2",
                "data_sync3",
                "data_sync4"
        )

        private val projectionSettings = arrayOf(
                ContactsContract.Settings.ACCOUNT_NAME,
                ContactsContract.Settings.ACCOUNT_TYPE,
                ContactsContract.Settings.SHOULD_SYNC,
                ContactsContract.Settings.UNGROUPED_VISIBLE,
                ContactsContract.Settings.ANY_UNSYNCED,
                "summ_count",
                "summ_phones"
        )
    }
}
