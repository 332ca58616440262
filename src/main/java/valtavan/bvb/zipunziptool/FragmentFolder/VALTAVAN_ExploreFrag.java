/*
 * Lists the entries of one folder in a swipe-to-refresh RecyclerView and offers actions on each
 * entry. The listing lives in allfile, which the adapter holds. onResume refills and sorts that
 * list, and a swipe reloads it by calling onResume. A tap on a folder goes to the outer
 * VALTAVAN_OnMyCommonItem and a tap on a file opens it. The adapter's second callback opens a
 * dialog to open, share, compress or delete the entry. Compression runs on a worker thread and
 * reports back on the UI thread, while deletion updates the list directly.
 */
package valtavan.bvb.zipunziptool.FragmentFolder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import valtavan.bvb.zipunziptool.AdapterFolder.VALTAVAN_Ad_ExtractedList;
import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyConstant;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VALTAVAN_ExploreFrag extends Fragment {
    Context cn;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout layprogress;
     /**
      * Folder whose contents are listed; it is also kept in the arguments bundle so it can be read
      * back after the system recreates the fragment.
      */
     String  path;
    VALTAVAN_Ad_ExtractedList ad_extractedList;
    /**
     * Shared with the adapter by reference, so onResume and the delete handlers clear, refill or
     * remove in place rather than assigning a new list.
     */
    ArrayList<File> allfile = new ArrayList<>();
        /**
         * Receives folder-open requests; it is null when the system recreates the fragment through
         * the no-argument constructor, until onCreateView fills it from the activity.
         */
        VALTAVAN_OnMyCommonItem onMyCommonItem;

    /**
     * Used when the system recreates the fragment: the path comes back from the arguments and the
     * folder taps go to the activity.
     */
    public VALTAVAN_ExploreFrag() {
    }

    /**
     * Keeps the path both in the field and in the arguments, so either constructor path ends with
     * onCreateView reading it from getArguments().
     */
    public VALTAVAN_ExploreFrag(String path, VALTAVAN_OnMyCommonItem onMyCommonItem) {
        this.path = path;
        this.onMyCommonItem = onMyCommonItem;
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.valtavan_explore_frag, container, false);
        cn= getActivity();
        // Read from the arguments rather than the field so a recreated fragment, built with the
        // empty constructor, still gets its folder.
        path = getArguments().getString("path");
        // After recreation the listener falls back to the host activity, which must implement
        // VALTAVAN_OnMyCommonItem or the cast throws ClassCastException.
        if (onMyCommonItem == null) {
            onMyCommonItem = (VALTAVAN_OnMyCommonItem) cn;
        }
        // Must run before the refresh listener and adapter are set up, since those use the views
        // it looks up.
        init(rootView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh reuses the loading code in onResume, which also clears the spinner
                // when it finishes.
                onResume();
            }
        });


        // The adapter is built here, before onResume first runs, so onResume can always notify it
        // after reloading allfile.
        ad_extractedList = new VALTAVAN_Ad_ExtractedList(cn, allfile, new VALTAVAN_OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object object) {
                File file = (File) object;
                // Folders are handed outward so the host can show them, while files are opened in
                // place.
                if (file.isDirectory()){
                    onMyCommonItem.OnMyClick1(pos,object);
                }else {
                    VALTAVAN_MyUtils.openFile(cn,file.getAbsolutePath());
                    VALTAVAN_MyUtils.Toast(cn,"File");
                }



            }

            @Override
            public void OnMyClick2(int pos, Object object) {
                File file = (File) object;
                // The entry type picks the options dialog: folders get open, compress and delete,
                // and files get open, share, compress and delete.
                if (file.isDirectory()){
                    onDialogFolderop(pos,object);
                }else {
                    onDialogFileop(pos,object);

                }


            }
        });
        recyclerView.setAdapter(ad_extractedList);

        return rootView;
    }

    /**
     * Options dialog for a single file; each button dismisses the dialog before doing its work.
     */
    private void onDialogFileop(final int pos, final Object object) {
        final File file= (File) object;
        final Dialog dialog = new Dialog(cn);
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
            public void onClick(View view) {
                dialog.dismiss();
                VALTAVAN_MyUtils.openFile(cn, file.getAbsolutePath());

            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                VALTAVAN_MyUtils.shareAnyFile(cn,file.getAbsolutePath());

            }
        });
        btncompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Archiving runs on a worker thread behind the progress overlay, so the screen
                // stays responsive; the toast and the overlay are handled back on the UI thread.
                layprogress.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZipArchive zipArchive = new ZipArchive();

                        File mainFolder = VALTAVAN_MyUtils.makeBaseFolder(cn);

                        mainFolder.mkdirs();


                        File compress = new File(mainFolder,VALTAVAN_MyConstant.FolderCompress);
                        compress.mkdirs();

                        // The last extension is dropped before ".zip" is added: "report.tar.gz"
                        // gives "report.tar.zip", "notes" has no dot and gives "notes.zip", and
                        // ".bashrc" has its dot at 0 and gives ".zip".
                        String name = file.getName();
                        int dot = name.lastIndexOf(".");
                        String baseName = dot >= 0 ? name.substring(0, dot) : name;

                        // Archives always go into the Compress subfolder under the app's base
                        // folder, both created above if missing.
                        File fileOutPut = new File(compress, baseName + ".zip");
                        zipArchive.zip(file.getAbsolutePath(), fileOutPut.getAbsolutePath(), "");
                        // Registers the new archive with the media scanner so other apps can see
                        // it without a rescan.
                        MediaScannerConnection.scanFile(cn, new String[]{fileOutPut.getAbsolutePath()}, null, null);

                        ((Activity) cn).runOnUiThread(new Runnable() {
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
            public void onClick(View view) {
                // Deletion runs on the UI thread in one go, so the overlay is shown and hidden
                // within the same click.
                layprogress.setVisibility(View.VISIBLE);
                VALTAVAN_MyUtils.deleteFolder(file);
                // File.equals compares paths, so this removes the entry whose path matches the
                // deleted one.
                allfile.remove(file);
                ad_extractedList.notifyDataSetChanged();
                dialog.dismiss();
                layprogress.setVisibility(View.GONE);

            }
        });
        dialog.show();


    }

    /**
     * Options dialog for a folder: open passes the folder outward like a tap, and compress and
     * delete match the file dialog.
     */
    private void onDialogFolderop(final int pos, final Object object) {

        final File file= (File) object;
        final Dialog dialog = new Dialog(cn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.valtavan_dialog_folderop);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        VALTAVAN_MyUtils.setsize(cn, laymain, 940, 898);
        ImageView btnopenfolder = dialog.findViewById(R.id.btnopenfolder);
        ImageView btncompress = dialog.findViewById(R.id.btncompress);
        ImageView btndelete = dialog.findViewById(R.id.btndelete);

        VALTAVAN_MyUtils.setsize(cn, btnopenfolder, 548, 166);
        VALTAVAN_MyUtils.setsize(cn, btncompress, 548, 166);
        VALTAVAN_MyUtils.setsize(cn, btndelete, 548, 166);

        btnopenfolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
                onMyCommonItem.OnMyClick1(pos,object);
            }
        });
        btncompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // As for a file: archiving runs on a worker thread behind the progress overlay.
                layprogress.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZipArchive zipArchive = new ZipArchive();

                        File mainFolder = VALTAVAN_MyUtils.makeBaseFolder(cn);

                        mainFolder.mkdirs();

                        File compress = new File(mainFolder,VALTAVAN_MyConstant.FolderCompress);
                        compress.mkdirs();

                        String name =file.getName();

                        // Unlike the file case, nothing is stripped: folder "Photos" gives
                        // "Photos.zip" and folder "a.b" gives "a.b.zip".
                        File fileOutPut = new File(compress, name + ".zip");
                        zipArchive.zip(file.getAbsolutePath(), fileOutPut.getAbsolutePath(), "");
                        MediaScannerConnection.scanFile(cn, new String[]{fileOutPut.getAbsolutePath()}, null, null);

                        ((Activity) cn).runOnUiThread(new Runnable() {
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
            public void onClick(View view) {
                layprogress.setVisibility(View.VISIBLE);
                VALTAVAN_MyUtils.deleteFolder(file);
                // Removes the deleted folder from the shared list so the adapter stops showing it
                // without a full reload.
                allfile.remove(file);
                ad_extractedList.notifyDataSetChanged();
                dialog.dismiss();
                layprogress.setVisibility(View.GONE);

            }
        });

        dialog.show();


    }

    /**
     * Looks up the views and sets a vertical list layout; onCreateView depends on these fields
     * being set before it attaches listeners and the adapter.
     */
    private void init(View view) {
        swipeRefreshLayout= view.findViewById(R.id.swipe);
        layprogress= view.findViewById(R.id.layprogress);
        recyclerView= view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, RecyclerView.VERTICAL,false));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The folder is listed again on each resume, so changes made elsewhere show up when the
        // user returns.
        File[] files = new File(path).listFiles();
        allfile.clear();
        // listFiles() returns null when the folder is gone or unreadable
        if (files != null) {
            allfile.addAll(Arrays.asList(files));
        }
        // Sorted in place after loading, so the adapter sees the new order when notified.
        VALTAVAN_MyUtils.sortArrayAlpth(allfile);
        ad_extractedList.notifyDataSetChanged();
        // Stops the spinner whether the reload came from a swipe or from a normal resume.
        swipeRefreshLayout.setRefreshing(false);

    }
}
