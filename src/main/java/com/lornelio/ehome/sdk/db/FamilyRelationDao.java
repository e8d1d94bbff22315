/*
 * Keeps the manage_family_relation table of family invitations and join applications for the
 * signed-in user in step with family pushes. Push handlers choose by the record's state whether to
 * upsert through saveRelation or only to update through updateRelation. Both of those, and
 * deleteRelation, find rows with the same selectionFor clause, which always scopes to the session
 * uid. Writes run under DatabaseHelper.lock and listByType reads without it. Each method here
 * pairs openDatabase with closeDatabase before returning.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class FamilyRelationDao {
    private static DatabaseManager dbHelper = DatabaseManager.getInstance();

    private FamilyRelationDao() {
    }

    /**
     * Returns every row of the given type recorded for the session uid, or an empty list when none
     * match. The customerUserName, customerAvantar and familyName columns are read with
     * cursor.getString, so they come back in the form StringCodec.encode stored them. Phone,
     * familycode, oprid and my_uid go through dbHelper.getString instead.
     */
    public static List<FamilyInvite> listByType(int type) {
        List<FamilyInvite> familyInviteList = new ArrayList<FamilyInvite>(); // 返回用的
        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        // 查询
        Cursor cursor = sqliteDatabase.query("manage_family_relation", null, " type =? AND my_uid=?;", new String[]{type + "",
                        UserSession.getInstance().getUid()}, // 查询条件
                null, null, null);
        while (cursor.moveToNext()) {
            int mtype = dbHelper.getInt(cursor, "type");
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String customerUserId = cursor.getString(cursor.getColumnIndex("customerUserId"));
            String customerUserName = cursor.getString(cursor.getColumnIndex("customerUserName"));
            String customerAvantar = cursor.getString(cursor.getColumnIndex("customerAvantar"));
            String phone = dbHelper.getString(cursor, "phone");
            String familyID = cursor.getString(cursor.getColumnIndex("familyID"));
            String familyName = cursor.getString(cursor.getColumnIndex("familyName"));
            String familycode = dbHelper.getString(cursor, "familycode");
            String oprid = dbHelper.getString(cursor, "oprid");
            String my_uid = dbHelper.getString(cursor, "my_uid");
            long occuDate = cursor.getLong(cursor.getColumnIndex("occuDate"));
            // The constructor takes familyName before familyID, the reverse of the order they are
            // read above, so keep these arguments aligned if FamilyInvite's constructor changes.
            familyInviteList.add(new FamilyInvite(mtype, state, customerUserId, customerUserName, customerAvantar,
                    phone, familyName, familyID, familycode, oprid, my_uid, occuDate));

        }
        cursor.close();
        dbHelper.closeDatabase();
        return familyInviteList;
    }

    /**
     * Upsert: if any row matches selectionFor it is rewritten through updateRelation, otherwise a
     * new row is inserted. The lookup compares my_uid with the session uid, while the inserted
     * my_uid comes from the invite itself.
     */
    public static void saveRelation(FamilyInvite familyInvite) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            // selectionFor begins with a space, so appending it directly after WHERE still yields
            // valid SQL.
            Cursor cursor = sqliteDatabase.rawQuery(
                    "SELECT * FROM manage_family_relation WHERE" + selectionFor(familyInvite)
                            + ";", null);
            // These values are used only by the insert branch; the update branch builds its own
            // set inside updateRelation.
            ContentValues values = new ContentValues();
            values.put("type", familyInvite.getType());
            values.put("state", familyInvite.getState());
            values.put("customerUserId", familyInvite.getUid());
            values.put("customerUserName", StringCodec.encode(familyInvite.getuName()));
            values.put("customerAvantar", StringCodec.encode(familyInvite.getIcon()));
            values.put("phone", familyInvite.getPhone());
            values.put("familycode", familyInvite.getFamilyCode());
            values.put("familyName", StringCodec.encode(familyInvite.getFamilyName()));
            values.put("familyID", familyInvite.getFamilyId());
            values.put("oprid", familyInvite.getOprUid());
            values.put("my_uid", familyInvite.getMy_uid());
            values.put("occuDate", familyInvite.getOccuDate());
            long result = 0;
            // The cursor is closed before either branch writes. updateRelation takes
            // DatabaseHelper.lock again, which succeeds because the same thread already holds that
            // monitor.
            if (cursor.moveToFirst()) {
                cursor.close();
                updateRelation(familyInvite);
            } else {
                cursor.close();
                // insert returns the new row id, or -1 if the insert failed; the value is only
                // logged.
                result = sqliteDatabase.insert("manage_family_relation", null, values);
                Logger.error("result", "result is " + result);

            }
            dbHelper.closeDatabase();
        }
    }

    /**
     * Overwrites every column of all rows matching selectionFor with the invite's values. When
     * nothing matches, the update touches no rows and nothing is created. Because the selection
     * ORs phone with uid and familyID with familycode, one call can rewrite several rows.
     */
    public static void updateRelation(FamilyInvite familyInvite) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("type", familyInvite.getType());
            values.put("state", familyInvite.getState());
            values.put("customerUserId", familyInvite.getUid());
            values.put("customerUserName", StringCodec.encode(familyInvite.getuName()));
            values.put("customerAvantar", StringCodec.encode(familyInvite.getIcon()));
            values.put("phone", familyInvite.getPhone());
            values.put("familycode", familyInvite.getFamilyCode());
            values.put("familyName", StringCodec.encode(familyInvite.getFamilyName()));
            values.put("familyID", familyInvite.getFamilyId());
            values.put("oprid", familyInvite.getOprUid());
            values.put("occuDate", familyInvite.getOccuDate());
            values.put("my_uid", familyInvite.getMy_uid());
            sqliteDatabase.update("manage_family_relation", values, selectionFor(familyInvite), null);
            dbHelper.closeDatabase();
        }
    }

    public static void handleManagerPush(FamilyManagerPush familyManagerPush) {
        // State 7 records an invitation from another family. State 3 records an application to join
        // this family, which also leaves a system message. Other states are ignored.
        if (familyManagerPush.familyInfo.getState() == 7) {
            saveRelation(familyManagerPush.familyInfo);
            MainBadgePresenter.getInstance().onInviteReceived(familyManagerPush.time);
        } else if (familyManagerPush.familyInfo.getState() == 3) {
            saveRelation(familyManagerPush.familyInfo);

            Logger.info("ManageFamilyRelationDbService", "onFamilyManger onFamilyJoinReceive");
            MainBadgePresenter.getInstance().onJoinApplyReceived(familyManagerPush.time);
            Logger.info("ManageFamilyRelationDbService", "onFamilyManger onOnlyApplyToFamilyReceive");
            MainBadgePresenter.getInstance().onFamilyApplyReceived(familyManagerPush);
        }
    }

    /**
     * State 2 upserts through saveRelation, while states 6 and 4 only update matching rows and so
     * change nothing when no row was stored before. Any other state is ignored, and no badge is
     * raised here.
     */
    public static void handleAcceptPush(FamilyAcceptPush familyAcceptPush) {
        if (familyAcceptPush.memberInfo.getState() == 6) {
            updateRelation(familyAcceptPush.memberInfo);
        } else if (familyAcceptPush.memberInfo.getState() == 2) {
            saveRelation(familyAcceptPush.memberInfo);
        } else if (familyAcceptPush.memberInfo.getState() == 4) {
            updateRelation(familyAcceptPush.memberInfo);
        }
    }

    /**
     * Deletes every row matching selectionFor, which can be more than one because of its OR
     * clauses.
     */
    public static void deleteRelation(FamilyInvite familyManager) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
            sqLiteDatabase.delete("manage_family_relation", selectionFor(familyManager), null);
            dbHelper.closeDatabase();
        }
    }

    /**
     * Builds a WHERE clause with each string value quoted by DatabaseUtils.sqlEscapeString; type
     * is appended as a bare int. Example: type 7, phone p1, uid u9, familyId f2, code c5 and
     * session uid me give " type = 7 AND (phone= 'p1' OR customerUserId= 'u9') AND (familyID= 'f2'
     * OR familycode= 'c5') AND my_uid='me'". String.valueOf turns a null field into the text null,
     * so it is compared as 'null'.
     */
    private static String selectionFor(FamilyInvite manager) {
        if (!TextUtils.isEmpty(manager.getUid())) {
            return new StringBuilder().append(" type = ").append(manager.getType()).append(" AND (")
                    .append("phone= ").append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getPhone())))
                    .append(" OR customerUserId= ")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getUid())))
                    .append(") AND (familyID= ")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getFamilyId())))
                    .append(" OR familycode= ")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getFamilyCode())))
                    .append(") AND my_uid=")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(UserSession.getInstance().getUid())))
                    .toString();
        } else {
            // With an empty or null uid, the phone alone must match, still paired with the family
            // id or family code and the session uid.
            return new StringBuilder().append(" type = ").append(manager.getType()).append(" AND ")
                    .append("phone= ").append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getPhone())))
                    .append(" AND (familyID= ")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getFamilyId())))
                    .append(" OR familycode= ")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.getFamilyCode())))
                    .append(") AND my_uid=")
                    .append(DatabaseUtils.sqlEscapeString(String.valueOf(UserSession.getInstance().getUid())))
                    .toString();
        }
    }
}
