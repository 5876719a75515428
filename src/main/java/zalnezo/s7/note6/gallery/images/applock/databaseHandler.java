/*
 * Manages a SQLite database with two tables, one of package names and one of passwords, each keyed
 * by an integer id. StartUpActivity inserts passwords and reads the latest one with getPassword,
 * while myService reads all package names on every poll. Most methods open the database, run one
 * statement and close it again, so each call stands on its own.
 */
package zalnezo.s7.note6.gallery.images.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class databaseHandler extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME="appPackageNameDB";

    private static final String TABLE_PACKAGE_NAME ="appPackageName";
    private static final String PACKAGENAME_KEY_ID ="id";
    private static final String PACKAGE_NAME = "package_name";
    
    private static final String TABLE_PACKAGE_PASSWORD ="appPackagePassword";
    private static final String PACKAGE_PASSWORD_KEY_ID ="id";
    private static final String PACKAGE_PASSWORD = "package_password";
    
    private static final String CREATE_PACKAGE_NAME_TABLE="CREATE TABLE "+TABLE_PACKAGE_NAME +"("
    		+ PACKAGENAME_KEY_ID +" INTEGER PRIMARY KEY,"+PACKAGE_NAME +" TEXT"+")";
    
    private static final String CREATE_PACKAGE_PASSWORD_TABLE="CREATE TABLE "+TABLE_PACKAGE_PASSWORD +"("
    		+ PACKAGE_PASSWORD_KEY_ID +" INTEGER PRIMARY KEY,"+PACKAGE_PASSWORD +" TEXT"+")";
    
	public databaseHandler(Context context) {
		
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(CREATE_PACKAGE_NAME_TABLE);
		db.execSQL(CREATE_PACKAGE_PASSWORD_TABLE);


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and recreates them, so a version bump discards every stored package
        // name and password.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_PACKAGE_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_PACKAGE_PASSWORD);
        onCreate(db);

		
	}
	void addPackageName(String packageName)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		
		values.put(PACKAGE_NAME, packageName);
		// No id is supplied; with an INTEGER PRIMARY KEY column, SQLite assigns the next rowid.
		db.insert(TABLE_PACKAGE_NAME, null, values);
		db.close();
	}
	
	void addPackagePassword(appPassword packagePassword)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		
		values.put(PACKAGE_PASSWORD, packagePassword.getPackage_Password());
		db.insert(TABLE_PACKAGE_PASSWORD, null, values);
		db.close();
	}
	
	/**
	 * Static holder for the result of getPassword; it starts as null and keeps its previous value
	 * when a later query finds no rows.
	 */
	static String khan;
	// Returns the password of the last stored row
	String getPassword()
	{
		SQLiteDatabase db= this.getReadableDatabase();
		String selectQuery="SELECT  * FROM " + TABLE_PACKAGE_PASSWORD;
		Cursor cursor =db.rawQuery(selectQuery, null);
		// Walks every row and overwrites khan each time, so the last row in scan order wins: rows
		// 'a' then 'b' return 'b'.
		if (cursor.moveToFirst()) {
			do {
				// Column 1 is package_password, which follows id in the CREATE statement.
				khan=cursor.getString(1);
			} while (cursor.moveToNext());
			}
		cursor.close();
		db.close();
		return khan;
	}
	
	
	public ArrayList<String> getAllPackagenames() {
	        ArrayList<String> packageName = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + TABLE_PACKAGE_NAME;
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst()) {
	            do {
	            	// Column index 1 is package_name, as laid out in CREATE_PACKAGE_NAME_TABLE.
	            	packageName.add(cursor.getString(1));
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        db.close();
	        return packageName;
	    }
	
	public int updatePackagePassword(appPassword packagePassword) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PACKAGE_PASSWORD,  packagePassword.getPackage_Password());

        // Matches on the id from getID; an object built with the one-argument constructor has id
        // 0, which no auto-assigned rowid normally takes, so the returned count is then 0.
        return db.update(TABLE_PACKAGE_PASSWORD, values, PACKAGE_PASSWORD_KEY_ID + " = ?",
                new String[] { String.valueOf(packagePassword.getID())});
    }
	
	
	  public void deletePackageName(String id) {
	        SQLiteDatabase db = this.getWritableDatabase();
	        // Rows are matched on the package_name column, so the argument must be the package
	        // name itself.
	        db.delete(TABLE_PACKAGE_NAME, PACKAGE_NAME + " = ?",
	                new String[] { String.valueOf( id) });
	        db.close();
	    }
	  
	  public void deletePackagePassword(String id) {
	        SQLiteDatabase db = this.getWritableDatabase();
	        // Matches rows whose password text equals the argument and removes every duplicate of
	        // it.
	        db.delete(TABLE_PACKAGE_PASSWORD, PACKAGE_PASSWORD + " = ?",
	                new String[] { String.valueOf(id) });
	        db.close();
	    }
	
	public void deleteAllPackageName() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PACKAGE_NAME,null,null);
    }
	
	public int getPackageNameCount() {
        String countQuery = "SELECT  * FROM " + TABLE_PACKAGE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counts rows by loading all of them into a cursor; StartUpActivity treats a count of one
        // or more as setup done.
        int count = cursor.getCount();
        cursor.close();
 
        // return count
        return count;
    }
	
	public int getPackagePasswordCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_PACKAGE_PASSWORD;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
