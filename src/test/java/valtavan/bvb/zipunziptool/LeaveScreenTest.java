/*
 * Checks that the back button of the category list page and the archive list finishes each screen
 * right on the click.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_AllFilePage;
import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_CompressFileList;

public class LeaveScreenTest extends AppTest {

    @Test
    public void backButtonClosesTheListsWithNoAdFirst() {
        // Both screens are built with no extras, so the category page gets no "cur" value.
        Activity[] screens = {
                Robolectric.buildActivity(VALTAVAN_AllFilePage.class).setup().get(),
                Robolectric.buildActivity(VALTAVAN_CompressFileList.class).setup().get()};
        for (Activity screen : screens) {
            screen.findViewById(R.id.btnback).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
