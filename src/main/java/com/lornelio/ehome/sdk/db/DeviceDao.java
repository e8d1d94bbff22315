package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceDao {

    private static DatabaseManager dbManager = DatabaseManager.getInstance();
    private DeviceDao() {}

	public static ArrayList<DeviceInfo> getDevices(){
		ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
		SQLiteDatabase db = dbManager.openDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM device_list_table WHERE " + dbManager.getUidCondition(), null);
		if ( cursor.moveToFirst() ) {
			do {
				DeviceInfo info = new DeviceInfo();
				info.did = dbManager.getString( cursor, "device_deviceid");
				info.battery = dbManager.getInt( cursor, "device_battery");
				info.lastTime = ProtocolUtils.parseLong( dbManager.getString( cursor, "device_batteryTime") );
				info.owner.icon = dbManager.getString( cursor, "device_headimgurl");
				info.owner.nick = dbManager.getString( cursor, "device_nickName");
				info.owner.uid = dbManager.getString( cursor, "device_uid");
				list.add(info);
			} while ( cursor.moveToNext() );
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return list;
	}
	
	public static void saveDevices( ArrayList<DeviceInfo> list ) {
        synchronized ( DatabaseHelper.lock ) {
            SQLiteDatabase db = dbManager.openDatabase();
			Iterator<DeviceInfo> it = list.iterator();
			while ( it.hasNext() ) {
				DeviceInfo info = it.next();
				ContentValues cv = new ContentValues();
				cv.put("device_deviceid", info.did);
				cv.put("device_battery", info.battery);
				cv.put("device_batteryTime", info.lastTime);
				cv.put("device_nickName", info.owner.nick);
				cv.put("device_headimgurl", info.owner.icon);
				cv.put("device_uid", info.owner.uid);
				cv.put("my_uid", UserSession.getInstance().getUid());
				db.insert("device_list_table", null, cv);
			}
            DatabaseManager.getInstance().closeDatabase();
        }
	}
	
	public static void deleteDevices(){
        synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
        	db.execSQL( "DELETE FROM device_list_table WHERE " + dbManager.getUidCondition() + ";" );
        	DatabaseManager.getInstance().closeDatabase();
        }
	}

}
