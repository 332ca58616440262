/*
 * Checks the start screen: the storage permission request made on first creation, the screen and
 * extras each button starts, and that no request is made when both permissions are already
 * granted.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_AllFilePage;
import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_CompressFileList;
import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_ExtractedFileList;
import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_MainActivity;

public class MainActivityTest extends AppTest {

    static Intent click(Activity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        // Reads the intent the click started and checks which screen it targets.
        Intent intent = started(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Activity main = Robolectric.buildActivity(VALTAVAN_MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The request holds both permissions in the screen's own order, with write second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);

        int[] buttons = {R.id.btndocument, R.id.btnmusic, R.id.btnvideo, R.id.btnimage};
        int[] categories = {VALTAVAN_AllFilePage.DOC, VALTAVAN_AllFilePage.MEDIA,
                VALTAVAN_AllFilePage.VIDEO, VALTAVAN_AllFilePage.IMAGE};
        for (int i = 0; i < buttons.length; i++) {
            // With -1 as the default, a missing extra cannot match any category.
            assertEquals(categories[i], click(main, buttons[i], VALTAVAN_AllFilePage.class).getIntExtra("cur", -1));
        }
        click(main, R.id.btnarchive, VALTAVAN_CompressFileList.class);
        // The browser must get the extract folder under the app's base folder.
        assertEquals(extracted("").getAbsolutePath(),
                new File(click(main, R.id.btnextracted, VALTAVAN_ExtractedFileList.class).getStringExtra("path")).getAbsolutePath());
    }

    @Test
    public void asksNoPermissionThatIsGranted() {
        // Both are granted before creation, so the permission loop finds nothing missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(VALTAVAN_MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
