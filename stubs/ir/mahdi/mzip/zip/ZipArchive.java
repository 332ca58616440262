// Stand-in for the mzip library's zip helper (not served): it hands the work on to zip4j.
// A failure is logged, as callers catch nothing.
package ir.mahdi.mzip.zip;

import android.util.Log;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;

public class ZipArchive {

    /**
     * Puts a file, or a folder with everything under it, into the zip at zipPath. An empty
     * password means no encryption.
     */
    public void zip(String source, String zipPath, String password) {
        ZipParameters parameters = new ZipParameters();
        if (!password.isEmpty()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        }
        File file = new File(source);
        try (ZipFile zipFile = new ZipFile(zipPath, password.toCharArray())) {
            if (file.isDirectory()) {
                zipFile.addFolder(file, parameters);
            } else {
                zipFile.addFile(file, parameters);
            }
        } catch (IOException e) {
            Log.e("ZipArchive", "zip " + source, e);
        }
    }

    /**
     * Extracts every entry of the zip at zipPath into folder.
     */
    public void unzip(String zipPath, String folder, String password) {
        try (ZipFile zipFile = new ZipFile(zipPath, password.toCharArray())) {
            zipFile.extractAll(folder);
        } catch (IOException e) {
            Log.e("ZipArchive", "unzip " + zipPath, e);
        }
    }
}
