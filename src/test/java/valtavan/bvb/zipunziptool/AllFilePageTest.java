/*
 * Checks the category list page against files written under external storage: which files each
 * category shows and in what order, the size text, the thumbnail, the search box, and the dialog a
 * row tap opens with its open, share, compress and delete actions. Results that reach the screen
 * only after setup are awaited with waitFor rather than checked at once.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_AllFilePage;

public class AllFilePageTest extends AppTest {

    VALTAVAN_AllFilePage open(int cur) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VALTAVAN_AllFilePage.class)
                .putExtra("cur", cur);
        // setup runs create, start and resume, so the page's views and list exist when open
        // returns.
        return Robolectric.buildActivity(VALTAVAN_AllFilePage.class, intent).setup().get();
    }

    @Test
    public void eachCategoryListsItsOwnFilesByTitle() throws Exception {
        // The pdf sits in a subfolder, so the document list must reach files below the top of
        // storage, while pack.zip must appear in no category at all.
        write("docs/b.pdf", "12345");
        write("a.txt", "x");
        write("song.mp3", "x");
        write("tune.aac", "x");
        write("clip.mp4", "x");
        write("pic.png", "x");
        write("pack.zip", "x");

        VALTAVAN_AllFilePage documents = open(VALTAVAN_AllFilePage.DOC);
        assertEquals(Arrays.asList("a.txt", "b.pdf"), names(documents));
        View pdf = row(documents, "b.pdf");
        // The five bytes of "12345" must read as "5 B".
        assertEquals("5 B", text(pdf, R.id.setsize));
        // The thumbnail is not there when the row is first drawn, so the test polls for it.
        waitFor(() -> ((ImageView) pdf.findViewById(R.id.setthumb)).getDrawable() != null);

        assertEquals(Arrays.asList("song.mp3", "tune.aac"), names(open(VALTAVAN_AllFilePage.MEDIA)));
        assertEquals(Collections.singletonList("clip.mp4"), names(open(VALTAVAN_AllFilePage.VIDEO)));
        assertEquals(Collections.singletonList("pic.png"), names(open(VALTAVAN_AllFilePage.IMAGE)));
    }

    @Test
    public void reusedRowKeepsItsOwnThumbnail() throws Exception {
        images("pics");
        rebindKeepsThumbnail(open(VALTAVAN_AllFilePage.IMAGE));
    }

    @Test
    public void searchKeepsNamesHoldingTheTextCaseIgnored() throws Exception {
        write("Alpha.pdf", "x");
        write("beta.txt", "x");
        VALTAVAN_AllFilePage page = open(VALTAVAN_AllFilePage.DOC);
        EditText search = page.findViewById(R.id.edttext);

        // Upper-case "ALP" must still keep "Alpha.pdf", so the match ignores case, and emptying
        // the box must bring back every name.
        search.setText("ALP");
        waitFor(() -> names(page).equals(Collections.singletonList("Alpha.pdf")));
        search.setText("");
        waitFor(() -> names(page).equals(Arrays.asList("Alpha.pdf", "beta.txt")));
    }

    @Test
    public void fileDialogOpensSharesCompressesAndDeletes() throws Exception {
        // A name with two dots: the MIME type must come from the last extension only, and the
        // archive name must drop only ".pdf".
        File file = write("report.v2.pdf", "report");
        VALTAVAN_AllFilePage page = open(VALTAVAN_AllFilePage.DOC);

        row(page, "report.v2.pdf").performClick();
        clickInDialog(R.id.btnopenfile);
        Intent view = started(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("/report.v2.pdf"));

        row(page, "report.v2.pdf").performClick();
        clickInDialog(R.id.btnshare);
        Intent send = chosen(page);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share must hand out the same URI that open used.
        assertEquals(view.getData(), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        row(page, "report.v2.pdf").performClick();
        clickInDialogAndWait(page, R.id.btncompress);
        File zip = compressed("report.v2.zip");
        assertNotNull(new ZipFile(zip).getFileHeader("report.v2.pdf"));
        // The new archive's path must be passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(zip.getAbsolutePath()));

        row(page, "report.v2.pdf").performClick();
        clickInDialog(R.id.btndelete);
        // The file is already gone right after the click while the overlay is still up; the list
        // empties and the overlay hides only later.
        assertFalse(file.exists());
        View progress = page.findViewById(R.id.layprogress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> names(page).isEmpty() && progress.getVisibility() == View.GONE);
    }
}
