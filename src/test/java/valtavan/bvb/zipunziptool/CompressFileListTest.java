/*
 * Checks the archive list: which files it lists and in what order, extracting zip and rar archives
 * into the app's extract folder and the dialog shown afterwards, and sharing and deleting an
 * archive from a row's dialog. Each test builds its archives in external storage before the screen
 * opens.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_CompressFileList;
import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_ExtractedFileList;

public class CompressFileListTest extends AppTest {

    VALTAVAN_CompressFileList open() throws InterruptedException {
        VALTAVAN_CompressFileList list = Robolectric.buildActivity(VALTAVAN_CompressFileList.class).setup().get();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // Rows can be read only once the list has an adapter, which may arrive after setup
        // returns.
        waitFor(() -> recyclerView.getAdapter() != null);
        return list;
    }

    File zip(String name) throws Exception {
        File inner = write("inner.txt", "from-zip");
        File zip = new File(storage, name);
        try (ZipFile zipFile = new ZipFile(zip)) {
            zipFile.addFile(inner);
        }
        // Removing the source leaves the archive as the only copy of inner.txt, so the text read
        // after extraction must come from the archive.
        inner.delete();
        return zip;
    }

    File rar() throws Exception {
        File rar = new File(storage, "sample.rar");
        // The rar is a prepared test resource; the extract test checks what comes out of it.
        try (InputStream in = getClass().getResourceAsStream("/sample.rar")) {
            Files.copy(in, rar.toPath());
        }
        return rar;
    }

    String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void listsZipAndRarNewestFirst() throws Exception {
        File old = zip("old.zip");
        // Moving old.zip 100,000 ms into the past makes sample.rar the newer file, so the rar must
        // be listed first; notes.pdf must not be listed at all.
        old.setLastModified(old.lastModified() - 100_000);
        rar();
        write("notes.pdf", "x");

        VALTAVAN_CompressFileList list = open();
        assertEquals(Arrays.asList("sample.rar", "old.zip"), names(list));
        // The expected text is the byte count plus " B", which matches while the archive stays
        // under 1024 bytes.
        assertEquals(old.length() + " B", text(row(list, "old.zip"), R.id.setsize));
    }

    @Test
    public void extractsZipAndRarThenOffersTheFolder() throws Exception {
        zip("backup.zip");
        rar();
        VALTAVAN_CompressFileList list = open();

        row(list, "backup.zip").performClick();
        clickInDialogAndWait(list, R.id.btnextract);
        // Extraction goes to a folder named after the archive without its extension, plus "_ext",
        // here backup_ext.
        assertEquals("from-zip", read(new File(extracted("backup_ext"), "inner.txt")));
        clickInDialog(R.id.btnok);
        Intent browse = started(list);
        assertEquals(VALTAVAN_ExtractedFileList.class.getName(), browse.getComponent().getClassName());
        // OK opens the browser at the extract folder itself, not at backup_ext.
        assertEquals(extracted("").getAbsolutePath(), new File(browse.getStringExtra("path")).getAbsolutePath());

        row(list, "sample.rar").performClick();
        clickInDialogAndWait(list, R.id.btnextract);
        assertEquals("from-rar", read(new File(extracted("sample_ext"), "inner.txt")));
        // The rar's nested entry must come out under its own subfolder.
        assertEquals("deeper", read(new File(extracted("sample_ext"), "dir/deep.txt")));
        clickInDialog(R.id.btncancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel must only close the dialog.
        assertNull(started(list));
    }

    @Test
    public void sharesAndDeletesAnArchive() throws Exception {
        File zip = zip("backup.zip");
        VALTAVAN_CompressFileList list = open();

        row(list, "backup.zip").performClick();
        clickInDialog(R.id.btnshare);
        Intent send = chosen(list);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The type comes from the .zip extension.
        assertEquals("application/zip", send.getType());

        View row = row(list, "backup.zip");
        row.performClick();
        clickInDialog(R.id.btndelete);
        assertFalse(zip.exists());
        assertTrue(names(list).isEmpty());
    }
}
