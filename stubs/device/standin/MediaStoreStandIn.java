// Stand-in for the device's media store, which Robolectric leaves empty: answers a query on the
// audio files found under the external storage directory. It reads no tags, so a file's album is
// its folder's name and its artist and duration are null.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, album TEXT, artist TEXT, duration INTEGER)");
        addAudioFiles(db, Environment.getExternalStorageDirectory());
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void addAudioFiles(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                addAudioFiles(db, file);
            } else if (name.matches("(?i).*\\.(mp3|wav|mid|midi|amr|aac|ogg|m4a|flac)")) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("title", name.substring(0, name.lastIndexOf('.')));
                values.put("album", dir.getName());
                db.insert("audio", null, values);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
