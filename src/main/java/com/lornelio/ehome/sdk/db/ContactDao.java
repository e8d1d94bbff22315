package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.health.model.Contact;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {

    private static DatabaseManager dbManager = DatabaseManager.getInstance();
    private ContactDao() {}

	public static List<Contact> getContacts(String sendUid){
		Logger.info("getContactsList","sendUid=="+sendUid);
		List<Contact> list = new ArrayList<Contact>();
		SQLiteDatabase db = dbManager.openDatabase();
		Cursor cursor = db.query( "my_contacts", null, " sendUid= ?", new String[]{sendUid}, null, null, null );
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("_id"));
			String version = cursor.getString(cursor.getColumnIndex("version"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String number = cursor.getString(cursor.getColumnIndex("phone")).replaceAll(" ", "");
			list.add(new Contact(id, version, name, number));
		}
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
		return list;
	}

    public static Contact getContact(String sendUid, String phone){
        Logger.info("getContactsList","sendUid=="+sendUid);
        Contact contact = null;
        SQLiteDatabase db = dbManager.openDatabase();
        Cursor cursor = db.query( "my_contacts", null, " sendUid= ? AND phone = ?", new String[]{sendUid, phone}, null, null, null );
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String version = cursor.getString(cursor.getColumnIndex("version"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            contact = new Contact(id, version, name, phone);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return contact;
    }

	public static void insertContacts(List<Contact> list,String sendUid) {
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
			db.beginTransaction(); 
			try { 
				for (int i = 0; i < list.size(); i++) {
					ContentValues values = new ContentValues();
					values.put( "_id", list.get( i ).getId() );
					values.put( "name", StringCodec.encode(list.get( i ).getName()) );
					values.put( "phone", list.get( i ).getNumber() );
					values.put( "sendUid", sendUid);
					db.insert( "my_contacts", null, values );
				} 
				db.setTransactionSuccessful(); 
			}catch (Exception e) { 
				 e.printStackTrace();
			}finally { 
				db.endTransaction(); 
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void updateContacts(List<Contact> list,String sendUid) {
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put( "name", StringCodec.encode(list.get( i ).getName() ));
				values.put( "phone", list.get( i ).getNumber() );
				values.put( "sendUid", sendUid);
				db.update( "my_contacts",values,"phone = ? and sendUid = ? ", new String[] {
						list.get( i ).getNumber().toString(),sendUid } );
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void updateContact(Contact contact,String sendUid) {
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
			ContentValues values = new ContentValues();
			values.put( "name", StringCodec.encode(contact.getName() ));
			values.put( "phone", contact.getNumber() );
			values.put( "sendUid", sendUid);
			db.update( "my_contacts",values,"phone = ? and sendUid = ? ", new String[] {
					contact.getNumber().toString(),sendUid } );
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void deleteContact(Contact contact,String sendUid) {
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
			db.delete( "my_contacts", "phone = ? and sendUid = ? ", new String[] {
					contact.getNumber(),sendUid  } );
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void deleteContacts(List<Contact> list,String sendUid) {
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
			for (int i = 0; i < list.size(); i++) {
				db.delete( "my_contacts", "phone = ? and sendUid = ? ", new String[] {
						list.get( i ).getNumber(),sendUid  } );
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void clearAll(){
		synchronized ( DatabaseHelper.lock ) {
			SQLiteDatabase db = dbManager.openDatabase();
			db.delete( "my_contacts", null, null );
			DatabaseManager.getInstance().closeDatabase();
		}
	}

}
