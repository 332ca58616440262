/*
 * Checks the folder browser, started at a folder under external storage: moving into folders and
 * back, opening files, refreshing by pull, keeping the open folder across recreation, row
 * thumbnails, and the dialog behind each row's more button for files and folders. back and more
 * idle the main looper after clicking, so fragment changes and dialogs are in place before rows
 * are read.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_ExtractedFileList;

public class ExtractedFileListTest extends AppTest {

    ActivityController<VALTAVAN_ExtractedFileList> start(String folder) {
        Intent intent = new Intent().putExtra("path", new File(storage, folder).getAbsolutePath());
        return Robolectric.buildActivity(VALTAVAN_ExtractedFileList.class, intent).setup();
    }

    Activity open(String folder) {
        return start(folder).get();
    }

    static void back(Activity activity) {
        activity.findViewById(R.id.btnback).performClick();
        idle();
    }

    static void more(Activity activity, String name) {
        row(activity, name).findViewById(R.id.btnmore).performClick();
        idle();
    }

    @Test
    public void browsesFoldersGoesBackAndListsAgainOnPull() throws Exception {
        write("root/b.txt", "bbb");
        write("root/A/inner.txt", "x");
        Activity browser = open("root");
        // Names sort with case ignored, so folder "A" comes before "b.txt"; a folder row counts
        // its entries, and a file row shows its size.
        assertEquals(Arrays.asList("A", "b.txt"), names(browser));
        assertEquals("1 files", text(row(browser, "A"), R.id.setcount));
        assertEquals("3 B", text(row(browser, "b.txt"), R.id.setcount));

        row(browser, "A").performClick();
        assertEquals(Collections.singletonList("inner.txt"), names(browser));
        back(browser);
        assertEquals(Arrays.asList("A", "b.txt"), names(browser));

        row(browser, "b.txt").performClick();
        assertEquals(Intent.ACTION_VIEW, started(browser).getAction());

        write("root/c.txt", "c");
        SwipeRefreshLayout swipe = browser.findViewById(R.id.swipe);
        // The refresh listener is read from the SwipeRefreshLayout's field and called directly, as
        // a pull gesture would, and the list must then include c.txt.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(Arrays.asList("A", "b.txt", "c.txt"), names(browser));

        // Back at the first folder leaves nothing on the back stack, so it finishes the screen.
        assertFalse(browser.isFinishing());
        back(browser);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void keepsTheOpenFolderWhenRecreated() throws Exception {
        write("root/A/inner.txt", "x");
        ActivityController<VALTAVAN_ExtractedFileList> controller = start("root");
        row(controller.get(), "A").performClick();
        // recreate rebuilds the activity with saved state, so onCreate keeps the restored
        // fragments instead of adding a new first folder.
        controller.recreate();
        Activity browser = controller.get();
        assertEquals(Collections.singletonList("inner.txt"), names(browser));
        back(browser);
        // A tap in the restored first folder must still open A, so restored fragments send their
        // taps to the new activity.
        row(browser, "A").performClick();
        assertEquals(Collections.singletonList("inner.txt"), names(browser));
    }

    @Test
    public void reusedRowKeepsItsOwnThumbnail() throws Exception {
        images("root");
        rebindKeepsThumbnail(open("root"));
    }

    @Test
    public void fileMoreButtonOpensSharesCompressesAndDeletes() throws Exception {
        File file = write("root/notes.v2.txt", "notes");
        Activity browser = open("root");

        more(browser, "notes.v2.txt");
        clickInDialog(R.id.btnopenfile);
        Intent view = started(browser);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The type comes from the last extension, "txt", not from "v2".
        assertEquals("text/plain", view.getType());

        more(browser, "notes.v2.txt");
        clickInDialog(R.id.btnshare);
        assertEquals(Intent.ACTION_SEND, chosen(browser).getAction());

        more(browser, "notes.v2.txt");
        clickInDialogAndWait(browser, R.id.btncompress);
        // The archive name drops only the last extension, and the file sits in it under its bare
        // name.
        assertNotNull(new ZipFile(compressed("notes.v2.zip")).getFileHeader("notes.v2.txt"));

        more(browser, "notes.v2.txt");
        clickInDialog(R.id.btndelete);
        assertFalse(file.exists());
        assertTrue(names(browser).isEmpty());
    }

    @Test
    public void folderMoreButtonOpensCompressesAndDeletes() throws Exception {
        write("root/A.v2/inner.txt", "x");
        write("root/A.v2/deep/d.txt", "d");
        Activity browser = open("root");

        more(browser, "A.v2");
        // Open folder in the dialog moves the browser into A.v2, as a row tap does.
        clickInDialog(R.id.btnopenfolder);
        assertEquals(Arrays.asList("deep", "inner.txt"), names(browser));
        back(browser);

        more(browser, "A.v2");
        clickInDialogAndWait(browser, R.id.btncompress);
        ZipFile zip = new ZipFile(compressed("A.v2.zip"));
        // Entries keep the folder's name as a path prefix, nested folders included.
        assertNotNull(zip.getFileHeader("A.v2/inner.txt"));
        assertNotNull(zip.getFileHeader("A.v2/deep/d.txt"));

        more(browser, "A.v2");
        clickInDialog(R.id.btndelete);
        // Deleting a folder removes everything under it.
        assertFalse(new File(storage, "root/A.v2").exists());
        assertTrue(names(browser).isEmpty());
    }
}
