package app.feed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.FeedDetails;
import app.util.Logger;

import java.util.ArrayList;

/**
 * Reads and writes the "feeds" table. open() must be called before any query or write, because db
 * and helper are only set there.
 */
public class FeedDao {
    private SQLiteDatabase db;
    private DbHelper helper;
    private Context context;

    public FeedDao(Context context) {
        this.context = context;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    public int updateFavorite(long id, int fav) {
        ContentValues itemValues = new ContentValues();
        itemValues.put("fav", fav);
        // The id is a long, so concatenating it into the where clause cannot inject text.
        return db.update("feeds", itemValues, "id" + " = " + id, null);
    }

    public long insertFeed(String title, String description, String link, String category, String date, String insertTime, int fav) {
        ContentValues feedValues = new ContentValues();
        feedValues.put("title", title);
        feedValues.put("description", description);
        feedValues.put("link", link);
        feedValues.put("category", category);
        feedValues.put("pubdate", date);
        feedValues.put("insertTime", insertTime);
        feedValues.put("fav", fav);
        // Returns the new row id, or -1 if the insert fails.
        return db.insert("feeds", null, feedValues);
    }

    /**
     * Returns the feeds in one category, newest insertTime first. With no matches it returns an
     * empty list, never null.
     */
    public ArrayList<FeedDetails> getFeedsByCategory(String category) {
        ArrayList<FeedDetails> feedDetailsArrayList = new ArrayList<>();

        String[] columns = {"id",
                "title",
                "description",
                "link",
                "category",
                "pubdate",
                "insertTime",
                "fav"};
        String selection = "category" + "=?";
        // The category is bound as an argument, so quotes in the name need no escaping.
        String[] selectionArgs = {category};
        Cursor cursor = db.query("feeds", columns, selection, selectionArgs,
                null, null, "insertTime" + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
                    String feedCategory = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    String insertDate = cursor.getString(cursor.getColumnIndexOrThrow("insertTime"));
                    int fav = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));

                    // AUTOINCREMENT ids start at 1, so this only skips rows where id reads as 0.
                    if (id > 0) {
                        FeedDetails feedDetails = new FeedDetails(id, title, description, link, feedCategory, pubDate, insertDate, fav);
                        feedDetailsArrayList.add(feedDetails);
                    }

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Logger.logClassName(FeedDao.class, "" + e);
            }
        }
        if (cursor != null) cursor.close();

        return feedDetailsArrayList;
    }

    /**
     * This throws if open() was never called, because helper is still null.
     */
    public void close() {
        helper.close();
    }

    /**
     * Returns one entry per distinct category. Each entry holds only an id and the category name.
     */
    public ArrayList<FeedDetails> getCategories() {
        ArrayList<FeedDetails> feedDetailsArrayList = new ArrayList<>();

        String[] columns = {"id",
                "category"};
        // Grouped by category so each category appears once
        Cursor cursor = db.query("feeds", columns, null, null,
                "category", null, "insertTime" + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String feedCategory = cursor.getString(cursor.getColumnIndexOrThrow("category"));

                    if (id > 0) {
                        FeedDetails feedDetails = new FeedDetails(id,feedCategory);
                        feedDetailsArrayList.add(feedDetails);
                    }

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Logger.logClassName(FeedDao.class, "" + e);
            }
        }
        if (cursor != null) cursor.close();

        return feedDetailsArrayList;
    }

    /**
     * Returns only rows whose fav is 1, newest first.
     */
    public ArrayList<FeedDetails> getFavorites() {
        ArrayList<FeedDetails> feedDetailsArrayList = new ArrayList<>();

        String[] columns = {"id",
                "title",
                "description",
                "link",
                "category",
                "pubdate",
                "insertTime",
                "fav"};
        String selection = "fav" + "=?";
        // The value is bound as the text "1" and compared with the INTEGER fav column, matching
        // rows marked with 1.
        String[] selectionArgs = {"1"};
        Cursor cursor = db.query("feeds", columns, selection, selectionArgs,
                null, null, "insertTime" + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
                    String feedCategory = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    String insertDate = cursor.getString(cursor.getColumnIndexOrThrow("insertTime"));
                    int fav = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));

                    if (id > 0) {
                        FeedDetails feedDetails = new FeedDetails(id, title, description, link, feedCategory, pubDate, insertDate, fav);
                        feedDetailsArrayList.add(feedDetails);
                    }

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Logger.logClassName(FeedDao.class, "" + e);
            }
        }
        if (cursor != null) cursor.close();

        return feedDetailsArrayList;
    }

    /**
     * Returns every stored feed, newest insertTime first. An empty table gives an empty list.
     */
    public ArrayList<FeedDetails> getAllFeeds() {
        ArrayList<FeedDetails> feedDetailsArrayList = new ArrayList<>();

        String[] columns = {"id",
                "title",
                "description",
                "link",
                "category",
                "pubdate",
                "insertTime",
                "fav"};
        Cursor cursor = db.query("feeds", columns, null, null,
                null, null, "insertTime" + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
                    String feedCategory = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
                    String insertDate = cursor.getString(cursor.getColumnIndexOrThrow("insertTime"));
                    int fav = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));

                    if (id > 0) {
                        FeedDetails feedDetails = new FeedDetails(id, title, description, link, feedCategory, pubDate, insertDate, fav);
                        feedDetailsArrayList.add(feedDetails);
                    }

                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Logger.logClassName(FeedDao.class, "" + e);
            }
        }
        if (cursor != null) cursor.close();

        return feedDetailsArrayList;
    }

    /**
     * Returns this so that open() can be chained after the constructor.
     */
    public FeedDao open() {
        helper = new DbHelper(context);
        // This creates or upgrades the database file on the first call, which can be slow, and can
        // throw if the storage cannot be opened.
        db = helper.getWritableDatabase();
        return this;
    }
}
