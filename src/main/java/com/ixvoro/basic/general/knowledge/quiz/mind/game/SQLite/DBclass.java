package com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps one SQLite file, LevelData. The database handle is static, so every instance and both
 * static checks use the handle set by the latest open(). Calling them before any open() throws
 * NullPointerException.
 */
public class DBclass {

    //ID number for database
    public static final String KEY_ROW_ID = "_id";

    //Level name field
    public static final String KEY_LEVEL = "LevelName";
    public static final String KEY_URL = "Level_URL";
    //Locker Column fields
    public static final String KEY_LOCKER = "Level_Locker";
    //Image URL column field
    public static final String KEY_IMAGE_URL = "Level_Image_URL";
    //Ratings Column Field
    public static final String KEY_RATINGS = "Ratings";


    //Question Summary Table
    //ID Column Fields
    public static final String KEY_SUMMARY_ID = "_id";
    //Question Name FIeld
    public static final String KEY_SUMMARY_QUESTIONS = "Summary_Questions";
    //Timer Column Field
    public static final String KEY_SUMMARY_TIMER = "Summary_Timer";
    //Right Answer Column Field
    public static final String KEY_SUMMARY_RIGHT_ANSWER = "Summary_Right_Answer";
    //Wrong Answer Column Field
    public static final String KEY_SUMMARY_WRONG_ANSWER = "Summary_Wrong_Answer";
    //Right or Wrong Answer Field
    public static final String KEY_SUMMARY_RIGHT_OR_WRONG_ANSWER = "Summary_Right_Or_Wrong_Answer";


    //Table names
    private static final String DATABASE_SECTION_TABLE = "SectionLevel";
    private static final String DATABASE_SECTION_TABLE_SUMMARY = "QuestionSummary";

    private static final String DATABASE_NAME = "LevelData";
    /**
     * onCreate only runs for a new file, so editing the CREATE strings leaves existing installs
     * unchanged. Raising this number calls onUpgrade, which does nothing.
     */
    private static final int DATABASE_VERSION = 1;

    //Local Database object
    private static SQLiteDatabase odb;

    // Helper managing our local database
    private DbHelper dbh;

    //Context Object
    private final Context ourContext;

    // database table SectionLevel creation
    private static final String USER_CREATE_LEVEL =
            "CREATE TABLE IF NOT EXISTS "+DATABASE_SECTION_TABLE+"(" + KEY_ROW_ID+ " INTEGER," +
                    KEY_LEVEL+ " VARCHAR(255)"+", " +
                    KEY_LOCKER+ " VARCHAR(255)"+", " +
                    KEY_IMAGE_URL+ " VARCHAR(255)"+", " +
                    KEY_URL+ " VARCHAR(255)"+", " +
                    KEY_RATINGS  + " VARCHAR(255) )";


    //creating table query for saving the summary question in table
    private static final String USER_CREATE_SUMMARY_QUESTIONS =
            "CREATE TABLE IF NOT EXISTS "+DATABASE_SECTION_TABLE_SUMMARY+"(" + KEY_SUMMARY_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    KEY_SUMMARY_QUESTIONS+" VARCHAR(255)"+", "+
                    KEY_SUMMARY_RIGHT_ANSWER+ " VARCHAR(255)"+", " +
                    KEY_SUMMARY_WRONG_ANSWER+ " VARCHAR(255)"+", " +
                    KEY_SUMMARY_RIGHT_OR_WRONG_ANSWER+" VARCHAR(255)"+", " +
                    KEY_SUMMARY_TIMER  + " VARCHAR(255) )";

    /**
     * Only builds the helper; no file is opened until open().
     */
    public DBclass(Context c) {
        ourContext = c;
        dbh = new DbHelper(ourContext);

    }

    //Open the database connection.
    public DBclass open() throws SQLException {
        // The first call creates the file and runs onCreate.
        odb = dbh.getWritableDatabase();
        return this;
    }

    //Close the database connection.
    public void close() {
        dbh.close();
    }


    //Inserting Data Into Level Table
    public long InsertLevel(String ID,String Level_Name,String URL,String
            Locker,String Image_URL, String Ratings)
            throws SQLException {

        // Here _id is a plain INTEGER, not a key, so the same ID can be inserted twice. Returns
        // the new row ID, or -1 on failure.
        ContentValues LevelContent = new ContentValues();
        LevelContent.put(KEY_ROW_ID,ID);
        LevelContent.put(KEY_LEVEL, Level_Name);
        LevelContent.put(KEY_LOCKER, Locker);
        LevelContent.put(KEY_IMAGE_URL, Image_URL);
        LevelContent.put(KEY_URL, URL);
        LevelContent.put(KEY_RATINGS,Ratings);
        return odb.insert(DATABASE_SECTION_TABLE, null, LevelContent);

    }

    //Function for Insert Summary Question in Table
    //InsertQuestionSummary
    //Inserting Data For Summary Question
    public long InsertQuestionSummary(String QuestionName,
                                      String RightAnswer,String WrongAnswer,
                                      String Timer,String Right_Wrong)
            throws SQLException {

        // The _id is left out so AUTOINCREMENT assigns it. IDs are never reused, even after
        // DeleteAll. Returns -1 if the insert fails.
        ContentValues LevelContent = new ContentValues();

        LevelContent.put(KEY_SUMMARY_QUESTIONS, QuestionName);
        LevelContent.put(KEY_SUMMARY_RIGHT_ANSWER, RightAnswer);
        LevelContent.put(KEY_SUMMARY_WRONG_ANSWER, WrongAnswer);
        LevelContent.put(KEY_SUMMARY_RIGHT_OR_WRONG_ANSWER, Right_Wrong);
        LevelContent.put(KEY_SUMMARY_TIMER, Timer);
        return odb.insert(DATABASE_SECTION_TABLE_SUMMARY, null, LevelContent);

    }


    //Function For If Already Name Exists Or Not
    public static boolean CheckIsDataAlreadyInDBorNot(String fieldValue) {
        String Query = "SELECT * FROM " + DATABASE_SECTION_TABLE + " WHERE " + KEY_LEVEL + " = ?";
        // String.valueOf turns null into the text "null", which only matches a level literally
        // named that.
        Cursor data = odb.rawQuery(Query, new String[]{String.valueOf(fieldValue)});
        // True when at least one row has this level name.
        if(data.moveToFirst()){
            data.close();
            return true;

        }
        else
        {
            data.close();
            return false;
        }
    }


    public Cursor getAllLevelSection()
    {
        // _id has INTEGER affinity, so numeric text IDs sort as numbers: "10" comes after "9".
        return odb.rawQuery("select * from "+DATABASE_SECTION_TABLE+" ORDER BY "+KEY_ROW_ID+" ASC",null);
    }

    //Function For getting All Data From Question Summary
    public Cursor getAllQuestionSummary()
    {
        // AUTOINCREMENT IDs rise with each insert, so this is insertion order.
        return odb.rawQuery("select * from "+DATABASE_SECTION_TABLE_SUMMARY+" ORDER BY "+KEY_SUMMARY_ID+" ASC",null);
    }

    //Function for Updating The Ratings of Level
    public void Update_Level_Section_Ratings(String Level_Name,int Level_Ratings) {


        String strFilter = KEY_LEVEL + " = ?";
        ContentValues args = new ContentValues();
        // Ratings is a VARCHAR column, so the int is stored as text; for example, 3 becomes "3".
        args.put(KEY_RATINGS, Level_Ratings);
        // Updates every row with this level name.
        odb.update(DATABASE_SECTION_TABLE, args, strFilter, new String[]{String.valueOf(Level_Name)});
    }


    //Function for Updating The Locker Status of Level
    public void Update_Level_Section_Locker(int Level_ID,String Level_Locker) {


        String strFilter = KEY_ROW_ID + " = " + Level_ID;
        ContentValues args = new ContentValues();
        args.put(KEY_LOCKER, Level_Locker);
        // _id is not unique, so every row with this ID gets the new locker value.
        odb.update(DATABASE_SECTION_TABLE, args, strFilter, null);
    }


    //Function for chehcking whether the level is unlocked or locked
    public Cursor Check_Lock_Or_Unlock(int Level_ID) {
        String Query = "SELECT " + KEY_LOCKER + " FROM " + DATABASE_SECTION_TABLE + " WHERE " + KEY_ROW_ID + " = " + Level_ID;
        // Yields zero or more rows. The caller must move to the first row and owns the cursor.
        return odb.rawQuery(Query, null);

    }


    //Checking Id Exists or not
    public static boolean CheckIdDataAlreadyInDBorNot(int IDData) {

        String Query = "SELECT " + KEY_ROW_ID + " FROM " + DATABASE_SECTION_TABLE + " WHERE " + KEY_ROW_ID + " = " + IDData;
        Cursor data = odb.rawQuery(Query, null);
        if (data.moveToFirst()) {
            data.close();
            return true;

        } else {
            data.close();
            return false;
        }
    }

    //Used For Deleting data from the Summary Table
    public void DeleteAll() {
        // Clears only QuestionSummary. Level rows keep their locks and ratings.
        odb.delete(DATABASE_SECTION_TABLE_SUMMARY, null, null);
    }
    /**
     * inner private class. Helper class for creating and managing database.
     *
     */
    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            //extend SQLiteOpenHelper using super() method
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        /** This method is only called once when database is created for the first time. */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both statements use IF NOT EXISTS, so running them against an existing schema
            // changes nothing.
            db.execSQL(USER_CREATE_LEVEL);
            db.execSQL(USER_CREATE_SUMMARY_QUESTIONS);

        }
        /** Called when database needs to be upgraded. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
