package valtavan.bvb.zipunziptool.ActivityFolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import valtavan.bvb.zipunziptool.FragmentFolder.VALTAVAN_ExploreFrag;
import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import java.io.File;

/**
 * Browses the folder given by the "path" extra. Each folder opened from the list is shown on the
 * back stack, so back returns to the folder before and, at the first folder, closes the screen.
 * Folder taps come here, also from fragments that the system recreated.
 */
public class VALTAVAN_ExtractedFileList extends AppCompatActivity implements VALTAVAN_OnMyCommonItem {

    @Override
    public void OnMyClick1(int pos, Object object) {
        File folder = (File) object;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new VALTAVAN_ExploreFrag(folder.getAbsolutePath(), this))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void OnMyClick2(int pos, Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valtavan_extracted_file_list);

        ImageView btnback = findViewById(R.id.btnback);
        VALTAVAN_MyUtils.setsize(this, btnback, 80, true);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After a recreation the fragment manager has already restored the shown folders.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new VALTAVAN_ExploreFrag(getIntent().getStringExtra("path"), this))
                    .commit();
        }
    }
}
