package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyConstant;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;

/**
 * Sets the app up as its start does (the media store stand-in and VALTAVAN_MyUtils' context), and
 * holds what the screen tests share: files under external storage, rows, dialogs and waiting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    File storage;
    File base;

    @Before
    public void setUpApp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        new VALTAVAN_MyUtils(RuntimeEnvironment.getApplication());
        storage = Environment.getExternalStorageDirectory();
        // FileProvider keeps the roots it read; each test has its own external storage.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        base = VALTAVAN_MyUtils.makeBaseFolder(RuntimeEnvironment.getApplication());
    }

    File write(String path, String text) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Writes a wide a.png, then so many tall PNGs that the last one's row is not on screen. */
    void images(String folder) throws IOException {
        File dir = new File(storage, folder);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
        for (int i = 10; i < 40; i++) {
            ImageIO.write(new BufferedImage(10, 40, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
        }
    }

    /**
     * Binds one holder to the last row, whose thumbnail is not loaded yet, and at once to the
     * first row, as scrolling does; once the last row's load is done, the holder still shows the
     * first row's thumbnail.
     */
    static void rebindKeepsThumbnail(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        ImageView first = rows(activity).get(0).findViewById(R.id.setthumb);
        waitFor(() -> first.getDrawable() != null);
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(reused, adapter.getItemCount() - 1);
        adapter.bindViewHolder(reused, 0);
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(last, adapter.getItemCount() - 1);
        waitFor(() -> ((ImageView) last.itemView.findViewById(R.id.setthumb)).getDrawable() != null);
        idle();
        ImageView thumb = reused.itemView.findViewById(R.id.setthumb);
        assertEquals(first.getDrawable().getIntrinsicWidth(), thumb.getDrawable().getIntrinsicWidth());
    }

    File compressed(String name) {
        return new File(new File(base, VALTAVAN_MyConstant.FolderCompress), name);
    }

    File extracted(String name) {
        return new File(new File(base, VALTAVAN_MyConstant.FolderExtract), name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until done holds, for work that other threads hand back to it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<View> rows(Activity activity) {
        idle();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            names.add(text(row, R.id.setname));
        }
        return names;
    }

    static View row(Activity activity, String name) {
        for (View row : rows(activity)) {
            if (text(row, R.id.setname).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Clicks a view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Clicks a button of the dialog shown last whose work runs behind the progress overlay. */
    static void clickInDialogAndWait(Activity activity, int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        View progress = activity.findViewById(R.id.layprogress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    static Intent chosen(Activity activity) {
        Intent chooser = started(activity);
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
