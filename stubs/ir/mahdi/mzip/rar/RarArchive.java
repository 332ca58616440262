// Stand-in for the mzip library's rar helper (not served): it hands the work on to junrar.
// A failure is logged, as callers catch nothing.
package ir.mahdi.mzip.rar;

import android.util.Log;

import com.github.junrar.Junrar;
import com.github.junrar.exception.RarException;

import java.io.File;
import java.io.IOException;

public class RarArchive {

    /**
     * Extracts every entry of the rar at rarPath into folder, which is created when missing.
     */
    public void extractArchive(String rarPath, String folder) {
        new File(folder).mkdirs();
        try {
            Junrar.extract(rarPath, folder);
        } catch (IOException | RarException e) {
            Log.e("RarArchive", "extract " + rarPath, e);
        }
    }
}
