/*
 * Reads and writes the loginuser table, where a profile row is found by sendUid. saveUserInfo and
 * saveUserInfoWithPhone upsert a profile, and loadUser copies the session's row into UserSession.
 * The get and set field helpers read or change a single column of the session uid's row. Each
 * method opens and closes the database itself, and none takes DatabaseHelper.lock.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.StringCodec;

public class LoginUserDao {
    private static DatabaseManager dbHelper = DatabaseManager.getInstance();

    /**
     * Returns the named column of the session user's row through dbHelper.getString, or null when
     * that row does not exist.
     */
    public static String getField(String fieldName) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM loginuser WHERE "
                + currentUserSelection() + ";", null);
        String field = null;
        if (cursor.moveToFirst()) {
            field = dbHelper.getString(cursor, fieldName);
        }
        cursor.close();
        dbHelper.closeDatabase();
        return field;
    }

    /**
     * Updates one column of the session user's row and writes nothing when there is no row. Unlike
     * setStringField, the value is stored unencoded.
     */
    public static void setIntField(String fieldName, int value) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put(fieldName, value);
        sqliteDatabase.update("loginuser", values, currentUserSelection(),
                null);
        dbHelper.closeDatabase();
    }

    /**
     * The value passes through StringCodec.encode first, the same way saveUserInfo stores nick,
     * icon, signature and family name.
     */
    public static void setStringField(String fieldName, String value) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put(fieldName, StringCodec.encode(value));
        sqliteDatabase.update("loginuser", values, currentUserSelection(),
                null);
        dbHelper.closeDatabase();
    }

    /**
     * Same lookup as getField, returning 0 when the session user has no row.
     */
    public static int getIntField(String fieldName) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM loginuser WHERE "
                + currentUserSelection() + ";", null);
        int field = 0;
        if (cursor.moveToFirst()) {
            field = dbHelper.getInt(cursor, fieldName);
        }
        cursor.close();
        dbHelper.closeDatabase();
        return field;
    }

    /**
     * Upsert keyed by sendUid. sendUid is added to the values only for the insert, because the
     * update already selects that row. The phone column is not written, so an existing phone
     * survives. token, familyID and familycode are stored unencoded.
     */
    public static void saveUserInfo(String sendUid, String nick, String icon, int sex, String signature, String token, String familyID, String familycode, String familyName) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("nick", StringCodec.encode(nick));
        values.put("icon", StringCodec.encode(icon));
        values.put("sex", sex);
        values.put("signature", StringCodec.encode(signature));
        values.put("token", token);
        values.put("familyID", familyID);
        values.put("familycode", familycode);
        values.put("familyName", StringCodec.encode(familyName));
        Cursor cursor = sqliteDatabase.rawQuery(
                "SELECT * FROM loginuser WHERE " + userSelection(sendUid) + ";", null);
        if (cursor.moveToFirst()) {
            // updateUser opens and closes the database on its own while this method's cursor is
            // still open.
            updateUser(sendUid, values);
        } else {
            values.put("sendUid", sendUid);
            sqliteDatabase.insert("loginuser", null, values);
        }
        cursor.close();
        dbHelper.closeDatabase();
    }

    /**
     * Same upsert as saveUserInfo, but it also writes phone, unencoded.
     */
    public static void saveUserInfoWithPhone(String sendUid, String nick, String phone, String icon, int sex,
                                             String signature, String token,
                                             String familyID, String familycode, String familyName) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("nick", StringCodec.encode(nick));
        values.put("phone", phone);
        values.put("icon", StringCodec.encode(icon));
        values.put("sex", sex);
        values.put("signature", StringCodec.encode(signature));
        values.put("token", token);
        values.put("familyID", familyID);
        values.put("familycode", familycode);
        values.put("familyName", StringCodec.encode(familyName));
        Cursor cursor = sqliteDatabase.rawQuery(
                "SELECT * FROM loginuser WHERE " + userSelection(sendUid) + ";", null);
        if (cursor.moveToFirst()) {
            updateUser(sendUid, values);
        } else {
            values.put("sendUid", sendUid);
            long result = sqliteDatabase.insert("loginuser", null, values);

            Logger.info("insertOrModify", "result==" + result);
        }
        cursor.close();
        dbHelper.closeDatabase();
    }


    /**
     * Shared update path for both save methods; it rewrites only the columns present in values,
     * for the row with this sendUid.
     */
    private static void updateUser(String sendUid, ContentValues values) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        sqliteDatabase.update("loginuser", values, userSelection(sendUid),
                null);
        dbHelper.closeDatabase();
    }

    /**
     * Example: session uid u9 gives " sendUid='u9'", while a null uid gives " sendUid='null'",
     * which matches only a row stored with that text.
     */
    private static String currentUserSelection() {
        return " sendUid=" + DatabaseUtils.sqlEscapeString(String.valueOf(UserSession.getInstance().getUid()));
    }

    private static String userSelection(String sendUid) {
        return " sendUid=" + DatabaseUtils.sqlEscapeString(String.valueOf(sendUid));
    }

    /**
     * Copies the row for mainContext's uid into its setters; without such a row the session is
     * left unchanged.
     */
    public static void loadUser(UserSession mainContext) {
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        Cursor cursor = sqliteDatabase.rawQuery(
                "SELECT * FROM loginuser WHERE " + userSelection(mainContext.getUid()) + ";",
                null);
        if (cursor.moveToFirst()) {
            mainContext.setNick(dbHelper.getString(cursor, "nick"));
            mainContext.setPhone(dbHelper.getString(cursor, "phone"));
            mainContext.setIcon(dbHelper.getString(cursor, "icon"));
            mainContext.setSex(dbHelper.getInt(cursor, "sex"));
            mainContext.setSignature(dbHelper.getString(cursor, "signature"));
            mainContext.setToken(dbHelper.getString(cursor, "token"));
            mainContext.setFamilyId(dbHelper.getString(cursor, "familyID"));
            mainContext.setFamilyName(dbHelper.getString(cursor, "familyName"));
            mainContext.setFamilyCode(dbHelper.getString(cursor, "familycode"));
        }

        cursor.close();
        dbHelper.closeDatabase();
    }


}
