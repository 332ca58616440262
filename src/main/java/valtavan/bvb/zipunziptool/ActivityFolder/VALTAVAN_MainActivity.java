/*
 * Builds the start screen, where each button starts another screen. The four category buttons open
 * one list page, told which category to show by the "cur" extra. The archive button opens the
 * archive list, and the extracted button opens the folder browser at the app's extract folder.
 * Before wiring the buttons, it stores the application context in VALTAVAN_MyUtils and asks for
 * storage access when either permission is missing.
 */
package valtavan.bvb.zipunziptool.ActivityFolder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyConstant;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;

import java.io.File;

/**
 * Start screen: one button for each file category, the archives list and the extracted files.
 */
public class VALTAVAN_MainActivity extends AppCompatActivity {

    Context cn = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valtavan_main_activity);
        // The constructor keeps the application context in a static field, which deleteFolder
        // needs to tell the media scanner about deleted paths.
        new VALTAVAN_MyUtils(cn);

        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asked once when the screen is first made, and only when a permission is missing.
        for (String permission : permissions) {
            // The savedInstanceState check keeps a recreated screen from asking again. The first
            // missing permission sends one request holding both, with request code 1, and break
            // stops a second request for the other.
            if (savedInstanceState == null
                    && ContextCompat.checkSelfPermission(cn, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                break;
            }
        }

        onCategory(R.id.btndocument, VALTAVAN_AllFilePage.DOC);
        onCategory(R.id.btnmusic, VALTAVAN_AllFilePage.MEDIA);
        onCategory(R.id.btnvideo, VALTAVAN_AllFilePage.VIDEO);
        onCategory(R.id.btnimage, VALTAVAN_AllFilePage.IMAGE);

        findViewById(R.id.btnarchive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(cn, VALTAVAN_CompressFileList.class));
            }
        });
        findViewById(R.id.btnextracted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mkdirs also creates the app's base folder when it is absent, so the browser is
                // handed a folder made just before it starts.
                File extractFolder = new File(VALTAVAN_MyUtils.makeBaseFolder(cn), VALTAVAN_MyConstant.FolderExtract);
                extractFolder.mkdirs();
                startActivity(new Intent(cn, VALTAVAN_ExtractedFileList.class)
                        .putExtra("path", extractFolder.getAbsolutePath()));
            }
        });
    }

    /**
     * cur is final so the anonymous listener can capture it; each button keeps its own category
     * value for the intent it sends.
     */
    private void onCategory(int id, final int cur) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(cn, VALTAVAN_AllFilePage.class).putExtra("cur", cur));
            }
        });
    }
}
