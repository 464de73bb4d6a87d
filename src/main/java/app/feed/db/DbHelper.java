package app.feed.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        // "Feeds.db" is at schema version 1. Raising this number runs onUpgrade.
        super(context, "Feeds.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names here must match the strings used in FeedDao.
        final String CREATE_FEEDS_TABLE = "CREATE TABLE " +
                "feeds" + "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title" + " TEXT," +
                "description" + " TEXT," +
                "link" + " TEXT," +
                "category" + " TEXT," +
                "pubdate" + " TEXT," +
                "insertTime" + " TEXT," +
                "fav" + " INTEGER" +
                ")";
        db.execSQL(CREATE_FEEDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and rebuilds it empty, so every stored feed and favorite flag
        // is lost.
        db.execSQL("DROP TABLE IF EXISTS " + "feeds");
        onCreate(db);
    }
}
