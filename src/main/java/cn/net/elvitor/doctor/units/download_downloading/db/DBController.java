/*
 * One shared SQLiteOpenHelper over download.db at version 1. It is built from the application
 * context, so it does not keep an activity alive. onCreate makes the download_info table the first
 * time the database is opened. The two write methods add or remove rows keyed by id.
 */
package cn.net.elvitor.doctor.units.download_downloading.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.net.elvitor.doctor.units.download_downloading.domain.MyBusinessInfLocal;

import java.sql.SQLException;

/**
 * The app's own records of the downloads under way (table download_info), kept in the database
 * "download.db" beside the downloader's state.
 */
public class DBController extends SQLiteOpenHelper {
    private static DBController instance;

    private DBController(Context context) {
        super(context, "download.db", null, 1);
    }

    /**
     * synchronized, so two threads arriving together still get a single helper.
     */
    public static synchronized DBController getInstance(Context context) throws SQLException {
        if (instance == null) {
            instance = new DBController(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_info (id INTEGER PRIMARY KEY, name TEXT, icon TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        // INSERT OR REPLACE is keyed on the primary key id, so saving the same id again overwrites
        // name, icon and url.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO download_info (id, name, icon, url) VALUES (?, ?, ?, ?)",
                new Object[]{info.getId(), info.getName(), info.getIcon(), info.getUrl()});
    }

    public void deleteMyDownloadInfo(int id) throws SQLException {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().execSQL("DELETE FROM download_info WHERE id = ?", new Object[]{id});
    }
}
