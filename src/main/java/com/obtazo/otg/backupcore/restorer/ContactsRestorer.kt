/*
 * Restores backed-up contacts from one or more ContactsDataDB files into the device contacts
 * provider. A restore runs in a fixed order: settings rows, then groups, then raw contacts with
 * their data rows. Group restore fills a map from backup group ids to device group ids, and the
 * raw-contact pass uses it to rewrite group memberships. Raw contacts are read in RAW_CONTACT_ID
 * order, merged across all backup databases, and matched against device contacts by phone or
 * email. They are then written in batches of raw-contact operations followed by data operations,
 * with progress emitted on backupStateFlow.
 */
package com.obtazo.otg.backupcore.restorer

import android.accounts.AccountManager
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.text.TextUtils
import com.obtazo.otg.BackupState
import com.obtazo.otg.StateInfo
import com.obtazo.otg.backupcore.database.AbstractDataDB
import com.obtazo.otg.backupcore.database.ColumnsDescription
import com.obtazo.otg.backupcore.database.ContactsDataDB
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.indexer.ContactsIndexer
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Keeps one ContactsDataDB per backup file in mDataDBList. Every database-wide read in this class
 * walks that list in order.
 */
class ContactsRestorer : AbsDataRestorer {

    @Throws(DatabaseException::class)
    constructor(
        dataDBFileList: List<File>,
        context: Context,
        backupStateFlow: MutableSharedFlow<BackupState>,
    ) : super(dataDBFileList, context, backupStateFlow) {
        // Each file is wrapped in its own ContactsDataDB, in the order given. The first database's
        // rows therefore drive the main raw-contact pass, and the later ones only fill in missing
        // rows.
        mDataDBList = ArrayList()
        for (dataDBFile in dataDBFileList) {
            mDataDBList!!.add(ContactsDataDB(dataDBFile))
        }
    }

    /**
     * Single-file form: mDataDBList holds exactly one database, so none of the cross-database
     * merging in restoreRawContactsAndData ever runs.
     */
    @Throws(DatabaseException::class)
    constructor(
        dataDBFile: File,
        context: Context?,
        backupStateFlow: MutableSharedFlow<BackupState>,
    ) : super(dataDBFile, context, backupStateFlow) {
        mDataDBList = ArrayList()
        mDataDBList!!.add(ContactsDataDB(dataDBFile))
    }

    /**
     * Order matters here. restoreGroups must finish before restoreRawContactsAndData, because
     * group-membership rows are rewritten using the id map that restoreGroups fills.
     */
    @Throws(BIUException::class, SQLiteException::class)
    override suspend fun restore(isOverWrite: Boolean, isFromOther: Boolean) {
        restoreAccounts()
        restoreContactsSettings(isOverWrite)
        // Maps each backup group _ID to the _ID of the matching or newly inserted device group. An
        // empty map means memberships are written with their backup group ids unchanged.
        val sourceGroupIdMatchTargetGroupIdList = HashMap<Long, Long>()
        restoreGroups(isOverWrite, sourceGroupIdMatchTargetGroupIdList)
        restoreRawContactsAndData(isFromOther, sourceGroupIdMatchTargetGroupIdList)
    }

    @Throws(BIUException::class)
    private fun restoreAccounts() {
        restoreFromContentValues(
            "accounts",
            ContactsDataDB.accountsColumnsDescription,
            object : ContentValuesRestorer {
                @Throws(BIUException::class)
                override fun restoreContentValues(contentValuesList: List<ContentValues>?) {
                    // A null or empty list makes this callback do nothing.
                    if (contentValuesList != null && contentValuesList.size > 0) {
                        for (accountContentValues in contentValuesList) {
                            val accountName =
                                accountContentValues.getAsString(RawContacts.ACCOUNT_NAME)
                            val accountType =
                                accountContentValues.getAsString(RawContacts.ACCOUNT_TYPE)
                            if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountType)) {
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Each backed-up settings row is checked by needInsert. Without overwrite, a row that already
     * matches on the compare columns is kept and the backup row is dropped. With overwrite, the
     * matching device rows are deleted first and the backup row is inserted.
     */
    @Throws(BIUException::class)
    private fun restoreContactsSettings(isOverWrite: Boolean) {
        restoreFromContentValues(
            "settings",
            ContactsDataDB.settingsColumnsDescription,
            object : ContentValuesRestorer {
                @Throws(BIUException::class)
                override fun restoreContentValues(contentValuesList: List<ContentValues>?) {
                    if (contentValuesList != null) {
                        // The sync-adapter flag makes the provider treat these writes as coming
                        // from a sync adapter rather than from a user edit.
                        val settingsUri = ContactsContract.Settings.CONTENT_URI.buildUpon()
                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                            .build()
                        val resolver = mContext!!.contentResolver
                        for (settingsContentValues in contentValuesList) {
                            if (needInsert(resolver, settingsUri, ContactsDataDB.settingsColumnsDescription, settingsContentValues, isOverWrite)
                            ) {
                                // These columns are derived, read-only values in the provider's
                                // settings table, so they are stripped before the insert.
                                settingsContentValues.remove(ContactsContract.Settings.ANY_UNSYNCED)
                                settingsContentValues.remove(ContactsContract.Settings.UNGROUPED_COUNT)
                                settingsContentValues.remove(ContactsContract.Settings.UNGROUPED_WITH_PHONES)
                                resolver.insert(settingsUri, settingsContentValues)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Restores groups that belong to whitelisted or empty account types and records a backup-id to
     * device-id mapping for each one. A group already on the device is reused rather than
     * duplicated.
     */
    @Throws(BIUException::class)
    private fun restoreGroups(
        isOverwirte: Boolean?,
        sourceGroupIdMatchTargetGroupIdList: HashMap<Long, Long>,
    ) {
        restoreFromContentValues(
            "groups",
            ContactsDataDB.groupsColumnsDescription,
            object : ContentValuesRestorer {
                @Throws(BIUException::class)
                override fun restoreContentValues(contentValuesList: List<ContentValues>?) {
                    if (contentValuesList != null) {
                        val groupsUri = ContactsContract.Groups.CONTENT_URI.buildUpon()
                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                            .build()
                        val resolver = mContext!!.contentResolver
                        for (groupsContentValues in contentValuesList) {
                            // Groups of account types outside the whitelist get no mapping, so
                            // memberships pointing at them keep their backup group id later on.
                            if (isAccountTypeNeedSync(groupsContentValues
                                    .getAsString(ContactsContract.Groups.ACCOUNT_TYPE))
                            ) {
                                // An existing group counts as the same group when title, system
                                // id, account name and account type all match
                                // sGroupsCompareColumns.
                                val whereString = getWhereString(sGroupsCompareColumns, groupsContentValues)
                                val whereArgs = getColumnsWhereArgs(sGroupsCompareColumns, groupsContentValues)
                                val groupId = groupsContentValues.getAsLong(ContactsContract.Groups._ID)
                                var cursor: Cursor? = null
                                try {
                                    cursor = resolver.query(
                                        groupsUri,
                                        arrayOf(ContactsContract.Groups._ID),
                                        whereString,
                                        whereArgs,
                                        null
                                    )
                                    // Only the first matching device group is used, and its id
                                    // becomes the target for this backup group.
                                    if (cursor != null && cursor.moveToFirst()) {
                                        val existGroupId = cursor.getLong(0)
                                        sourceGroupIdMatchTargetGroupIdList[groupId] = existGroupId
                                    } else {
                                        groupsContentValues.remove(ContactsContract.Groups._ID)
                                        val uri = resolver.insert(groupsUri, groupsContentValues)
                                        val newGroupId = ContentUris.parseId(uri!!)
                                        sourceGroupIdMatchTargetGroupIdList[groupId] = newGroupId
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Streams raw-contact data rows from every backup database and groups them by raw contact id
     * into RawContactsDataInfo objects. Each object carries the raw contact's own row from the
     * rawContacts table. The objects are handed to handleRawContactsDataInfos in batches of about
     * 50 data rows. One progress event is emitted per raw contact, and a Finished event is emitted
     * at the end.
     */
    @Throws(BIUException::class)
    private suspend fun restoreRawContactsAndData(
        isFromOther: Boolean,
        sourceGroupIdMatchTargetGroupIdList: HashMap<Long, Long>?,
    ) {
        // One StateInfo is reused and mutated for every emitted state, so collectors see the same
        // object with changing counts.
        val singleOperationRestoreInfo = StateInfo()
        if (mDataDBList == null) {
            return
        }
        if (mDataDBList!!.isEmpty()) {
            return
        }

        // The total is the sum of rawContacts row counts across all databases. Example: two files
        // with 10 and 5 rows give totalCount 15, even if some raw contacts appear in both files.
        var totalCount = 0
        for(db in mDataDBList!!) {
            val cursor = db.query(
                "rawContacts",
                arrayOf("COUNT(*)"),
                null,
                null,
                null,
                null,
                null
            )
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    totalCount += cursor.getInt(0)
                }
            } finally {
                cursor?.close()
            }
        }

        singleOperationRestoreInfo.totalCount = totalCount.toLong()
        backupStateFlow.emit(BackupState.Running(singleOperationRestoreInfo))

        // currentRawContactId starts at -1, which means no contact has been seen yet.
        // insertUpdateValueCount counts the data rows collected since the last flush.
        var currentRawContactsDataInfo: RawContactsDataInfo? = null
        var currentRawContactId: Long = -1
        var insertUpdateValueCount = 0
        var currentCount: Long = 0
        val rawContactsDataInfoList = ArrayList<RawContactsDataInfo>()
        // Holds raw contact ids whose data has already been gathered from all databases, or that
        // were skipped for lack of a rawContacts row. Rows for these ids met later in another
        // database are ignored.
        val allCommitedRawContacts = HashSet<Long?>()
        var cursor: Cursor?
        for(db in mDataDBList!!) {
            // Rows are ordered by RAW_CONTACT_ID, so all rows of one raw contact are contiguous in
            // a database. The boundary test below relies on that ordering.
            cursor = db.query(
                "rawContactsData",
                null,
                null,
                null,
                null,
                null,
                ContactsContract.Contacts.Data.RAW_CONTACT_ID
            )
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // Each row is read with the default data-column description, so values are
                        // typed as text or blob per column.
                        val cv =
                            getContentValuesFromCurrentRow(cursor, ContactsDataDB.rawContactDataDefaultColumnsDescription)!!
                        val rawContactId =
                            cv.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)
                        // This check skips rows of contacts already fully merged from an earlier
                        // database, so no contact is restored twice.
                        if (allCommitedRawContacts.contains(rawContactId)) {
                            continue
                        }
                        // A change in id marks the end of the previous contact's rows. The work
                        // below closes that contact before starting the new one.
                        if (rawContactId == null || rawContactId != currentRawContactId) {
                            // Progress is counted once per finished contact. The -1 guard avoids
                            // counting before the first contact.
                            if (currentRawContactId != -1L) {
                                currentCount++
                                singleOperationRestoreInfo.currentCount = currentCount
                                backupStateFlow.emit(BackupState.Running(singleOperationRestoreInfo))
                            }

                            // When there are several databases, the finished contact's rows held
                            // by the other databases are appended now. The contact is then marked
                            // committed, so those databases skip its rows when their own turn
                            // comes.
                            if (currentRawContactsDataInfo != null &&
                                mDataDBList!!.size > 1
                            ) {
                                // Meets a new RawContact, so collect the rest of the current RawContact's data from the other DBs.
                                val restOfDBList =
                                    ArrayList(mDataDBList)
                                // The database being iterated is excluded because its rows for
                                // this contact were already read from the cursor.
                                restOfDBList.remove(db)
                                val selection =
                                    ContactsContract.Contacts.Data.RAW_CONTACT_ID + "=" + currentRawContactId
                                val restContentValues = getSpecificContentValuesFromAllDB(
                                    "rawContactsData",
                                    selection,
                                    ContactsDataDB.rawContactDataDefaultColumnsDescription,
                                    restOfDBList,
                                    false
                                )
                                currentRawContactsDataInfo.addContentValues(restContentValues)
                                insertUpdateValueCount += restContentValues.size
                                allCommitedRawContacts.add(currentRawContactId)
                            }

                            // The flush happens only at a contact boundary, so a contact's rows
                            // are never split across batches. Example: 48 rows collected plus 4
                            // merged rows makes 52 ≥ 50, so the batch is handled and the counters
                            // reset before the new contact starts.
                            if (insertUpdateValueCount >= 50) {
                                // If restorer has collected 50 or more ContentValues, handle them at once.
                                handleRawContactsDataInfos(isFromOther, rawContactsDataInfoList)
                                rawContactsDataInfoList.clear()
                                insertUpdateValueCount = 0
                            }

                            // From here on, currentRawContactId names the contact whose rows are
                            // being collected.
                            currentRawContactId = rawContactId!!
                            val selection =
                                ContactsContract.Contacts.Data._ID + "=" + rawContactId
                            // The contact's own row is looked up by _ID across all databases, and
                            // only the first hit is taken.
                            val list = getSpecificContentValuesFromAllDB(
                                "rawContacts",
                                selection,
                                ContactsDataDB.rawContactMetaInfoColumnsDescription,
                                mDataDBList,
                                true
                            )
                            // Without a rawContacts row the contact cannot be restored. Marking it
                            // committed makes its remaining rows in every database hit the skip
                            // check above.
                            if (list.isEmpty()) {
                                allCommitedRawContacts.add(currentRawContactId)
                                currentRawContactsDataInfo = null
                                continue
                            }
                            // The new info is added to the pending batch right away, and data rows
                            // are appended to it as they stream in.
                            currentRawContactsDataInfo = RawContactsDataInfo(currentRawContactId)
                            currentRawContactsDataInfo
                                .setRawContactValues(list[0])
                            rawContactsDataInfoList.add(currentRawContactsDataInfo)
                        }
                        // Membership rows point at backup group ids. Example: with map entry 3 →
                        // 17, GROUP_ROW_ID 3 is rewritten to "17". An unmapped id is left
                        // unchanged.
                        if (ContactsContract.CommonDataKinds.GroupMembership
                                .CONTENT_ITEM_TYPE == cv.getAsString(ContactsContract.Contacts.Data.MIMETYPE)
                        ) {
                            if (sourceGroupIdMatchTargetGroupIdList != null && !sourceGroupIdMatchTargetGroupIdList.isEmpty()) {
                                val groupId = cv.getAsLong(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)
                                val targetGroupId = sourceGroupIdMatchTargetGroupIdList[groupId]
                                if (targetGroupId != null) {
                                    cv.put(
                                        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                                        targetGroupId.toString()
                                    )
                                }
                            }
                        }
                        // Every data row, including the first row of a new contact, is attached to
                        // the contact currently being collected.
                        currentRawContactsDataInfo!!.addContentValues(cv)
                        insertUpdateValueCount++
                    }
                } finally {
                    cursor.close()
                }
            } else {
                continue
            }

            // The cursor of this DB is exhausted, so collect the rest of the last RawContact's data from the other DBs.
            if (currentRawContactsDataInfo != null) {
                // With a single database, the last contact is left pending in
                // rawContactsDataInfoList and is written by the final flush below.
                if (mDataDBList!!.size > 1) {
                    val restOfDBList =
                        ArrayList(mDataDBList)
                    restOfDBList.remove(db)
                    val selection =
                        ContactsContract.Contacts.Data.RAW_CONTACT_ID + "=" + currentRawContactId
                    val list = getSpecificContentValuesFromAllDB(
                        "rawContactsData",
                        selection,
                        ContactsDataDB.rawContactDataDefaultColumnsDescription,
                        restOfDBList,
                        false
                    )
                    currentRawContactsDataInfo.addContentValues(list)
                    insertUpdateValueCount += list.size
                    allCommitedRawContacts.add(currentRawContactId)
                    currentRawContactsDataInfo = null
                }
            }
            // This emits progress for the last contact read from this database, which the in-loop
            // boundary check never reaches.
            if (currentRawContactId != -1L) {
                currentCount++
                singleOperationRestoreInfo.currentCount = currentCount
                backupStateFlow.emit(BackupState.Running(singleOperationRestoreInfo))
            }
        }
        // Writes whatever is still pending after the last database, including batches below the
        // 50-row threshold.
        if (rawContactsDataInfoList.isNotEmpty()) {
            handleRawContactsDataInfos(isFromOther, rawContactsDataInfoList)
        }

        backupStateFlow.emit(BackupState.Finished(singleOperationRestoreInfo))
    }

    /**
     * Writes one batch of collected contacts in three provider batches. The first updates matched
     * device raw contacts and inserts new ones. The second sets ringtones on contacts. The third
     * updates and inserts data rows. Inserted data rows are re-pointed at the raw contact ids the
     * first batch produced, so that batch must run first.
     */
    @Throws(BIUException::class)
    private fun handleRawContactsDataInfos(
        isFromOther: Boolean,
        rawContactsDataInfoList: List<RawContactsDataInfo>?,
    ) {
        if (rawContactsDataInfoList == null) {
            return
        }
        // Maps each backup raw contact _ID to the _ID the provider assigned when inserting it. It
        // is filled from the first batch's results.
        val sourceRawContactsIdMatchTargetRawContactsIdList =
            HashMap<Long, Long>()
        val updateRawContactsDataValues =
            ArrayList<ContentValues>()
        val insertRawContactsDataInfoList =
            ArrayList<RawContactsDataInfo>()
        val insertRawContactsValues =
            ArrayList<ContentValues>()
        val updateRawContactsValues =
            ArrayList<ContentValues>()
        val insertRawContactsDataValues =
            ArrayList<ContentValues>()
        // Maps a contact id to a custom ringtone, used for the ringtone batch.
        val numbers = HashMap<Long, String>()
        // Kept parallel to insertRawContactsValues, so index n holds the backup id of the n-th
        // inserted raw contact.
        val insertRawContactsIdList = ArrayList<Long>()

        // find a whitelisted account to use as default
        var defaultAccountName = "vnd.sec.contact.phone"
        var defaultAccountType = "vnd.sec.contact.phone"
        // The default account is the first device account whose type is whitelisted. If none is
        // found, the hard-coded pair above, itself a whitelist key, is used. It is applied only to
        // newly inserted contacts that come from another device or from a SIM account.
        val accountManager = mContext!!.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        for (account in accountManager.getAccounts()) {
            if (isAccountTypeNeedSync(account.type)) {
                defaultAccountName = account.name
                defaultAccountType = account.type
                break
            }
        }

        // Contacts whose account type is outside the whitelist are skipped entirely, with no
        // raw-contact or data writes.
        for (rawContactsDataInfo in rawContactsDataInfoList) {
            // check account type
            if (!isAccountTypeNeedSync(rawContactsDataInfo.getAccountType())) {
                continue
            }

            // This is the info's own ContentValues object, not a copy. Edits here, and later
            // setRawContactId calls, all change the values that are queued below.
            val rawContactValues = rawContactsDataInfo.getRawContentValues()
            // The contact id and version are values the provider maintains itself, so they are not
            // written back.
            rawContactValues.remove(RawContacts.CONTACT_ID)
            rawContactValues.remove(RawContacts.VERSION)

            // remove values which are null
            val removeKeys = java.util.ArrayList<String?>()
            // Keys are collected first and removed afterwards, because removing while iterating
            // valueSet would modify the set during iteration.
            for (keySet in rawContactValues.valueSet()) {
                if (keySet.value == null) {
                    removeKeys.add(keySet.key)
                }
            }
            for (key in removeKeys) {
                rawContactValues.remove(key)
            }

            val accountType = rawContactValues.getAsString(RawContacts.ACCOUNT_TYPE)
            // Looks for a device raw contact that shares a phone or email row with this backup
            // contact. A null result means the contact will be inserted as new.
            val rawContactsDataInfoInPhone = getMatchingContactsInPhone(
                rawContactsDataInfo,
                arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
					ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,)
            )
            if (rawContactsDataInfoInPhone != null) {
                // Adopts the device contact's id. This rewrites _ID in the raw values and
                // RAW_CONTACT_ID in every backup data row, so the updates and inserts below target
                // the device contact.
                rawContactsDataInfo.setRawContactId(rawContactsDataInfoInPhone.getRawContactId())
                getInsertAndUpdateContentValuesList(
                    rawContactsDataInfo,
                    rawContactsDataInfoInPhone,
                    insertRawContactsDataValues,
                    updateRawContactsDataValues
                )
                // For a matched contact, dropping the account columns keeps the update from moving
                // the device contact to a different account.
                if (isFromOther || isContactsFromSIM(accountType)) {
                    rawContactValues.remove(RawContacts.ACCOUNT_NAME)
                    rawContactValues.remove(RawContacts.ACCOUNT_TYPE)
                }
                updateRawContactsValues.add(rawContactValues)
                val ringtone = rawContactValues.getAsString(RawContacts.CUSTOM_RINGTONE)
                if (ringtone != null && ringtone.length > 0) {
                    val contactId =
                        rawContactValues.getAsLong(RawContacts.CONTACT_ID)
                    numbers[contactId] = ringtone
                }
            } else {
                // New contacts keep their backup data rows for now. Those rows are re-pointed
                // after the insert batch reports the new ids.
                insertRawContactsDataInfoList.add(rawContactsDataInfo)
                if (isFromOther || isContactsFromSIM(accountType)) {
                    rawContactValues.put(RawContacts.ACCOUNT_NAME, defaultAccountName)
                    rawContactValues.put(RawContacts.ACCOUNT_TYPE, defaultAccountType)
                }
                // The backup id is read before _ID is removed, so the result-mapping loop can
                // translate it later.
                val backupRawContactId =
                    rawContactValues.getAsLong(RawContacts._ID)
                insertRawContactsIdList.add(backupRawContactId)
                rawContactValues.remove(RawContacts._ID)
                insertRawContactsValues.add(rawContactValues)
            }
        }

        val resolver = mContext!!.contentResolver
        var operationList = ArrayList<ContentProviderOperation>()

        // update rawcontacts
        for (cv in updateRawContactsValues) {
            // The selection uses the _ID that setRawContactId wrote, which is the device raw
            // contact id.
            operationList.add(
                ContentProviderOperation.newUpdate(sRawContactsUri)
                    .withValues(cv)
                    .withSelection(
                        ContactsContract.RawContacts._ID + "=" + cv.getAsLong(ContactsContract.RawContacts._ID),
                        null
                    )
                    .build()
            )
        }
        // insert rawcontacts
        for (cv in insertRawContactsValues) {
            // No _ID is sent, so the provider allocates one.
            cv.remove(ContactsContract.RawContacts._ID)
            operationList.add(
                ContentProviderOperation.newInsert(sRawContactsUri)
                    .withValues(cv)
                    .build()
            )
        }
        // Updates are queued before inserts. Update results carry no URI while insert results do,
        // so the results that have a URI line up one-to-one with insertRawContactsIdList.
        if (!operationList.isEmpty()) {
            try {
                val res = resolver.applyBatch(ContactsContract.AUTHORITY, operationList)
                var pos = 0
                // Example: with 2 updates and 3 inserts, res has 5 entries, and entries 2, 3 and 4
                // carry URIs. They map insertRawContactsIdList[0], [1] and [2] to the new ids.
                for (i in res.indices) {
                    if (res[i].uri != null) {
                        val backupRawContactId = insertRawContactsIdList[pos]
                        sourceRawContactsIdMatchTargetRawContactsIdList[backupRawContactId] = ContentUris.parseId(
                            res[i].uri!!
                        )
                        pos++
                    }
                }
            } catch (e: RemoteException) {
                // Provider failures are rethrown as BIUException with a detail code. This aborts
                // the rest of this batch and the whole restore pass.
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_REMOTEEXCEPTION)
            } catch (e: OperationApplicationException) {
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_OPERATIONAPPLICATION)
            } catch (e: Exception) {
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_OPERATIONAPPLICATION)
            }
        }

        // update ringtone here directly
        if (!numbers.isEmpty()) {
            // Ringtones are written to aggregated contacts, keyed by contact id, in a separate
            // batch.
            val changeRingUri = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build()
            operationList = ArrayList<ContentProviderOperation>()
            val iterator = numbers.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                operationList.add(
                    ContentProviderOperation.newUpdate(changeRingUri)
                        .withValue(Contacts._ID, key)
                        .withValue(Contacts.CUSTOM_RINGTONE, numbers[key])
                        .withSelection(Contacts._ID + "=" + key, null)
                        .build()
                )
            }
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, operationList)
            } catch (e: RemoteException) {
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_REMOTEEXCEPTION)
            } catch (e: OperationApplicationException) {
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_OPERATIONAPPLICATION)
            }
        }

        // change insertRawContactsDataValues
        if (!insertRawContactsDataInfoList.isEmpty()) {
            // A new contact whose backup id has no mapping contributes no data rows, so its data
            // is not written.
            for (rawContactsDataInfo in insertRawContactsDataInfoList) {
                val targetRawContactsId =
                    sourceRawContactsIdMatchTargetRawContactsIdList[rawContactsDataInfo.getRawContactId()]
                if (targetRawContactsId != null) {
                    // This re-points every data row of the new contact from the backup raw contact
                    // id to the device id before the rows are queued.
                    rawContactsDataInfo.setRawContactId(targetRawContactsId)
                    insertRawContactsDataValues.addAll(rawContactsDataInfo.allContentValues)
                }
            }
        }


        // update rawcontactsData
        val updateUri = ContactsContract.Data.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build()
        // Data updates come from matched contacts, and data inserts come from both matched and new
        // contacts. They go to the provider in one batch.
        operationList = ArrayList<ContentProviderOperation>()
        for (cv in updateRawContactsDataValues) {
            operationList.add(
                ContentProviderOperation.newUpdate(updateUri)
                    .withValues(cv)
                    .withSelection(
                        ContactsContract.Contacts.Data._ID + "=" + cv.getAsLong(ContactsContract.Contacts.Data._ID),
                        null
                    )
                    .build()
            )
        }
        // insert rawcontactsData
        for (cv in insertRawContactsDataValues) {
            // Data rows are always inserted with a provider-assigned _ID.
            cv.remove(ContactsContract.Contacts.Data._ID)
            operationList.add(ContentProviderOperation.newInsert(updateUri).withValues(cv).build())
        }
        if (!operationList.isEmpty()) {
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, operationList)
            } catch (e: RemoteException) {
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_REMOTEEXCEPTION)
            } catch (e: OperationApplicationException) {
                throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_OPERATIONAPPLICATION)
            }
        }
    }

    /**
     * Runs the same selection against each listed database in order and converts each row with the
     * given column description. With onlyGetFirst, the result stops at the first row found in any
     * database. A missing argument or an empty database list gives an empty list.
     */
    @Throws(BIUException::class)
    private fun getSpecificContentValuesFromAllDB(
        tableName: String?,
        where: String?,
        columnsDescription: ColumnsDescription?,
        dataDBList: List<AbstractDataDB>?,
        onlyGetFirst: Boolean,
    ): List<ContentValues?> {
        val list: MutableList<ContentValues?> = ArrayList<ContentValues?>()
        if (tableName == null || columnsDescription == null || dataDBList == null || dataDBList.isEmpty()) {
            return list
        }

        var cursor: Cursor?
        for (dataDB in dataDBList) {
            // The where string is passed without arguments, so callers build it with the id
            // inlined.
            cursor = dataDB.query(tableName, null, where, null, null, null, null)
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        val contentValues = getContentValuesFromCurrentRow(cursor, columnsDescription)
                        list.add(contentValues)
                        if (onlyGetFirst) {
                            return list
                        }
                    }
                } finally {
                    cursor.close()
                }
            }
        }
        return list
    }

    /**
     * Decides, for each backup data row of a matched contact, whether it is dropped, inserted or
     * turned into an update of a device row. Rows equal on their compare columns to a device row
     * of the same mimetype are dropped. The lists passed in are appended to, and the backup
     * ContentValues themselves are modified.
     */
    @Throws(BIUException::class)
    private fun getInsertAndUpdateContentValuesList(
        contactsToBeRestored: RawContactsDataInfo?,
        contactsInPhone: RawContactsDataInfo?,
        insertContentValuesList: MutableList<ContentValues>?,
        updateContentValuesList: MutableList<ContentValues>?,
    ) {
        if (contactsToBeRestored == null || contactsInPhone == null || insertContentValuesList == null || updateContentValuesList == null) {
            return
        }

        // Rows are compared only within the same mimetype, using the compare columns chosen for
        // that mimetype.
        val allContentValuesToBeRestored: List<ContentValues> = contactsToBeRestored.allContentValues
        findContentValues@ for (contentValuesToBeRestored in allContentValuesToBeRestored) {
            val mimeType =
                contentValuesToBeRestored.getAsString(ContactsContract.Contacts.Data.MIMETYPE)
            val contentValuesByMimeTypeInPhone =
                contactsInPhone.getContentValuesByMimeType(mimeType)
            // getContentValuesByMimeType returns null only for a null or empty mimetype. Otherwise
            // the result is a list, possibly empty.
            if (contentValuesByMimeTypeInPhone != null) {
                for (contentValuesInPhone in contentValuesByMimeTypeInPhone) {
                    if (compareContentValues(
                            contentValuesToBeRestored,
                            contentValuesInPhone,
                            getCompareColumnsByMimeType(mimeType)
                        )
                    ) { // The one to be restored has the same info in Phone, so continue
                        continue@findContentValues
                    }
                }
            }

            // Not found the same info in Phone, decide to insert directly or update
            if (isUpdateForMimeType(mimeType)) {
                // Single-valued kinds with no device row of that mimetype are inserted like any
                // other row.
                if (contentValuesByMimeTypeInPhone == null || contentValuesByMimeTypeInPhone.isEmpty()) { // Not found related info in Phone, just insert
                    contentValuesToBeRestored.remove(Data._ID)
                    insertContentValuesList.add(contentValuesToBeRestored)
                } else {
                    // Update mimetypes expect at most one device row per raw contact. Two or more
                    // throws BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_STRATEGY), which aborts the whole batch.
                    if (contentValuesByMimeTypeInPhone.size > 1) {
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_STRATEGY)
                    }

                    // Found info related with the same mimetype, just update them
                    val contentValuesTobeUpdate = contentValuesByMimeTypeInPhone[0]
                    // The backup row borrows the device row's _ID, so the update overwrites that
                    // row. Example: device Note "b" with _ID 40 and backup Note "a" produces an
                    // update of row 40 to "a".
                    contentValuesToBeRestored.put(Data._ID, contentValuesTobeUpdate!!.getAsLong(Data._ID))
                    updateContentValuesList.add(contentValuesToBeRestored)
                }
            } else { // For other mimetype, just insert them
                // Multi-valued kinds, such as phone, email and event, always add a new row when no
                // identical one exists.
                contentValuesToBeRestored.remove(Data._ID)
                insertContentValuesList.add(contentValuesToBeRestored)
            }
        }
    }

    /**
     * Finds a device raw contact that matches the backup contact, or returns null. The backup
     * contact must have a row of one of compareRowMimeTypes. If it has a structured name, device
     * contacts with the same name are checked for a matching compare row. Otherwise the compare
     * rows themselves are searched directly. Device SIM contacts are skipped unless the backup
     * contact is from a SIM as well.
     */
    private fun getMatchingContactsInPhone(
        rawContactsDataInfo: RawContactsDataInfo?,
        compareRowMimeTypes: Array<String?>?,
    ): RawContactsDataInfo? {
        if (rawContactsDataInfo == null ||
            compareRowMimeTypes == null ||
            compareRowMimeTypes.isEmpty()
        ) {
            return null
        }

        var foundContentValuesListInPhone: MutableList<ContentValues?>? = null
        // The loop stops at the first mimetype that has rows. Only the presence of such a row is
        // needed here, and the variable is reused for the name rows below.
        for (mimeType in compareRowMimeTypes) {
            foundContentValuesListInPhone = rawContactsDataInfo.getContentValuesByMimeType(mimeType)
            if (foundContentValuesListInPhone != null && !foundContentValuesListInPhone.isEmpty()) {
                break
            }
        }
        if (foundContentValuesListInPhone == null || foundContentValuesListInPhone.isEmpty()) {
            return null
        }
        val resolver = mContext!!.contentResolver
        // The name branch is taken only when the backup contact has a structured-name row. Only
        // its first name row is used for the search.
        foundContentValuesListInPhone =
            rawContactsDataInfo.getContentValuesByMimeType(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
        if (foundContentValuesListInPhone != null && foundContentValuesListInPhone.size > 0) {
            val contentValues = foundContentValuesListInPhone[0]
            val compareColumns = sStructuredNameCompareColumns
            val rawDataWhereString = getWhereString(compareColumns, contentValues)
            val rawDataWhereArgs = getColumnsWhereArgs(compareColumns, contentValues)
            var matchedRawContactsDataInfo: RawContactsDataInfo? = null
            // This returns the device data rows whose name columns equal the backup name, one
            // RAW_CONTACT_ID per hit.
            val cursor = resolver.query(
                sRawContactsDataUri,
                arrayOf(Data.RAW_CONTACT_ID),
                rawDataWhereString,
                rawDataWhereArgs,
                null
            )
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val rawContactId = cursor.getLong(0)
                        // Looks up the device raw contact's account type. A raw contact that
                        // cannot be found is skipped.
                        val cursor2 = resolver.query(
                            sRawContactsUri,
                            arrayOf<String?>(ContactsContract.RawContacts.ACCOUNT_TYPE),
                            ContactsContract.RawContacts._ID + "=" + rawContactId,
                            null,
                            null
                        )
                        try {
                            if (cursor2 == null || !cursor2.moveToFirst()) {
                                continue
                            }
                            val accountType = cursor2.getString(0)
                            // Skip contacts in phone that are from SIM, unless the contact to be restored is also from SIM.
                            if (isContactsFromSIM(rawContactsDataInfo.getAccountType())
                                || !isContactsFromSIM(accountType)
                            ) {
                                // Loads all data rows of the candidate with the indexer's
                                // projection, so they can be compared row by row.
                                val contactsDataCursor = resolver.query(
                                    sRawContactsDataUri,
                                    ContactsIndexer.projectionRawContactData,
                                    Data.RAW_CONTACT_ID + "=" + rawContactId,
                                    null,
                                    null
                                )
                                try {
                                    // An empty candidate is skipped.
                                    val info =
                                        getRawContactsDataInfoFromCursor(contactsDataCursor) ?: continue
                                    // A name match alone is not enough: at least one phone or
                                    // email row must also be equal on its compare columns. The
                                    // first candidate that passes is returned.
                                    if (checkAnyRowMatched(
                                            rawContactsDataInfo,
                                            info,
                                            compareRowMimeTypes
                                        )
                                    ) {
                                        matchedRawContactsDataInfo = info
                                        break
                                    }
                                } finally {
                                    contactsDataCursor?.close()
                                }
                            }
                        } finally {
                            cursor2?.close()
                        }
                    }
                }
            } finally {
                cursor?.close()
            }
            return matchedRawContactsDataInfo
        } else {
            // Without a name, one OR-joined selection is built with a parenthesised clause per
            // phone or email row. Example: two phone rows give "(…) OR (…)", with both rows'
            // arguments appended in the same order.
            val rawMatchWhereString = StringBuilder()
            val whereArgs = ArrayList<String?>()
            for (mimetype in compareRowMimeTypes) {
                val myContentValuesList: MutableList<ContentValues?>? = rawContactsDataInfo.getContentValuesByMimeType(mimetype)
                if (myContentValuesList != null && myContentValuesList.size > 0) {
                    for (myContentValues in myContentValuesList) {
                        val whereString = getWhereString(
                            getCompareColumnsByMimeType(mimetype),
                            myContentValues
                        )
                        val columnsWhereArgs = getColumnsWhereArgs(
                            getCompareColumnsByMimeType(mimetype),
                            myContentValues
                        )
                        // Clauses and arguments are appended in lockstep, so the placeholders stay
                        // aligned with whereArgs.
                        if (whereString != null && whereString.length > 0) {
                            if (rawMatchWhereString.length > 0) {
                                rawMatchWhereString.append(" OR ")
                            }
                            rawMatchWhereString.append('(').append(whereString).append(')')
                        }
                        if (columnsWhereArgs != null && columnsWhereArgs.size > 0) {
                            for (arg in columnsWhereArgs) {
                                whereArgs.add(arg)
                            }
                        }
                    }
                }
            }
            // The query runs only if at least one clause and one argument were built. Otherwise
            // the method falls through to null.
            if (rawMatchWhereString.length > 0 && whereArgs.size > 0) {
                var matchedRawContactsDataInfo: RawContactsDataInfo? = null
                val cursor = resolver.query(
                    sRawContactsDataUri,
                    arrayOf(Data.RAW_CONTACT_ID),
                    rawMatchWhereString.toString(),
                    whereArgs.toTypedArray(),
                    null
                )
                try {
                    if (cursor != null) {
                        // Consecutive cursor rows with the same raw contact id are looked up only
                        // once.
                        var lastRawContactId: Long = -1
                        var rawContactId: Long
                        while (cursor.moveToNext()) {
                            rawContactId = cursor.getLong(0)
                            if (lastRawContactId == rawContactId) {
                                continue
                            }
                            lastRawContactId = rawContactId
                            val rawContactCursor = resolver.query(
                                sRawContactsUri,
                                arrayOf<String?>(ContactsContract.RawContacts.ACCOUNT_TYPE),
                                ContactsContract.RawContacts._ID + "=" + rawContactId,
                                null,
                                null
                            )
                            try {
                                if (rawContactCursor == null || !rawContactCursor.moveToFirst()) {
                                    continue
                                }
                                val accountType = rawContactCursor.getString(0)
                                // This rejects a device SIM contact when the backup contact is not
                                // from a SIM, which is the same rule as in the name branch.
                                if (isContactsFromSIM(rawContactsDataInfo.getAccountType())
                                        .not() && isContactsFromSIM(accountType)
                                ) {
                                    continue
                                }
                                val contactsDataCursor = resolver.query(
                                    sRawContactsDataUri,
                                    ContactsIndexer.projectionRawContactData,
                                    Data.RAW_CONTACT_ID + "=" + lastRawContactId,
                                    null,
                                    null
                                )
                                try {
                                    // The device row already equals a compare row via the query,
                                    // so the first candidate that passes the SIM rule is accepted
                                    // without further comparison.
                                    matchedRawContactsDataInfo = getRawContactsDataInfoFromCursor(contactsDataCursor)
                                } finally {
                                    contactsDataCursor?.close()
                                }
                                break
                            } finally {
                                rawContactCursor?.close()
                            }
                        }
                    }
                } finally {
                    cursor?.close()
                }
                return matchedRawContactsDataInfo
            }
        }
        return null
    }

    /**
     * Returns true as soon as any backup row of one of the given mimetypes equals any device row
     * of the same mimetype on that mimetype's compare columns. It returns false when either side
     * has no such rows.
     */
    private fun checkAnyRowMatched(
        contactsToBeRestored: RawContactsDataInfo?,
        contactsInPhone: RawContactsDataInfo?,
        compareRowMimeTypes: Array<String?>?,
    ): Boolean {
        if (contactsToBeRestored == null || contactsInPhone == null || compareRowMimeTypes == null || compareRowMimeTypes.isEmpty()) {
            return false
        }
        for (mimeType in compareRowMimeTypes) {
            val contentValuesToBeRestoredList: MutableList<ContentValues?>? =
                contactsToBeRestored.getContentValuesByMimeType(mimeType)
            val contentValuesInPhoneList: MutableList<ContentValues?>? =
                contactsInPhone.getContentValuesByMimeType(mimeType)
            val compareColumns = getCompareColumnsByMimeType(mimeType)

            if (contentValuesToBeRestoredList != null &&
                contentValuesToBeRestoredList.size > 0
            ) {
                if (contentValuesInPhoneList != null &&
                    contentValuesInPhoneList.size > 0
                ) {
                    for (contentValuesToBeRestored in contentValuesToBeRestoredList) {
                        for (contentValuesInPhone in contentValuesInPhoneList) {
                            if (compareContentValues(
                                    contentValuesToBeRestored,
                                    contentValuesInPhone,
                                    compareColumns
                                )
                            ) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Two rows are equal when every compare key matches. A key missing or null on both sides
     * counts as equal. Byte arrays are compared by content, and all other values by their string
     * form. Example: Long 2 and String "2" are equal. An empty key array makes any two rows equal.
     */
    private fun compareContentValues(
        leftContentValues: ContentValues?,
        rightContentValues: ContentValues?,
        compareKeys: Array<String?>?,
    ): Boolean {
        if (leftContentValues == null || rightContentValues == null || compareKeys == null) {
            return false
        }

        for (key in compareKeys) {
            val leftValue = leftContentValues.get(key)
            val rightValue = rightContentValues.get(key)
            if (leftValue == null && rightValue == null) {
                continue
            } else if (leftValue == null || rightValue == null) {
                return false
            }

            // Blob columns such as the photo column are compared byte by byte, because array
            // equality would only compare references.
            if (leftValue.javaClass.isArray && rightValue.javaClass.isArray) {
                if (!Arrays.equals(
                        leftValue as ByteArray?,
                        rightValue as ByteArray?
                    )
                ) {
                    return false
                }
            } else {
                if (leftValue.toString() != rightValue.toString()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Builds a RawContactsDataInfo from every row of a device data cursor, with the raw contact id
     * taken from the first row. Returns null for a null or empty cursor.
     */
    private fun getRawContactsDataInfoFromCursor(cursor: Cursor?): RawContactsDataInfo? {
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val rawContactId = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID))
            val rawContactsDataInfo = RawContactsDataInfo(rawContactId)
            do {
                val contentValues = ContentValues()
                val totalColumns = cursor.columnCount
                for (i in 0..<totalColumns) {
                    val columnName = cursor.getColumnName(i)
                    // The backup column description decides each column's type. Text-based columns
                    // are read as strings and everything else as blobs, which keeps the values
                    // comparable with backup rows.
                    if (ContactsDataDB.rawContactDataDefaultColumnsDescription
                            .isTextbasedType(columnName)
                    ) {
                        contentValues.put(columnName, cursor.getString(i))
                    } else {
                        val blobValue = cursor.getBlob(i)
                        contentValues.put(columnName, blobValue)
                    }
                }

                rawContactsDataInfo.addContentValues(contentValues)
            } while (cursor.moveToNext())
            return rawContactsDataInfo
        }
        return null
    }

    /**
     * Chooses the columns that decide whether two data rows are the same. Known mimetypes get
     * their own subset. A null, empty or unknown mimetype falls back to MIMETYPE plus DATA1
     * through DATA15.
     */
    private fun getCompareColumnsByMimeType(mimetype: String?): Array<String?> {
        var compareColumns = sRawContactsDataCompareColumns
        if (mimetype != null && mimetype.length > 0) {
            if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sPhoneCompareColumns
            } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sEmailCompareColumns
            } else if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sStructuredNameCompareColumns
            } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sEventCompareColumns
            } else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sGroupMemberShipCompareColumns
            } else if (ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sIdentityCompareColumns
            } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sImCompareColumns
            } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sNickNameCompareColumns
            } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sNoteCompareColumns
            } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sOrganizationCompareColumns
            } else if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sPhotoCompareColumns
            } else if (CommonDataKinds.Relation.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sRelationCompareColumns
            } else if (CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sSipAddressCompareColumns
            } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sStructuredPostalCompareColumns
            } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE == mimetype) {
                compareColumns = sWebsiteCompareColumns
            }
        }
        return compareColumns
    }

    /**
     * Returns true only for structured name, identity, nickname, note, organization and photo. For
     * these, a device row of the same kind is overwritten rather than joined by a second row.
     * Every other mimetype, and a null or empty one, gives false.
     */
    private fun isUpdateForMimeType(mimetype: String?): Boolean {
        var forUpdate = false
        if (mimetype != null && mimetype.length > 0) {
            if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = true
            } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (ContactsContract.CommonDataKinds.Identity.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = true
            } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = true
            } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = true
            } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = true
            } else if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = true
            } else if (CommonDataKinds.Relation.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE == mimetype) {
                forUpdate = false
            }
        }
        return forUpdate
    }

    /**
     * An account type counts as SIM when it ends in ".sim", contains ".sim." or starts with
     * "sim.". Example: "a.sim", "a.sim.b" and "sim.a" match, while "asim" does not.
     */
    fun isContactsFromSIM(accountType: String?): Boolean {
        return (accountType != null && (accountType.endsWith(".sim") || accountType.contains(".sim.") || accountType.startsWith("sim.")))
    }

    /**
     * Returns whether the backup row should be inserted, by searching the provider for rows equal
     * on the description's compare columns. A match without overwrite returns false. A match with
     * overwrite deletes every matching row and returns true. No match returns true.
     */
    private fun needInsert(
        resolver: ContentResolver,
        uri: Uri,
        columnsDescription: ColumnsDescription,
        values: ContentValues?,
        isOverwirte: Boolean,
    ): Boolean {
        var need2Insert = true
        val compareWhereString = getWhereString(columnsDescription.getCompareColumns(), values)
        val compareWhereArgs = getColumnsWhereArgs(columnsDescription.getCompareColumns(), values)
        // The compare columns serve as both the projection and the selection source, since only
        // the row count is read.
        val cursor = resolver.query(uri, columnsDescription.getCompareColumns(), compareWhereString, compareWhereArgs, null)
        try {
            if (cursor != null && cursor.count > 0) {
                if (isOverwirte) {
                    resolver.delete(uri, compareWhereString, compareWhereArgs)
                } else {
                    need2Insert = false
                }
            }
        } finally {
            cursor?.close()
        }
        return need2Insert
    }


    /**
     * Collects one raw contact: its rawContacts row plus every data row, with the id they
     * currently point at. The id can be changed to a device id, and the change is propagated to
     * all held rows.
     */
    private inner class RawContactsDataInfo(private var mRawContactId: Long) {
        /**
         * Set once from the first rawContacts row found. getRawContentValues requires it to be
         * set.
         */
        private var mRawContactContentValues: ContentValues? = null
        /**
         * Data rows in arrival order. Rows added here are the same objects later queued for insert
         * or update.
         */
        val allContentValues: MutableList<ContentValues> =
            ArrayList<ContentValues>()

        fun getAccountType(): String? {
            if (mRawContactContentValues != null) {
                return mRawContactContentValues!!
                    .getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE)
            }
            return null
        }

        fun getRawContactId(): Long {
            return mRawContactId
        }

        /**
         * Ids of zero or below are ignored. A positive id rewrites RAW_CONTACT_ID in every data
         * row and _ID in the raw row, so callers must add all rows before calling this.
         */
        fun setRawContactId(rawContactId: Long) {
            if (rawContactId > 0) {
                mRawContactId = rawContactId
                for (cv in allContentValues) {
                    cv.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rawContactId)
                }
                if (mRawContactContentValues != null) {
                    mRawContactContentValues!!.put(ContactsContract.RawContacts._ID, rawContactId)
                }
            }
        }

        /**
         * Returns the stored object itself, so edits by the caller change this info.
         */
        fun getRawContentValues(): ContentValues {
            return mRawContactContentValues!!
        }

        fun setRawContactValues(contentValues: ContentValues?) {
            this.mRawContactContentValues = contentValues
        }

        fun addContentValues(contentValues: ContentValues?) {
            if (contentValues != null) {
                allContentValues.add(contentValues)
            }
        }

        /**
         * Accepts only non-null entries, since each one is asserted non-null when it is added.
         */
        fun addContentValues(contentValuesList: List<ContentValues?>?) {
            if (contentValuesList == null || contentValuesList.isEmpty()) {
                return
            }
            for (contentValues in contentValuesList) {
                allContentValues.add(contentValues!!)
            }
        }

        /**
         * Returns the held rows whose MIMETYPE equals the given string, in their original order.
         * The result is an empty list when none match, and null only for a null or empty mimetype.
         */
        fun getContentValuesByMimeType(mimetype: String?): MutableList<ContentValues?>? {
            if (mimetype != null && mimetype.length > 0) {
                val contentValuesByMimeType: MutableList<ContentValues?> = ArrayList<ContentValues?>()
                for (contentValues in allContentValues) {
                    if (contentValues.getAsString(Data.MIMETYPE) == mimetype) {
                        contentValuesByMimeType.add(contentValues)
                    }
                }
                return contentValuesByMimeType
            }
            return null
        }
    }

    /**
     * Shared URIs, compare-column sets and the account-type whitelist used by every restorer
     * instance.
     */
    companion object {
        /**
         * Both URIs carry the sync-adapter flag, so queries and batch writes through them act as a
         * sync adapter.
         */
        private val sRawContactsDataUri: Uri = ContactsContract.Data.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build()

        private val sRawContactsUri: Uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
            .build()

        /**
         * A device group matches a backup group only when all four of these columns are equal.
         */
        private val sGroupsCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.SYSTEM_ID,
                ContactsContract.Groups.ACCOUNT_NAME,
                ContactsContract.Groups.ACCOUNT_TYPE,
            )
        /**
         * The fallback compare set covers every generic data column, for mimetypes without their
         * own set.
         */
        private val sRawContactsDataCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.Contacts.Data.MIMETYPE,
                ContactsContract.Contacts.Data.DATA1,
                ContactsContract.Contacts.Data.DATA2,
                ContactsContract.Contacts.Data.DATA3,
                ContactsContract.Contacts.Data.DATA4,
                ContactsContract.Contacts.Data.DATA5,
                ContactsContract.Contacts.Data.DATA6,
                ContactsContract.Contacts.Data.DATA7,
                ContactsContract.Contacts.Data.DATA8,
                ContactsContract.Contacts.Data.DATA9,
                ContactsContract.Contacts.Data.DATA10,
                ContactsContract.Contacts.Data.DATA11,
                ContactsContract.Contacts.Data.DATA12,
                ContactsContract.Contacts.Data.DATA13,
                ContactsContract.Contacts.Data.DATA14,
                ContactsContract.Contacts.Data.DATA15,
            )
        /**
         * A structured name is matched on its MIMETYPE and name columns DATA1 through DATA9. The
         * same set also builds the name search in getMatchingContactsInPhone.
         */
        private val sStructuredNameCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.DATA1,
                ContactsContract.CommonDataKinds.StructuredName.DATA2,
                ContactsContract.CommonDataKinds.StructuredName.DATA3,
                ContactsContract.CommonDataKinds.StructuredName.DATA4,
                ContactsContract.CommonDataKinds.StructuredName.DATA5,
                ContactsContract.CommonDataKinds.StructuredName.DATA6,
                ContactsContract.CommonDataKinds.StructuredName.DATA7,
                ContactsContract.CommonDataKinds.StructuredName.DATA8,
                ContactsContract.CommonDataKinds.StructuredName.DATA9,
            )
        private val sPhoneCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.DATA1,
                ContactsContract.CommonDataKinds.Phone.DATA2,
                ContactsContract.CommonDataKinds.Phone.DATA3,
            )
        private val sEmailCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Email.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.DATA1,
                ContactsContract.CommonDataKinds.Email.DATA2,
                ContactsContract.CommonDataKinds.Email.DATA3,
            )
        private val sEventCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Event.MIMETYPE,
                ContactsContract.CommonDataKinds.Event.DATA1,
                ContactsContract.CommonDataKinds.Event.DATA2,
                ContactsContract.CommonDataKinds.Event.DATA3,
            )
        private val sGroupMemberShipCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE,
                ContactsContract.CommonDataKinds.GroupMembership.DATA1,
            )
        private val sIdentityCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Identity.MIMETYPE,
                ContactsContract.CommonDataKinds.Identity.DATA1,
                ContactsContract.CommonDataKinds.Identity.DATA2,
            )
        private val sImCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Im.MIMETYPE,
                ContactsContract.CommonDataKinds.Im.DATA1,
                ContactsContract.CommonDataKinds.Im.DATA2,
                ContactsContract.CommonDataKinds.Im.DATA3,
                ContactsContract.CommonDataKinds.Im.DATA5,
                ContactsContract.CommonDataKinds.Im.DATA6,
            )
        private val sNickNameCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Nickname.MIMETYPE,
                ContactsContract.CommonDataKinds.Nickname.DATA1,
                ContactsContract.CommonDataKinds.Nickname.DATA2,
                ContactsContract.CommonDataKinds.Nickname.DATA3,
            )
        private val sNoteCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Note.MIMETYPE,
                ContactsContract.CommonDataKinds.Note.DATA1,
            )
        private val sOrganizationCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Organization.MIMETYPE,
                ContactsContract.CommonDataKinds.Organization.DATA1,
                ContactsContract.CommonDataKinds.Organization.DATA2,
                ContactsContract.CommonDataKinds.Organization.DATA3,
                ContactsContract.CommonDataKinds.Organization.DATA4,
                ContactsContract.CommonDataKinds.Organization.DATA5,
                ContactsContract.CommonDataKinds.Organization.DATA6,
                ContactsContract.CommonDataKinds.Organization.DATA7,
                ContactsContract.CommonDataKinds.Organization.DATA8,
                ContactsContract.CommonDataKinds.Organization.DATA9,
                ContactsContract.CommonDataKinds.Organization.DATA10,
            )
        /**
         * A photo row is matched on its DATA15 blob, which compareContentValues compares byte by
         * byte.
         */
        private val sPhotoCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Photo.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.DATA15,
            )
        private val sRelationCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Relation.MIMETYPE,
                ContactsContract.CommonDataKinds.Relation.DATA1,
                ContactsContract.CommonDataKinds.Relation.DATA2,
                ContactsContract.CommonDataKinds.Relation.DATA3,
            )
        private val sSipAddressCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.SipAddress.MIMETYPE,
                ContactsContract.CommonDataKinds.SipAddress.DATA1,
                ContactsContract.CommonDataKinds.SipAddress.DATA2,
                ContactsContract.CommonDataKinds.SipAddress.DATA3,
            )
        private val sStructuredPostalCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA1,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA2,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA3,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA4,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA5,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA6,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA7,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA8,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA9,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA10,
            )
        private val sWebsiteCompareColumns: Array<String?> =
            arrayOf<String?>(
                ContactsContract.CommonDataKinds.Website.MIMETYPE,
                ContactsContract.CommonDataKinds.Website.DATA1,
                ContactsContract.CommonDataKinds.Website.DATA2,
                ContactsContract.CommonDataKinds.Website.DATA3,
            )

        /**
         * Empty or null account types are accepted along with whitelisted ones. This gates groups,
         * raw contacts and the choice of default account.
         */
        fun isAccountTypeNeedSync(accountType: String?): Boolean {
            return TextUtils.isEmpty(accountType) || sAccountTypeWhiteList.containsKey(accountType)
        }

        /**
         * Only the keys of this map are ever consulted. The values are not read by this class.
         */
        private val sAccountTypeWhiteList = initAccountTypeWhiteList()

        /**
         * Builds the whitelist of account types whose groups and raw contacts may be restored.
         */
        private fun initAccountTypeWhiteList(): HashMap<String, String> {
            val whiteList = HashMap<String, String>()
            whiteList.put(
                "com.sonyericsson.localcontacts",
                "Phone contacts"
            )
            whiteList.put("vnd.sec.contact.phone", "vnd.sec.contact.phone")
            whiteList.put("vnd.sec.contact.sim", "primary.sim.account_name")
            whiteList.put("Local Phone Account", "Phone")
            whiteList.put("com.htc.android.pcsc", "pcsc")
            whiteList.put("com.android.huawei.phone", "Phone")
            whiteList.put("com.android.huawei.sim", "SIM")
            whiteList.put("com.motorola.contacts.preloaded", "Verizon Wireless")
            whiteList.put(
                "com.motorola.blur.service.bsutils.MOTHER_USER_CREDS_TYPE",
                "Motorola"
            )
            whiteList.put("com.motorola.android.buacontactadapter", "Phone")
            whiteList.put("com.lge.sync", "Phone")
            whiteList.put("com.android.contacts.sim", "SIM")
            return whiteList
        }
    }
}
