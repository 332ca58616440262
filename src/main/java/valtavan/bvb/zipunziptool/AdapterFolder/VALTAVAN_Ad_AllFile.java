/*
 * Binds a list of VALTAVAN_ModelCompress entries to RecyclerView rows. Each row shows the file
 * name taken from the entry's path, the entry's stored size in readable form, and a thumbnail
 * whose shape depends on mode. Two lists are kept: allfile holds the rows actually drawn, and
 * allfileUnfiltered is the source that getFilter searches and that update and delete change. A
 * filter run rebuilds allfile from allfileUnfiltered and redraws. Thumbnails come from a
 * three-step Glide chain checked against the row's path tag, so a recycled row ignores images that
 * arrive for an earlier binding, and row taps go to OnMyClick1.
 */
package valtavan.bvb.zipunziptool.AdapterFolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;

import valtavan.bvb.zipunziptool.ActivityFolder.VALTAVAN_AllFilePage;
import valtavan.bvb.zipunziptool.ModelFolder.VALTAVAN_ModelCompress;
import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import java.io.File;
import java.util.ArrayList;

public class VALTAVAN_Ad_AllFile extends RecyclerView.Adapter<VALTAVAN_Ad_AllFile.Holder>
        implements Filterable {

    Context cn;

    /**
     * Rows the adapter draws. The constructor stores the caller's list object itself here, so the
     * filter's clear and addAll act on that same list.
     */
    ArrayList<VALTAVAN_ModelCompress> allfile = new ArrayList<>();
    /**
     * Copy of every entry taken at construction. Filtering always searches this list, so widening
     * the query after a narrower one brings back entries the earlier result had dropped.
     */
    ArrayList<VALTAVAN_ModelCompress> allfileUnfiltered = new ArrayList<>();
    /**
     * Receives row taps through OnMyClick1, with the bound position and the entry at that index in
     * allfile.
     */
    VALTAVAN_OnMyCommonItem onMyCommonItem;
    /**
     * Display mode, as in VALTAVAN_AllFilePage. Only VIDEO and IMAGE choose the large rounded
     * thumbnail; every other value uses the small square one.
     */
    int mode = 0;

    public VALTAVAN_Ad_AllFile(Context c, int mode, ArrayList<VALTAVAN_ModelCompress> files,
                                   VALTAVAN_OnMyCommonItem onItem) {
        cn = c;
        this.mode = mode;
        allfile = files;
        allfileUnfiltered.addAll(files);

        onMyCommonItem = onItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cn).inflate(R.layout.valtavan_ad_allfile, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // Image and video modes get the larger rounded tile; every other mode gets the smaller
        // square one.
        if (mode == VALTAVAN_AllFilePage.VIDEO || mode == VALTAVAN_AllFilePage.IMAGE) {
            VALTAVAN_MyUtils.setsize(cn, holder.setthumb, 226, 202);
            holder.setthumb.setCornerRadius(10);

        } else {
            VALTAVAN_MyUtils.setsize(cn, holder.setthumb, 84, 106);
            holder.setthumb.setCornerRadius(0);
        }
        VALTAVAN_MyUtils.setsize(cn, holder.btnmore, 90, true);
        VALTAVAN_ModelCompress zipmodel = allfile.get(position);
        String path = zipmodel.getPath();
        File file = new File(path);
        holder.setname.setText(file.getName());
        // The size comes from the model's stored value, not from the file on disk at bind time.
        String size = VALTAVAN_MyUtils.getReadableSize(zipmodel.getSize());
        holder.setsize.setText(size);
        // A recycled holder keeps loads started for its earlier row: the tag names the row that
        // may still set the thumbnail, and the view's own load is cancelled.
        holder.setthumb.setTag(path);
        Glide.with(cn).clear(holder.setthumb);
        String iconPath = "file:///android_asset/icon/"
                + VALTAVAN_MyUtils.getFileExtension(path)
                + ".png";

        // Try the file itself as a thumbnail, then the extension icon, then the generic icon
        Glide.with(cn)
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>(84, 106) {

                    // The first load decodes the file itself as a bitmap for an 84 by 106 target,
                    // and the result is shown only if the row is still bound to this path.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (path.equals(holder.setthumb.getTag())) {
                            holder.setthumb.setImageBitmap(resource);
                        }
                    }

                    // The file could not be decoded as an image, so the chain falls back to the
                    // icon asset for its extension; this second target requests the asset at its
                    // original size.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Glide.with(cn)
                                .asDrawable()
                                .load(iconPath)
                                .into(new CustomTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                        if (path.equals(holder.setthumb.getTag())) {
                                            holder.setthumb.setImageDrawable(resource);
                                        }
                                    }

                                    // No icon exists for this extension either. Unless the row has
                                    // since been rebound, the generic icon is loaded straight into
                                    // the view, where the next bind's clear call can cancel it.
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        if (!path.equals(holder.setthumb.getTag())) {
                                            return;
                                        }
                                        Glide.with(cn)
                                                .load("file:///android_asset/icon/unkown.png")
                                                .into(holder.setthumb);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time to fetch the entry from allfile as it
                // stands at the moment of the tap.
                onMyCommonItem.OnMyClick1(position, allfile.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allfile.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. Filter runs performFiltering on a worker thread
        // and publishResults on the main thread, so allfile is changed only on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<VALTAVAN_ModelCompress> res = new ArrayList<>();
                FilterResults results = new FilterResults();

                // Matching is a case-insensitive substring test on the file name only. For
                // example, the query "Rep" becomes "rep" and matches /sdcard/Report.ZIP through
                // its name "report.zip", while folder names in the path never match.
                String query = charSequence.toString().toLowerCase();

                // An empty query restores every entry in allfileUnfiltered.
                if (query.length() <= 0) {
                    res.addAll(allfileUnfiltered);
                } else {
                    for (VALTAVAN_ModelCompress item : allfileUnfiltered) {
                        if (new File(item.getPath())
                                .getName()
                                .toLowerCase()
                                .contains(query)) {
                            res.add(item);
                        }
                    }
                }
                results.values = res;
                return results;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                ArrayList<VALTAVAN_ModelCompress> data = (ArrayList<VALTAVAN_ModelCompress>) results.values;
                // allfile is cleared and refilled in place rather than replaced, so the list
                // object the adapter reads stays the same.
                allfile.clear();
                allfile.addAll(data);

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Replaces the filtering source with the given entries. The drawn rows in allfile change only
     * when a filter result is next published.
     */
    public void update(ArrayList<VALTAVAN_ModelCompress> objects) {
        allfileUnfiltered.clear();
        allfileUnfiltered.addAll(objects);
        this.notifyDataSetChanged();
    }

    /**
     * Removes the matching entry from allfileUnfiltered only. allfile and the displayed rows are
     * left as they are, and no change is notified.
     */
    public void delete(File file) {
        // Entries hold paths, so the first entry whose path names the file is removed.
        for (VALTAVAN_ModelCompress item : allfileUnfiltered) {
            // File.equals compares the abstract pathnames, so the stored path and the argument
            // must be written the same way to match.
            if (new File(item.getPath()).equals(file)) {
                allfileUnfiltered.remove(item);
                // Stopping right after the removal keeps the for-each loop from advancing its
                // iterator over a list it has just modified, which would throw
                // ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Looks up each row view once per inflated layout, so every later bind reuses these
     * references.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView setname, setsize;
        RoundedImageView setthumb;
        LinearLayout laymain;
        ImageView btnmore;

        public Holder(@NonNull View itemView) {
            super(itemView);

            laymain = itemView.findViewById(R.id.laymain);
            setthumb = itemView.findViewById(R.id.setthumb);
            setname = itemView.findViewById(R.id.setname);
            setsize = itemView.findViewById(R.id.setsize);
            btnmore = itemView.findViewById(R.id.btnmore);
        }
    }
}
