/*
 * Caches device location entries per signed-in user in local_list_table: owner, device id, battery
 * and its time. replaceAll refreshes the cache by deleting the user's rows and inserting a fresh
 * list. saveOne upserts one entry keyed by user, device id and owner uid, and loadAll and
 * countCurrentUser read the cache back. Writes hold DatabaseHelper.lock, and each method closes
 * the database it opened.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class LocalListDao {
    private static DatabaseManager dbHelper = DatabaseManager.getInstance();

    private LocalListDao() {
    }

    /**
     * Reads rows selected by dbHelper.getUidCondition(). On an empty result moveToFirst returns
     * false, the do-while is skipped, and an empty list is returned. The nick comes back in its
     * stored, encoded form.
     */
    public static List<DeviceLocation> loadAll() {
        List<DeviceLocation> localList = new ArrayList<DeviceLocation>();
        localList.clear();
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        Logger.debug("", "login uid is " + UserSession.getInstance().getUid());
        Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM local_list_table WHERE "
                + dbHelper.getUidCondition() + ";", null);
        if (cursor.moveToFirst()) {
            do {
                DeviceLocation device = new DeviceLocation();
                device.owner.uid = cursor.getString(cursor.getColumnIndex("local_owner_uid"));
                device.owner.nick = cursor.getString(cursor.getColumnIndex("local_owner_nickName"));
                device.owner.icon = cursor.getString(cursor
                        .getColumnIndex("loca_owner_headimgurl"));
                device.did = cursor.getString(cursor.getColumnIndex("local_deviceid"));
                device.battery = cursor.getInt(cursor.getColumnIndex("local_battery"));
                device.lastTime = cursor.getInt(cursor.getColumnIndex("local_batteryTime"));
                localList.add(device);

            } while (cursor.moveToNext());

        }
        cursor.close();
        dbHelper.closeDatabase();
        return localList;
    }

    /**
     * Inserts every entry with no duplicate check, so saving the same list twice stores each
     * device twice. An empty list only opens and closes the database. Only the nick is encoded;
     * the icon URL is stored as given.
     */
    public static void saveAll(List<DeviceLocation> localListInfo, String my_uid) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            for (int i = 0; i < localListInfo.size(); i++) {
                ContentValues values = new ContentValues();

                values.put("local_owner_uid", localListInfo.get(i).owner.uid);
                values.put("local_owner_nickName", StringCodec.encode(localListInfo.get(i).owner.nick));
                values.put("loca_owner_headimgurl", localListInfo.get(i).owner.icon);
                values.put("local_deviceid", localListInfo.get(i).did);
                values.put("local_battery", localListInfo.get(i).battery);
                values.put("local_batteryTime", localListInfo.get(i).lastTime);
                values.put("my_uid", my_uid);
                // insert returns -1 on failure; the result is only logged.
                long ll = sqliteDatabase.insert("local_list_table", null, values);
                Logger.error("", "ll is " + ll);
            }
            dbHelper.closeDatabase();
        }
    }


    /**
     * Upsert keyed by my_uid, local_deviceid and local_owner_uid: an existing match is overwritten
     * with all columns, otherwise a row is inserted. Android rejects null bind arguments, so
     * my_uid, did and owner uid must be non-null.
     */
    public static void saveOne(DeviceLocation device, String my_uid) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            Cursor cursor = sqliteDatabase.query("local_list_table", null,
                    " my_uid= ? and local_deviceid = ? and local_owner_uid = ?", new String[]{
                            my_uid, device.did, device.owner.uid}, null, null, null);
            ContentValues values = new ContentValues();

            values.put("local_owner_uid", device.owner.uid);
            values.put("local_owner_nickName", StringCodec.encode(device.owner.nick));
            values.put("loca_owner_headimgurl", device.owner.icon);
            values.put("local_deviceid", device.did);
            values.put("local_battery", device.battery);
            values.put("local_batteryTime", device.lastTime);
            values.put("my_uid", my_uid);
            long ll;
            if (cursor.getCount() > 0) {
                updateRow(sqliteDatabase, device, my_uid, values);
            } else {
                ll = sqliteDatabase.insert("local_list_table", null, values);
                Logger.error("", "ll is " + ll);
            }

            cursor.close();
            dbHelper.closeDatabase();
        }
    }

    /**
     * Uses the same three-column key as the lookup in saveOne, so it rewrites exactly the rows
     * that lookup counted.
     */
    private static void updateRow(SQLiteDatabase sqliteDatabase, DeviceLocation device, String my_uid,
                                  ContentValues values) {
        sqliteDatabase.update("local_list_table", values, "my_uid= ? and local_deviceid = ? and local_owner_uid = ?",
                new String[]{
                my_uid, device.did, device.owner.uid});
    }

    /**
     * Removes one owner's device entry for the given user; each value is quoted, and a null
     * becomes the text null.
     */
    public static void deleteOne(String local_owner_uid, String did, String my_uid) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            sqliteDatabase.execSQL("DELETE FROM local_list_table WHERE local_owner_uid="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(local_owner_uid)) + " AND my_uid="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(my_uid)) + " AND local_deviceid="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(did)) + ";");
            dbHelper.closeDatabase();
        }
    }

    /**
     * Clears the rows selected by dbHelper.getUidCondition(), the same condition loadAll reads
     * with.
     */
    public static void deleteAll() {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            sqliteDatabase.execSQL("DELETE FROM local_list_table WHERE "
                    + dbHelper.getUidCondition() + ";");
            dbHelper.closeDatabase();
        }
    }

    /**
     * Counts rows whose my_uid is the session uid; the result is zero when there are none.
     */
    public static int countCurrentUser() {
        int counter = 0;
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        Cursor cursor = sqliteDatabase.query("local_list_table", null, " my_uid= ?",
                new String[]{UserSession.getInstance().getUid()}, null, null, null);
        counter = cursor.getCount();
        cursor.close();
        dbHelper.closeDatabase();
        return counter;
    }

    /**
     * Runs deleteAll and then saveAll under the session uid; each call takes DatabaseHelper.lock
     * separately, not as one step.
     */
    public static void replaceAll(final ArrayList<DeviceLocation> devices) {
        deleteAll();
        saveAll(devices, UserSession.getInstance().getUid());
    }
}
