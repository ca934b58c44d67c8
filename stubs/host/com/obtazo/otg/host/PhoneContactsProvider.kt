// Stand-in for the phone's contacts provider (ContactsContract, authority "com.android.contacts"): raw contacts, data, contacts, groups, settings and profile tables in an in-memory SQLite database.
package com.obtazo.otg.host

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import org.robolectric.Robolectric

class PhoneContactsProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        val data = (1..15).joinToString("") { ", data$it" } + (1..4).joinToString("") { ", data_sync$it TEXT" }
        val sync = (1..4).joinToString("") { ", sync$it TEXT" }
        listOf(
            "contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, custom_ringtone TEXT, starred INTEGER DEFAULT 0)",
            "raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, aggregation_mode INTEGER DEFAULT 0," +
                " deleted INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER, starred INTEGER DEFAULT 0," +
                " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, sourceid TEXT, dirty INTEGER DEFAULT 0," +
                " version INTEGER DEFAULT 1$sync, account_name TEXT, account_type TEXT)",
            "data(_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL," +
                " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0$data)",
            "groups(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT, system_id TEXT, group_visible INTEGER DEFAULT 0," +
                " deleted INTEGER DEFAULT 0, should_sync INTEGER DEFAULT 1, account_name TEXT, account_type TEXT)",
            "settings(account_name TEXT, account_type TEXT, should_sync INTEGER DEFAULT 1, ungrouped_visible INTEGER DEFAULT 0," +
                " any_unsynced INTEGER DEFAULT 0, summ_count INTEGER DEFAULT 0, summ_phones INTEGER DEFAULT 0)",
            "profile(_id INTEGER PRIMARY KEY, display_name TEXT)",
            "profile_raw_contacts(_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT, account_type TEXT)",
        ).forEach { execSQL("CREATE TABLE $it") }
        // Each new raw contact gets its own aggregate contact; removing one removes its data rows; a contact's
        // ringtone is passed down to its raw contacts.
        execSQL("CREATE TRIGGER rc_ins AFTER INSERT ON raw_contacts WHEN new.contact_id IS NULL BEGIN" +
            " INSERT INTO contacts(custom_ringtone, starred) VALUES (new.custom_ringtone, new.starred);" +
            " UPDATE raw_contacts SET contact_id = last_insert_rowid() WHERE _id = new._id; END")
        execSQL("CREATE TRIGGER rc_del AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END")
        execSQL("CREATE TRIGGER c_upd AFTER UPDATE OF custom_ringtone ON contacts BEGIN" +
            " UPDATE raw_contacts SET custom_ringtone = new.custom_ringtone WHERE contact_id = new._id; END")
    }

    companion object {
        /** Registers the provider for this run, with no contacts. */
        fun serve(): PhoneContactsProvider = Robolectric.setupContentProvider(PhoneContactsProvider::class.java, ContactsContract.AUTHORITY)
    }

    /** content://com.android.contacts/<table>[/profile part], e.g. raw_contacts, data, profile/raw_contacts. */
    private fun table(uri: Uri) = uri.pathSegments.joinToString("_")

    override fun onCreate() = true

    /**
     * The whole path names the table, so an item URI such as raw_contacts/5 means a table
     * raw_contacts_5 instead of row 5 as in the real provider, and the contacts table has none of
     * the real view's joined columns such as display_name.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        db.query(table(uri), projection, selection, args, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insertOrThrow(table(uri), "_id", values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = db.update(table(uri), values, selection, args)

    /**
     * Rows are removed outright, where the real provider only marks a raw contact deleted (deleted
     * = 1) when the caller is not a sync adapter.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete(table(uri), selection, args)

    /**
     * Always null here; the real provider returns the MIME type of each of its URIs.
     */
    override fun getType(uri: Uri): String? = null

    /** A batch applies as one transaction; back-references resolve as the platform does. */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>) = db.run {
        beginTransaction()
        try { super.applyBatch(operations).also { setTransactionSuccessful() } } finally { endTransaction() }
    }

    /** Adds a phone contact (name and number) the way a contacts app does: one batch with back-references. */
    fun add(name: String, number: String, extra: Map<String, Map<String, String>> = emptyMap()): Long {
        fun row(mime: String, values: Map<String, String>) = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0).withValue(ContactsContract.Data.MIMETYPE, mime)
            .apply { values.forEach { (k, v) -> withValue(k, v) } }.build()
        val ops = arrayListOf(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build(),
            row(StructuredName.CONTENT_ITEM_TYPE, mapOf(StructuredName.DISPLAY_NAME to name)),
            row(Phone.CONTENT_ITEM_TYPE, mapOf(Phone.NUMBER to number, Phone.TYPE to Phone.TYPE_MOBILE.toString())))
        extra.forEach { (mime, values) -> ops += row(mime, values) }
        return ContentUris.parseId(context!!.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)[0].uri!!)
    }
}
