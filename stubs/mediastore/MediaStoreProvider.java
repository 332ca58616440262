// Stand-in for Android's media store provider (the "media" authority), which Robolectric lacks.
// Tests register it with Robolectric.setupContentProvider. Each query looks at the files under
// external storage as they are now and answers it with its own selection, arguments and sort
// order, through an in-memory SQLite table.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (" + FileColumns._ID + " INTEGER PRIMARY KEY, "
                + FileColumns.TITLE + " TEXT, " + FileColumns.SIZE + " INTEGER, "
                + FileColumns.DATA + " TEXT, " + FileColumns.MIME_TYPE + " TEXT, "
                + FileColumns.DATE_ADDED + " INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        // The table is rebuilt from the files on disk at every query, unlike Android's provider,
        // which answers from its stored index.
        database.delete(TABLE, null, null);
        addFiles(Environment.getExternalStorageDirectory());
        Cursor cursor = database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Fills the cursor now, before a later query refills the table.
        cursor.getCount();
        return cursor;
    }

    private void addFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            ContentValues values = new ContentValues();
            values.put(FileColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
            values.put(FileColumns.SIZE, file.length());
            values.put(FileColumns.DATA, file.getAbsolutePath());
            values.put(FileColumns.MIME_TYPE, MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(dot < 0 ? "" : name.substring(dot + 1).toLowerCase()));
            // Date added is taken from the file's last-modified time.
            values.put(FileColumns.DATE_ADDED, file.lastModified() / 1000);
            database.insert(TABLE, null, values);
        }
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives no MIME type for any URI, unlike Android's provider.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are ignored and return null, unlike Android's provider, which adds a row and
        // returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted here, unlike Android's provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
