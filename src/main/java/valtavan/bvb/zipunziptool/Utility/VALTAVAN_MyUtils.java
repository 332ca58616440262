package valtavan.bvb.zipunziptool.Utility;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import valtavan.bvb.zipunziptool.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Helpers shared by the screens: view sizing, MIME types, opening and sharing files, the app's
 * folder, deleting, and readable sizes.
 */
public class VALTAVAN_MyUtils {

    /**
     * Application context kept for the helpers that take none; set by the constructor.
     */
    private static Context context;

    public VALTAVAN_MyUtils(Context cn) {
        context = cn.getApplicationContext();
    }

    /**
     * Sets the view's size from sizes drawn for a 1080 px wide screen, scaled to this screen.
     */
    public static void setsize(Context cn, View view, int w, int h) {
        int width = cn.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * w / 1080;
        params.height = width * h / 1080;
        view.setLayoutParams(params);
    }

    /**
     * Square form of setsize: both sides get size.
     */
    public static void setsize(Context cn, View view, int size, boolean square) {
        setsize(cn, view, size, size);
    }

    /**
     * MIME type of an extension without its dot, or null when Android does not know it.
     */
    public static String getMimeTypeext(String ext) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * MIME type of a file name or path by its extension; ".zip" gives the zip type.
     */
    public static String getMimeType(String name) {
        return getMimeTypeext(getFileExtension(name));
    }

    private static Uri getUri(Context cn, String path) {
        return FileProvider.getUriForFile(cn, cn.getPackageName() + ".provider", new File(path));
    }

    public static void openFile(Context cn, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(cn, path), getMimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cn.startActivity(intent);
    }

    public static void shareAnyFile(Context cn, String path) {
        String mime = getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime != null ? mime : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(cn, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cn.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * The app's folder in external storage, named after the app. Callers create it.
     */
    public static File makeBaseFolder(Context cn) {
        return new File(Environment.getExternalStorageDirectory(), cn.getString(R.string.app_name));
    }

    public static void Toast(Context cn, String message) {
        Toast.makeText(cn, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes a file, or a folder with everything under it, and tells the media scanner.
     */
    public static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
        if (context != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    public static void deleteFile(String path) {
        deleteFolder(new File(path));
    }

    /**
     * Text after the name's last dot, in lower case; "" when the name has no dot.
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * A size as people read it: 512 gives "512 B" and 1536 gives "1.5 KB".
     */
    public static String getReadableSize(long size) {
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(value) + " " + units[unit];
    }

    /**
     * Sorts files by name, case ignored.
     */
    public static void sortArrayAlpth(ArrayList<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }
}
