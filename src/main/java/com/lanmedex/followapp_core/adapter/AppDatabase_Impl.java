/*
 * Concrete Room database for schema version 4, covering the User, UserNotification and ChatMsgUser
 * tables. AppDatabase.Companion.buildDatabase loads it by reflection and calls init, which in turn
 * calls createOpenHelper and createInvalidationTracker. The open helper's delegate creates the
 * tables in a new file, turns on foreign keys on each open and compares the live schema with the
 * expected one. Each DAO getter creates its DAO once on first use under the instance lock and
 * caches it in a volatile field.
 */
package com.lanmedex.followapp_core.adapter;

import android.content.Context;

import app.user.UserDao;
import app.user.UserNotificationDao;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unlocked null check in the getter sees a DAO only after it has been fully
     * constructed.
     */
    public volatile UserDao userDao;

    public volatile UserDao chatMsgDao;

    public volatile UserNotificationDao userNotificationDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 must equal ChatMsgMigration's end version, so that a version-3 file is
        // upgraded through that migration before onValidateSchema runs. The two hash strings after
        // the delegate must equal the hash written in createAllTables, because RoomOpenHelper
        // compares them with the stored value on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only for a new database file and writes the version-4 schema directly, so a
                // fresh install never goes through ChatMsgMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `FullName` TEXT, `GUID` TEXT, `Gender` TEXT, `Section` TEXT, `isSignIn` INTEGER)");
                // The unique index on GUID is what lets UserNotification.UserId reference that
                // column, because SQLite requires a foreign key's parent columns to be a primary
                // key or to carry a unique index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_User_GUID` ON `User` (`GUID`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserNotification` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserId` TEXT NOT NULL, `NotificationType` INTEGER NOT NULL, FOREIGN KEY(`UserId`) REFERENCES `User`(`GUID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserNotification_UserId` ON `UserNotification` (`UserId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMsgUser` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `MsgText` TEXT, `MsgDate` INTEGER, `User` INTEGER, `UserId` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that RoomOpenHelper reads on later opens to detect a
                // change of schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f595466a2939c3ede4ea517866d5784b')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the three entity tables; room_master_table stays, and createAllTables
                // overwrites its row with INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `User`");
                _db.execSQL("DROP TABLE IF EXISTS `UserNotification`");
                _db.execSQL("DROP TABLE IF EXISTS `ChatMsgUser`");
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
            }

            // Foreign keys are switched on for every connection, so deleting a User row cascades.
            // The invalidation tracker is started here, which live queries need.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected TableInfo for each table, reads the live one with
                // TableInfo.read and, at the first mismatch, returns a failure that prints both.
                // The tables are checked in the order User, UserNotification, ChatMsgUser. Column
                // arguments are name, type, NOT NULL flag and primary-key position; for example,
                // User.Id is INTEGER, nullable and key column 1, which matches INTEGER PRIMARY KEY
                // AUTOINCREMENT without NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
                _columnsUser.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
                _columnsUser.put("FullName", new TableInfo.Column("FullName", "TEXT", false, 0, null, 1));
                _columnsUser.put("GUID", new TableInfo.Column("GUID", "TEXT", false, 0, null, 1));
                _columnsUser.put("Gender", new TableInfo.Column("Gender", "TEXT", false, 0, null, 1));
                _columnsUser.put("Section", new TableInfo.Column("Section", "TEXT", false, 0, null, 1));
                _columnsUser.put("isSignIn", new TableInfo.Column("isSignIn", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
                _indicesUser.add(new TableInfo.Index("index_User_GUID", true, Arrays.asList("GUID")));
                final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(db, "User");
                if (! _infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(com.lanmedex.followapp_core.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                final HashMap<String, TableInfo.Column> _columnsUserNotification = new HashMap<String, TableInfo.Column>(3);
                // Unlike User.Id, this Id is declared NOT NULL in its CREATE statement, so its
                // flag is true; a difference in this flag alone fails validation.
                _columnsUserNotification.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsUserNotification.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 0, null, 1));
                _columnsUserNotification.put("NotificationType", new TableInfo.Column("NotificationType", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserNotification = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, the child columns and the parent columns, matching ON DELETE CASCADE ON
                // UPDATE NO ACTION in the CREATE statement.
                _foreignKeysUserNotification.add(new TableInfo.ForeignKey("User", "CASCADE", "NO ACTION",Arrays.asList("UserId"), Arrays.asList("GUID")));
                final HashSet<TableInfo.Index> _indicesUserNotification = new HashSet<TableInfo.Index>(1);
                _indicesUserNotification.add(new TableInfo.Index("index_UserNotification_UserId", false, Arrays.asList("UserId")));
                final TableInfo _infoUserNotification = new TableInfo("UserNotification", _columnsUserNotification, _foreignKeysUserNotification, _indicesUserNotification);
                final TableInfo _existingUserNotification = TableInfo.read(db, "UserNotification");
                if (! _infoUserNotification.equals(_existingUserNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserNotification(com.lanmedex.followapp_core.model.UserNotification).\n"
                            + " Expected:\n" + _infoUserNotification + "\n"
                            + " Found:\n" + _existingUserNotification);
                }
                final HashMap<String, TableInfo.Column> _columnsChatMsgUser = new HashMap<String, TableInfo.Column>(5);
                _columnsChatMsgUser.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
                _columnsChatMsgUser.put("MsgText", new TableInfo.Column("MsgText", "TEXT", false, 0, null, 1));
                _columnsChatMsgUser.put("MsgDate", new TableInfo.Column("MsgDate", "INTEGER", false, 0, null, 1));
                _columnsChatMsgUser.put("User", new TableInfo.Column("User", "INTEGER", false, 0, null, 1));
                // UserId is the only NOT NULL column in this table, both in this schema's CREATE
                // statement and in ChatMsgMigration's, so both routes pass this check.
                _columnsChatMsgUser.put("UserId", new TableInfo.Column("UserId", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatMsgUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatMsgUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatMsgUser = new TableInfo("ChatMsgUser", _columnsChatMsgUser, _foreignKeysChatMsgUser, _indicesChatMsgUser);
                final TableInfo _existingChatMsgUser = TableInfo.read(db, "ChatMsgUser");
                if (! _infoChatMsgUser.equals(_existingChatMsgUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatMsgUser(com.lanmedex.followapp_core.model.Chat).\n"
                            + " Expected:\n" + _infoChatMsgUser + "\n"
                            + " Found:\n" + _existingChatMsgUser);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f595466a2939c3ede4ea517866d5784b", "f595466a2939c3ede4ea517866d5784b");
        final Context context = configuration.context;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The factory names the file from the configuration. The creation, upgrade and validation
        // in _openCallback run on the first access to the database, not here.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(_openCallback).build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only these three tables are observed; with no shadow tables or views, a write to one of
        // them notifies only the observers of that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","UserNotification","ChatMsgUser");
    }

    @Override
    public final void clearAllTables() {
        // Deletes every row in one transaction. If any statement throws, endTransaction in the
        // finally block rolls back, since setTransactionSuccessful was never reached.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            // Defers foreign-key checks until commit, so the order of the DELETE statements does
            // not cause a constraint error partway through.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `User`");
            _db.execSQL("DELETE FROM `UserNotification`");
            _db.execSQL("DELETE FROM `ChatMsgUser`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public final UserDao userDao() {
        // Double-checked lazy creation: the unlocked read returns the cached DAO, and the second
        // check under the lock keeps concurrent first calls from building two.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDao(this);
                }
                return userDao;
            }
        }
    }

    @Override
    public final UserDao chatMsgDao() {
        if (chatMsgDao != null) {
            return chatMsgDao;
        } else {
            synchronized(this) {
                if(chatMsgDao == null) {
                    // This UserDao instance is separate from the one userDao() caches; both work
                    // on this database.
                    chatMsgDao = new UserDao(this);
                }
                return chatMsgDao;
            }
        }
    }

    @Override
    public final UserNotificationDao userNotificationDao() {
        if (userNotificationDao != null) {
            return userNotificationDao;
        } else {
            synchronized(this) {
                if(userNotificationDao == null) {
                    userNotificationDao = new UserNotificationDao(this);
                }
                return userNotificationDao;
            }
        }
    }
}
