/*
 * Tests that getReadableSize picks its unit by powers of 1024 and that getFileExtension takes the
 * lower-cased text after the file name's last dot.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    @Test
    public void readableSizesStepAt1024() {
        assertEquals("1023 B", VALTAVAN_MyUtils.getReadableSize(1023));
        // 1536 / 1024 = 1.5, so one decimal is kept where the value is not whole.
        assertEquals("1.5 KB", VALTAVAN_MyUtils.getReadableSize(1536));
        // 2L << 20 is 2 × 1048576, a whole value, so no decimal is printed.
        assertEquals("2 MB", VALTAVAN_MyUtils.getReadableSize(2L << 20));
        // 2048 GB rather than 2 TB shows that GB is the largest unit.
        assertEquals("2048 GB", VALTAVAN_MyUtils.getReadableSize(2048L << 30));
    }

    @Test
    public void extensionIsTheNamesLastPartInLowerCase() {
        // The folder's dot is skipped and the last dot of the name is used.
        assertEquals("zip", VALTAVAN_MyUtils.getFileExtension("/a.b/Backup.v2.ZIP"));
        // A name without a dot gives an empty extension, even under a folder that has one.
        assertEquals("", VALTAVAN_MyUtils.getFileExtension("/a.b/README"));
    }
}
