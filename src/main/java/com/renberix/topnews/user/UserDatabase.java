/*
 * Wraps one SQLite file, user.db, holding a single search_history table, and reads the login state
 * that login stores elsewhere through SharedPrefsUtils and FileObjectUtils. One shared instance is
 * built per application context, and callers go through getInstance. The history is only written
 * as a whole, because saveOldDatas replaces every row, and it is read back ordered by the position
 * column, so position 0 is always the newest keyword.
 */
package com.renberix.topnews.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renberix.topnews.model.login.UserRegisterResponseVo;
import com.renberix.topnews.utils.FileObjectUtils;
import com.renberix.topnews.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The local user data: the login state that login writes (the "isLogined" preference and the
 * "loginInfo" file) and the search history, kept in SQLite newest first.
 */
public class UserDatabase extends SQLiteOpenHelper {

    /** The search history keeps at most this many keywords. */
    public static final int MAX_OLD_DATAS = 10;

    private static UserDatabase instance;

    /**
     * Always the application context, because getInstance is the only caller of the constructor
     * and passes it; the singleton therefore never keeps an Activity alive.
     */
    private final Context context;

    private UserDatabase(Context context) {
        super(context, "user.db", null, 1);
        this.context = context;
    }

    public static synchronized UserDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UserDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // position orders the rows and is the primary key; the UNIQUE constraint on keyword is
        // what lets saveOldDatas drop repeated keywords.
        db.execSQL("CREATE TABLE search_history (position INTEGER PRIMARY KEY, keyword TEXT NOT NULL UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isLogin() {
        // Stays false until login has written the flag.
        return SharedPrefsUtils.getBoolSharePre(context, "isLogined", false);
    }

    /**
     * The uuid of the logged-in user, or "" when nobody is logged in.
     */
    public String getUserId() {
        UserRegisterResponseVo user = (UserRegisterResponseVo) FileObjectUtils.readObject(context, "loginInfo");
        return user == null || user.getUuid() == null ? "" : user.getUuid();
    }

    /**
     * Replaces the search history with the given keywords, newest first. A repeated keyword keeps
     * its first (newest) place, and only the first MAX_OLD_DATAS are kept.
     */
    public void saveOldDatas(List<String> datas) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing and refilling happen in one transaction, so a failure part way rolls back
            // to the old history instead of leaving it half written.
            db.delete("search_history", null, null);
            int position = 0;
            for (String keyword : datas) {
                if (position == MAX_OLD_DATAS) {
                    break;
                }
                ContentValues values = new ContentValues();
                values.put("position", position);
                values.put("keyword", keyword);
                // A repeat breaks UNIQUE and a null breaks NOT NULL; CONFLICT_IGNORE turns either
                // into a skipped row (result -1) that takes no position. Example: ["a", "b", "a",
                // "c"] is stored as a at 0, b at 1, c at 2.
                if (db.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    position++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The search history, newest first; empty when none was saved.
     */
    public List<String> getOldDatas() {
        List<String> datas = new ArrayList<>();
        // Ordered by position and capped at MAX_OLD_DATAS rows, matching what saveOldDatas writes.
        Cursor cursor = getReadableDatabase().query("search_history", new String[]{"keyword"},
                null, null, null, null, "position", String.valueOf(MAX_OLD_DATAS));
        try {
            while (cursor.moveToNext()) {
                datas.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return datas;
    }

    public void clearOldDatas() {
        getWritableDatabase().delete("search_history", null, null);
    }
}
