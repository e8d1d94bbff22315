/*
 * Keeps one shared wrapper around an SQLiteOpenHelper and counts opens, so a single writable
 * database handle is shared by callers. The handle is opened on the first openDatabase call and
 * closed when the matching closeDatabase calls bring the count back to zero. initializeInstance
 * must run before getInstance, which throws otherwise. Each openDatabase should be paired with one
 * closeDatabase. The cursor readers return a default value instead of throwing when a column is
 * missing or unreadable.
 */
package com.lornelio.ehome.sdk.protocol;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

  private static DatabaseManager instance;
  /**
   * Static, and set only by the first initializeInstance call; later calls with another helper are
   * ignored.
   */
  private static SQLiteOpenHelper openHelper;
  /**
   * Counts outstanding openDatabase calls; the methods that change it are synchronized, so the
   * count and the database field stay in step.
   */
  private AtomicInteger openCount = new AtomicInteger();
  private SQLiteDatabase database;
  
  public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
      if (instance == null) {
          instance = new DatabaseManager();
          openHelper = helper;
      }
  }

  public static synchronized DatabaseManager getInstance() {
      if (instance == null) {
          throw new IllegalStateException(DatabaseManager.class.getName()
                  + " is not initialized, call initializeInstance(..) method isSaveUnread.");
      }
      return instance;
  }

  public synchronized SQLiteDatabase openDatabase() {
      
      // Only the step from 0 to 1 opens the database; a second caller gets count 2 and the same
      // handle.
      if (openCount.incrementAndGet() == 1) {
          // Opening new database
          database = openHelper.getWritableDatabase();
      }
      return database;
  }

  public synchronized void closeDatabase() {
      
      // The database is closed only when the last paired caller releases it, that is, when the
      // count reaches 0.
      if (openCount.decrementAndGet() == 0) {
          // Closing database
          database.close();

      }
  }
  
  /**
   * Any exception from the column lookup or the read leaves the empty-string default, and a null
   * value also becomes "", so callers never receive null.
   */
  public String getString(Cursor cursor, String key) {
      String value = "";
      try {
          value = cursor.getString(cursor.getColumnIndex(key));
          if (TextUtils.isEmpty(value)) {
              value = "";
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      return value;
  }

  /**
   * Failures are swallowed silently and the method returns 0.
   */
  public int getInt(Cursor cursor, String key) {
      int value = 0;
      try {
          value = cursor.getInt(cursor.getColumnIndex(key));
      } catch (Exception e) {
      }
      return value;
  }
  
  public String getUidCondition(){
      
        // Returns a WHERE fragment matching my_uid to the current session's uid, padded with
        // spaces so it can be concatenated into a larger condition.
        return " my_uid='" + UserSession.getInstance().getUid()+"' ";
    }
    
    public double getDouble(Cursor cursor, String key) {
    	double value = 0.0;
        try {
            value = cursor.getDouble(cursor.getColumnIndex(key));
        } catch (Exception e) {
        }
        return value;
    }
  
public float getFloat(Cursor cursor, String key) {
        
        float value = 0.0f;
        try {
            value = cursor.getFloat(cursor.getColumnIndex(key));
        } catch (Exception e) {
        }
        return value;
    }
}
