/*
 * Room database definition with a hand-built singleton. Companion.getInstance lazily builds one
 * AppDatabase through buildDatabase, which registers the single 3-to-4 migration, chooses a
 * journal mode, assembles a DatabaseConfiguration and loads the generated AppDatabase_Impl by
 * reflection. The static instance field is shared with the double-checked lock in getInstance and
 * is volatile, so other threads see only a fully built database. The abstract DAO getters are
 * implemented in AppDatabase_Impl.
 */
package com.lanmedex.followapp_core.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;

import app.user.UserDao;
import app.user.UserNotificationDao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import androidx.room.migration.Migration;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;


public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract UserDao chatMsgDao();

    public abstract UserNotificationDao userNotificationDao();

    /* Singleton code */
    public static volatile AppDatabase instance;

    public static final ChatMsgMigration chatMsgMigration = new ChatMsgMigration();

    /**
     * Upgrades schema 3 to 4 by dropping ChatMsg outright, so its rows are not carried over, and
     * then creating ChatMsgUser. The CREATE statement must yield the same columns, types and NOT
     * NULL flags that AppDatabase_Impl checks in onValidateSchema, or opening an upgraded database
     * fails validation.
     */
    public static final class ChatMsgMigration extends Migration {

        public ChatMsgMigration() {
            super(3, 4);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database, "database");
            database.execSQL("DROP TABLE `ChatMsg`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `ChatMsgUser` " +
                    "(`Id` INTEGER PRIMARY KEY AUTOINCREMENT , `MsgText` TEXT, `MsgDate` " +
                    "INTEGER, `User` INTEGER, `UserId` TEXT NOT NULL)");
        }
    }

    public static final class Companion {

        /**
         * Double-checked locking on the Companion object. The unsynchronized read serves every
         * call after the first, and the second read inside the lock stops two threads that both
         * saw null from building two databases. The context is used only by the call that does the
         * building.
         */
        public final AppDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppDatabase database = instance;
            if (database == null) {
                synchronized (this) {
                    database = instance;
                    if (database == null) {
                        database = instance = buildDatabase(context);
                    }
                }
            }
            return database;
        }

        /**
         * Performs by hand the steps of creating a Room database. The result opens the file named
         * FollowApp, runs queries and transactions on Room's shared IO executor and upgrades
         * version-3 files with chatMsgMigration. It throws a RuntimeException if the generated
         * class is missing or cannot be instantiated.
         */
        public static AppDatabase buildDatabase(Context context) {
            Context appContext = context.getApplicationContext();
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            Migration[] migrations = new Migration[1];
            Migration migration = AppDatabase.chatMsgMigration;
            boolean writeAheadLogging = false;
            migrations[0] = migration;
            HashSet<Integer> migrationVersions = new HashSet<>();
            Migration firstMigration = migrations[0];
            migrationVersions.add(firstMigration.startVersion);
            migrationVersions.add(firstMigration.endVersion);
            Migration addedMigration = migrations[0];
            int startVersion = addedMigration.startVersion;
            migrationContainer.addMigrations(migrations);
            if (appContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            int sdkInt = Build.VERSION.SDK_INT;
            // The string "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
            // 3: write-ahead logging, 2: truncate (used on low-RAM devices)
            int journalMode;
            // WAL needs an ActivityManager and, from API 19 on, a device that is not low-RAM;
            // below API 19 the RAM check is skipped. For example, API 28 on a low-RAM device gives
            // 2, and a missing ActivityManager gives 2 on any API level.
            if (activityManager != null && (sdkInt >= 19 ? !activityManager.isLowRamDevice() : true)) {
                journalMode = 3;
            } else {
                journalMode = 2;
            }
            DatabaseConfiguration configuration = new DatabaseConfiguration(appContext, "FollowApp", openHelperFactory, migrationContainer, null, true,
                    journalMode == 3 ? JournalMode.WRITE_AHEAD_LOGGING : JournalMode.TRUNCATE, ioExecutor, ioExecutor, false, true, false, null, null, null, null, null, Collections.emptyList(), Collections.emptyList());
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // Implementation class name: the part after the package, with dots replaced by
            // underscores, plus "_Impl". For example,
            // com.lanmedex.followapp_core.adapter.AppDatabase resolves to AppDatabase_Impl in the
            // same package.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object database;
            try {
                // Class.forName loads AppDatabase_Impl and newInstance calls its public
                // no-argument constructor. Each failure becomes a RuntimeException whose message
                // names the class, without the original exception attached as cause.
                database = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                String message = "cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". "
                        + implName + " does not exist";
                throw new RuntimeException(message);
            } catch (IllegalAccessException e) {
                String message = "Cannot access the constructor" + AppDatabase.class.getCanonicalName();
                throw new RuntimeException(message);
            } catch (InstantiationException e) {
                String message = "Failed to create an instance of " + AppDatabase.class.getCanonicalName();
                throw new RuntimeException(message);
            }
            RoomDatabase roomDatabase = (RoomDatabase) database;
            // init builds the open helper and takes the executors, main-thread queries and
            // write-ahead logging from the configuration.
            roomDatabase.init(configuration);
            if (journalMode == 3) {
                writeAheadLogging = true;
            }
            return (AppDatabase) roomDatabase;
        }
    }

    /**
     * Static holder, so callers write AppDatabase.Companion.getInstance(context).
     */
    public static final Companion Companion = new Companion();
}
