package com.lornelio.ehome.sdk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema upgrade hook invoked by DatabaseHelper.onUpgrade; no upgrade steps exist yet.
 */
public class DbMigration {

    public static void migrate(DatabaseHelper helper, SQLiteDatabase db, int oldVersion, int newVersion) {}
}
