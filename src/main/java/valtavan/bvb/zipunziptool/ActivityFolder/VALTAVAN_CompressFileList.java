/*
 * Lists zip and rar archives found in the shared media store, newest first, and offers to share,
 * extract or delete each one. onCreate starts the ads, binds views, then queries the media store
 * on a worker thread, fills allcompress, builds the adapter there and attaches it on the UI thread
 * while the progress overlay is up. A row click opens onDialogOption. Extraction writes into a
 * "_ext" folder under the extract folder and then offers onOpenFolderDialog, which starts
 * VALTAVAN_ExtractedFileList with the extract folder path. Deleting edits allcompress in place
 * instead of querying again.
 */
package valtavan.bvb.zipunziptool.ActivityFolder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import valtavan.bvb.zipunziptool.AdapterFolder.VALTAVAN_Ad_Compress;
import valtavan.bvb.zipunziptool.ModelFolder.VALTAVAN_ModelCompress;
import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyConstant;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import ir.mahdi.mzip.rar.RarArchive;
import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;

public class VALTAVAN_CompressFileList extends AppCompatActivity {

    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;

    /**
     * Refers to the activity itself and serves as its Context in listeners and worker code.
     */
    private Context cn = this;
    /**
     * Filled on the worker thread in onCreate and later shortened by the delete action.
     */
    ArrayList<VALTAVAN_ModelCompress> allcompress = new ArrayList<>();
    RecyclerView recyclerView;
    VALTAVAN_Ad_Compress ad_compress;
    LinearLayout layprogress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.valtavan_compress_file_list);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_compressfilelist_id));
        adContainerView.addView(adView);
        loadBanner();
        loadInterstitial();


        // The instance is not stored; only its constructor runs with this context.
        new VALTAVAN_MyUtils(cn);
        // init must run before the next line, since it assigns layprogress.
        init();

        // The overlay stays visible until the worker attaches the adapter.
        layprogress.setVisibility(View.VISIBLE);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Files.getContentUri("external");
                // The two MIME strings fill the two placeholders of the selection, one for ".zip"
                // and one for ".rar".
                String[] values = new String[]{VALTAVAN_MyUtils.getMimeType(".zip"),
                        VALTAVAN_MyUtils.getMimeType(".rar")};

                String selection = MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + " = ?";

                // Sorting by DATE_ADDED descending puts the most recently added archives first.
                String sort = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

                Cursor cursor = getContentResolver().query(uri, null, selection, values, sort);
                // Cleared before filling so the list holds only this query's rows.
                allcompress.clear();
                if (cursor.moveToFirst()) {
                    do {
                        VALTAVAN_ModelCompress data = new VALTAVAN_ModelCompress();
                        // The same four columns as in the all-files screen are copied into a model
                        // per row.
                        final String id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                        final String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                        final Long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        data.setPath(path);
                        data.setDisplayName(fileName);
                        data.setId(id);
                        data.setSize(fileSize);
                        allcompress.add(data);

                    } while (cursor.moveToNext());

                }
                Log.e("AAA", "" + cursor.getCount());
                cursor.close();


                // The adapter is built on the worker thread but attached only on the UI thread. A
                // click casts obj to the model and opens the options dialog.
                ad_compress = new VALTAVAN_Ad_Compress(cn, allcompress, new VALTAVAN_OnMyCommonItem() {
                    @Override
                    public void OnMyClick1(int position, Object obj) {
                        VALTAVAN_ModelCompress modelCompress = (VALTAVAN_ModelCompress) obj;
                        onDialogOption(modelCompress);
                    }

                    @Override
                    public void OnMyClick2(int position, Object obj) {

                    }
                });

                // setAdapter and the overlay change touch views, so they run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(ad_compress);
                        layprogress.setVisibility(View.GONE);
                    }
                });

            }
        });
        thread.start();

    }

    /**
     * Shows share, extract and delete actions for one archive. The model and its path are captured
     * by all three listeners.
     */
    private void onDialogOption(final VALTAVAN_ModelCompress modelCompress) {
        final Dialog dialog = new Dialog(cn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // As with any Dialog, requestWindowFeature is called before setContentView.
        dialog.setContentView(R.layout.valtavan_dialog_option);

        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        VALTAVAN_MyUtils.setsize(cn, laymain, 940, 898);
        final String path = modelCompress.getPath();
        Log.e("AAA", "path : " + path);
        ImageView btnshare = dialog.findViewById(R.id.btnshare);
        ImageView btnextract = dialog.findViewById(R.id.btnextract);
        ImageView btndelete = dialog.findViewById(R.id.btndelete);

        VALTAVAN_MyUtils.setsize(cn, btnshare, 548, 166);
        VALTAVAN_MyUtils.setsize(cn, btnextract, 548, 166);
        VALTAVAN_MyUtils.setsize(cn, btndelete, 548, 166);


        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share request is started before the dialog closes.
                VALTAVAN_MyUtils.shareAnyFile(cn, path);
                dialog.dismiss();

            }
        });

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file, then removes the clicked model from allcompress and notifies
                // the adapter, so the list changes without a new media query.
                VALTAVAN_MyUtils.deleteFile(path);
                allcompress.remove(modelCompress);
                ad_compress.notifyDataSetChanged();
                dialog.dismiss();

            }
        });

        btnextract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Extraction runs on a worker thread behind the progress overlay, so the screen
                // stays responsive; the rest is posted back to the UI thread.
                layprogress.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Output goes to a folder named after the archive without its extension.
                        // For example, "photos.zip" extracts into "photos_ext" inside the extract
                        // folder.
                        File mainFolder = VALTAVAN_MyUtils.makeBaseFolder(cn);
                        File extractFolder = new File(mainFolder, VALTAVAN_MyConstant.FolderExtract);
                        extractFolder.mkdirs();

                        File file = new File(path);
                        String name = file.getName();
                        name = name.substring(0, name.lastIndexOf("."));
                        File fileOutput = new File(extractFolder, name + "_ext");

                        // The extension picks the library: ZipArchive for zip, RarArchive for rar.
                        // Any other extension skips extraction but still reaches the UI step
                        // below.
                        String ext = VALTAVAN_MyUtils.getFileExtension(path);

                        if (ext.equalsIgnoreCase("zip")) {
                            ZipArchive za = new ZipArchive();
                            za.unzip(path, fileOutput.getAbsolutePath(), "");
                        } else if (ext.equalsIgnoreCase("rar")) {
                            RarArchive ra = new RarArchive();
                            ra.extractArchive(path, fileOutput.getAbsolutePath());
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layprogress.setVisibility(View.GONE);
                                Log.e("AAA", "Complete");
                                VALTAVAN_MyUtils.Toast(cn, "Unzip Succesfully");
                                // After extraction, the user is offered to open the extract
                                // folder, unless the screen was closed meanwhile.
                                if (!isDestroyed()) {
                                    onOpenFolderDialog();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        dialog.show();
    }

    /**
     * Asks whether to open the extracted files. OK rebuilds the same extract folder path as the
     * extraction and passes it as the "path" extra. That is the parent extract folder, not the
     * specific "_ext" subfolder.
     */
    private void onOpenFolderDialog() {
        final Dialog dialog = new Dialog(cn);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.valtavan_dialog_openfolder);

        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        VALTAVAN_MyUtils.setsize(cn, laymain, 902, 882);

        ImageView logo = dialog.findViewById(R.id.logo);
        VALTAVAN_MyUtils.setsize(cn, logo, 412, 348);

        ImageView btnok = dialog.findViewById(R.id.btnok);
        ImageView btncancel = dialog.findViewById(R.id.btncancel);
        VALTAVAN_MyUtils.setsize(cn, btnok, 354, 138);
        VALTAVAN_MyUtils.setsize(cn, btncancel, 354, 138);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File mainfolder = VALTAVAN_MyUtils.makeBaseFolder(cn);
                File extractFolder = new File(mainfolder, VALTAVAN_MyConstant.FolderExtract);
                // mkdirs ensures the folder exists before its path is handed to the next screen.
                extractFolder.mkdirs();
                String path = extractFolder.getAbsolutePath();

                startActivity(new Intent(cn, VALTAVAN_ExtractedFileList.class).putExtra("path", path));
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Binds the overlay, the list with a vertical layout manager, and a back button that goes
     * through onBackPressed.
     */
    private void init() {

        layprogress = findViewById(R.id.layprogress);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL, false));

        ImageView btnback = findViewById(R.id.btnback);
        VALTAVAN_MyUtils.setsize(cn, btnback, 80, true);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The banner size must be set before loadAd. The request comes from ConsentSDK according to
     * the user's ad consent.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Width in density-independent units is pixels divided by density. For example, 1440 px at
     * density 4.0 gives 360 for the adaptive banner.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shows the interstitial if it has loaded and finishes when the ad closes. Otherwise back
     * proceeds normally and finish is also called.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Called from onCreate, so interstitialAd is never null when onBackPressed reads it. isLoaded
     * stays false until loading completes.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_compressfilelist_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }
}
