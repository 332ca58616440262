/*
 * Lists files from the shared media store whose MIME type matches one of four extension groups,
 * picked by the "cur" intent extra, and lets the user search, open, share, zip or delete each
 * entry. onCreate binds views, starts the banner and interstitial ads, attaches a search watcher
 * that feeds the adapter's filter, then picks the extension group and calls setadapters.
 * setadapters turns that group into a MediaStore query, refills allfile from the cursor and
 * installs a new adapter whose first click callback opens onDialogFileop. Deleting a file reruns
 * setadapters after a delay, so the list is rebuilt from a new query rather than edited in place.
 */
package valtavan.bvb.zipunziptool.ActivityFolder;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import valtavan.bvb.zipunziptool.AdapterFolder.VALTAVAN_Ad_AllFile;
import valtavan.bvb.zipunziptool.ModelFolder.VALTAVAN_ModelCompress;
import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyConstant;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;

public class VALTAVAN_AllFilePage extends AppCompatActivity {

    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;

    /**
     * Field initializers run while the activity is constructed, so cn is the activity itself; it
     * is used as the Context for views, dialogs and helpers.
     */
    Context cn = this;
    RecyclerView recyclerView;
    VALTAVAN_Ad_AllFile ad_allFile;
    /**
     * Shared between setadapters, which clears and refills it, and the adapter built from it.
     */
    ArrayList<VALTAVAN_ModelCompress> allfile = new ArrayList<>();
    /**
     * Set in onCreate from mode; mode values 0 to 3 select sdoc, smp3, smp4 or simg respectively.
     */
    String[] currentExt;
    private int mode;
    public static final int DOC = 0, MEDIA = 1, VIDEO = 2, IMAGE = 3;
    /**
     * Progress overlay shown while a file is being zipped and while the list is rebuilt after a
     * delete.
     */
    LinearLayout layprogress;

    /**
     * Extensions are mapped to MIME types in setadapters, and an extension with no known MIME type
     * adds nothing to the query.
     */
    private static final String[] sdoc = new String[]{"pdf", "doc", "docx", "ppt", "pptx", "xlsx", "xls",
            "txt", "odt", "rtf"};
    private static final String[] smp4 = new String[]{"mp4", "avi", "mpg", "mov", "wmv"};
    private static final String[] smp3 = new String[]{"mp3", "aac", "au", "mid", "ra", "snd", "wma", "wav"};
    private static final String[] simg = new String[]{"bmp", "eps", "jpg", "pict", "png", "psd", "psd", "gif"};
    EditText edttext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView must come before init and resize, because both look up views from this
        // layout.
        setContentView(R.layout.valtavan_all_file_page);

        init();
        resize();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_allfile_id));
        adContainerView.addView(adView);
        loadBanner();
        loadInterstitial();

        // Each edit passes the whole current text to the adapter's Filter. Clearing the field, as
        // the delete action does, sends an empty string.
        edttext.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();

                ad_allFile.getFilter().filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // A missing "cur" extra falls back to DOC.
        mode = getIntent().getIntExtra("cur", DOC);
        if (mode == DOC)
            currentExt = sdoc;
        else if (mode == MEDIA)
            currentExt = smp3;
        else if (mode == VIDEO)
            currentExt = smp4;
        else if (mode == IMAGE)
            currentExt = simg;

        setadapters();
    }


    private void resize() {
        VALTAVAN_MyUtils.setsize(cn, edttext, 950, 162);
    }

    private void setadapters() {
        // The "external" Files URI spans files of every media type in shared storage, so the MIME
        // type in the selection does the narrowing.
        Uri uri = MediaStore.Files.getContentUri("external");

        String selection = "";
        String values = "";

        // Builds one "mime_type = ?" placeholder per extension with a known MIME type, joined by
        // OR, while values collects the matching MIME strings joined by ':'. Example with three
        // known types m1, m2, m3: the selection holds three placeholders joined by two ORs, and
        // values is "m1:m2:m3".
        for (int i = 0; i < currentExt.length; i++) {
            String mime = VALTAVAN_MyUtils.getMimeTypeext(currentExt[i]);
            if (mime != null) {
                if (i == currentExt.length - 1) { // last
                    selection += MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
                    values += mime;
                } else {
                    selection += MediaStore.Files.FileColumns.MIME_TYPE + " = ? OR ";
                    values += mime + ":";
                }
            }
        }

        // Splitting on ':' yields the selection arguments. Their count matches the placeholders
        // because both are appended in the same branch: "m1:m2:m3" gives three arguments for three
        // placeholders.
        String[] value = values.split(":");
        Cursor cursor = null;
        // A failing query is only logged, leaving cursor null, so the list below ends up empty.
        try {
            cursor = this.getContentResolver().query(uri,
                    null, selection, value, MediaStore.Files.FileColumns.TITLE + " ASC");
        } catch (Exception e) {
            Log.e("AAA", "cursor error : " + e);
        }
        // Cleared before refilling so that a rerun after a delete does not append the same rows
        // again.
        allfile.clear();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    VALTAVAN_ModelCompress data = new VALTAVAN_ModelCompress();
                    // Columns are looked up by name on each row. TITLE becomes the display name,
                    // and rows arrive sorted by it in ascending order.
                    final String id = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns._ID));
                    final String fileName = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    final Long fileSize = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    final String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    data.setPath(path);
                    data.setDisplayName(fileName);
                    data.setId(id);
                    data.setSize(fileSize);
                    allfile.add(data);

                } while (cursor.moveToNext());
            }
        }

        // The cursor is closed once all rows are copied into model objects.
        if (cursor != null) {
            Log.e("AAA", "" + cursor.getCount());
            cursor.close();
        }

        // A new adapter is created on every call. Only OnMyClick1 does anything: it opens the
        // action dialog for the clicked item.
        ad_allFile = new VALTAVAN_Ad_AllFile(cn, mode, allfile, new VALTAVAN_OnMyCommonItem() {
            @Override
            public void OnMyClick1(int position, Object obj) {
                onDialogFileop(position, obj);

            }

            @Override
            public void OnMyClick2(int position, Object obj) {

            }
        });

        recyclerView.setAdapter(ad_allFile);

    }


    /**
     * Called from onCreate right after setContentView. The back button goes through onBackPressed,
     * so it also gets the interstitial handling.
     */
    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL, false));
        edttext = findViewById(R.id.edttext);
        layprogress = findViewById(R.id.layprogress);

        ImageView btnback = findViewById(R.id.btnback);
        VALTAVAN_MyUtils.setsize(cn, btnback, 70, true);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Shows the action dialog for one listed file. obj must be an VALTAVAN_ModelCompress.
     */
    private void onDialogFileop(int position, Object obj) {
        VALTAVAN_ModelCompress data = (VALTAVAN_ModelCompress) obj;
        // Built once and captured by all four button listeners below.
        File file = new File(data.getPath());

        final Dialog dialog = new Dialog(cn);
        // The transparent background lets the dialog layout's own shape show. requestWindowFeature
        // has to be called before setContentView, or the window rejects it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.valtavan_dialog_fileop);

        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        VALTAVAN_MyUtils.setsize(cn, laymain, 436, 450);

        TextView btnopenfile = dialog.findViewById(R.id.btnopenfile);
        TextView btnshare = dialog.findViewById(R.id.btnshare);
        TextView btncompress = dialog.findViewById(R.id.btncompress);
        TextView btndelete = dialog.findViewById(R.id.btndelete);

        btnopenfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                VALTAVAN_MyUtils.openFile(cn, file.getAbsolutePath());

            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                VALTAVAN_MyUtils.shareAnyFile(cn, file.getAbsolutePath());

            }
        });

        btncompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Archiving runs on a worker thread behind the progress overlay, so the screen
                // stays responsive; the toast and the overlay are handled back on the UI thread.
                layprogress.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZipArchive zipArchive = new ZipArchive();

                        // mkdirs does nothing if the folder already exists, so repeated
                        // compressions reuse the same base and compress folders.
                        File mainFolder = VALTAVAN_MyUtils.makeBaseFolder(cn);
                        mainFolder.mkdirs();

                        File compress = new File(mainFolder, VALTAVAN_MyConstant.FolderCompress);
                        compress.mkdirs();

                        // The text after the last dot is stripped to form the archive name. For
                        // example, "report.pdf" becomes "report", written as "report.zip" in the
                        // compress folder.
                        String name = file.getName();
                        name = name.substring(0, name.lastIndexOf("."));

                        File fileOutPut = new File(compress, name + ".zip");
                        zipArchive.zip(file.getAbsolutePath(), fileOutPut.getAbsolutePath(), "");

                        // Registers the new archive with the media store so that MediaStore
                        // queries, such as the zip/rar listing, can find it.
                        MediaScannerConnection.scanFile(cn,
                                new String[]{fileOutPut.getAbsolutePath()}, null, null);

                        // Views may only be touched on the UI thread, so hiding the overlay and
                        // showing the toast are posted back there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layprogress.setVisibility(View.GONE);
                                VALTAVAN_MyUtils.Toast(cn, "Compress Successfully");
                            }
                        });
                    }
                }).start();
            }
        });


        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layprogress.setVisibility(View.VISIBLE);

                // The deletion runs before the dialog closes, while the overlay is already
                // visible.
                VALTAVAN_MyUtils.deleteFolder(file);

                dialog.dismiss();
                // Clearing the search text resets the adapter's filter before the list is rebuilt.
                edttext.setText("");
                // The Handler is created on the main thread, so after 4000 ms the requery through
                // setadapters and the hiding of the overlay happen on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setadapters();
                                layprogress.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 4000);

            }
        });
        dialog.show();
    }

    /**
     * The size must be set before loadAd. The request comes from ConsentSDK, which builds it
     * according to the user's ad consent.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 3.0 gives a width of 360.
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
     * If the interstitial has loaded, it is shown and the activity finishes when the ad closes.
     * Otherwise back proceeds normally and finish is also called.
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
     * Runs in onCreate, so interstitialAd is set before onBackPressed reads it. The ad loads in
     * the background, and isLoaded stays false until it is ready.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_allfile_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }
}
