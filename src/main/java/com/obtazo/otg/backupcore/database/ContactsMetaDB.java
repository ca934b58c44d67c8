/*
 * Metadata store for a contacts backup, built on AbstractMetaDB over a single file. The
 * constructor passes the file up, then calls ensureMetaTableExists for seven named tables. Each
 * name is paired with a column description taken from ContactsDataDB. The per-table getters call
 * getLastRowMapping with the same name and description pairs, and getSuccessfulBackupIDList passes
 * all seven names. count reads only the rawContacts table.
 */
package com.obtazo.otg.backupcore.database;

import android.util.Pair;

import com.obtazo.otg.backupcore.exception.DatabaseException;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ContactsMetaDB extends AbstractMetaDB {

    /**
     * Runs the seven ensureMetaTableExists calls in order, and any DatabaseException from the
     * super constructor or from these calls stops construction. A table added here also needs its
     * name in getSuccessfulBackupIDList and a matching getter.
     */
    public ContactsMetaDB(File dbFile) throws DatabaseException {
        super(dbFile);

        ensureMetaTableExists("accounts", ContactsDataDB.accountsColumnsDescription);
        ensureMetaTableExists("groups", ContactsDataDB.groupsColumnsDescription);
        ensureMetaTableExists("profile", ContactsDataDB.profileColumnsDescription);
        ensureMetaTableExists("profileRawContact", ContactsDataDB.profileRawContactColumnsDescription);
        ensureMetaTableExists("rawContacts", ContactsDataDB.rawContactMetaInfoColumnsDescription);
        ensureMetaTableExists("rawContactsData", ContactsDataDB.rawContactDataDefaultColumnsDescription);
        ensureMetaTableExists("settings", ContactsDataDB.settingsColumnsDescription);
    }

    @Override
    public List<Long> getSuccessfulBackupIDList() throws DatabaseException {
        // The list holds the same seven names as the constructor.
        return getSuccessfulBackupIDList(new String[]{
                "accounts"
                , "groups"
                , "profile"
                , "profileRawContact"
                , "rawContacts"
                , "rawContactsData"
                , "settings"
        });
    }

    /**
     * Each getter in this group pairs a table name with the same ContactsDataDB description used
     * when the constructor set that table up, so the two calls must change together.
     */
    public HashMap<Vector<Pair<String, String>>, Meta> getAccountsLastRowMapping() throws DatabaseException {
        return getLastRowMapping("accounts", ContactsDataDB.accountsColumnsDescription);
    }

    public HashMap<Vector<Pair<String, String>>, Meta> getGroupsLastRowMapping() throws DatabaseException {
        return getLastRowMapping("groups", ContactsDataDB.groupsColumnsDescription);
    }

    public HashMap<Vector<Pair<String, String>>, Meta> getProfileLastRowMapping() throws DatabaseException {
        return getLastRowMapping("profile", ContactsDataDB.profileColumnsDescription);
    }

    public HashMap<Vector<Pair<String, String>>, Meta> getProfileRawContactLastRowMapping() throws DatabaseException {
        return getLastRowMapping("profileRawContact", ContactsDataDB.profileRawContactColumnsDescription);
    }

    public HashMap<Vector<Pair<String, String>>, Meta> getRawContactsLastRowMapping() throws DatabaseException {
        return getLastRowMapping("rawContacts", ContactsDataDB.rawContactMetaInfoColumnsDescription);
    }

    public HashMap<Vector<Pair<String, String>>, Meta> getRawContactsDataLastRowMapping() throws DatabaseException {
        return getLastRowMapping("rawContactsData", ContactsDataDB.rawContactDataDefaultColumnsDescription);
    }

    public HashMap<Vector<Pair<String, String>>, Meta> getSettingsLastRowMapping() throws DatabaseException {
        return getLastRowMapping("settings", ContactsDataDB.settingsColumnsDescription);
    }

    @Override
    public int count() throws DatabaseException {
        // Counts rows in rawContacts only; the other six tables do not affect the result.
        return countTable("rawContacts");
    }

}
