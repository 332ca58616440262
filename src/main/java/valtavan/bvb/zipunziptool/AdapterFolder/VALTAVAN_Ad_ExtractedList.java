/*
 * Lists the File objects of an extracted folder. Each row shows the name with either a folder icon
 * and a child count, or a thumbnail and a readable size. Files go through a three-step thumbnail
 * chain: the file decoded as a bitmap, then the extension icon asset, then the generic icon, with
 * each step checked against the path stored as the view's tag. A tap on the row goes to OnMyClick1
 * and a tap on the more button goes to OnMyClick2, both with the bound position and the File at
 * that index.
 */
package valtavan.bvb.zipunziptool.AdapterFolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import java.io.File;
import java.util.ArrayList;

public class VALTAVAN_Ad_ExtractedList extends RecyclerView.Adapter<VALTAVAN_Ad_ExtractedList.Holder> {

    Context cn;

    ArrayList<File> allfile = new ArrayList<>();

    VALTAVAN_OnMyCommonItem onMyCommonItem;

    public VALTAVAN_Ad_ExtractedList(Context c, ArrayList<File> files, VALTAVAN_OnMyCommonItem onItem) {
        cn = c;
        // The caller's list object is held directly, not copied.
        allfile = files;
        onMyCommonItem = onItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cn).inflate(R.layout.valtavan_ad_extracted, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Sets the file-sized tile first; the directory branch below resizes it to the folder
        // shape.
        VALTAVAN_MyUtils.setsize(cn, holder.setthumb, 84, 106);
        File file = allfile.get(position);
        String path = file.getAbsolutePath();
        String name = file.getName();
        holder.setname.setText(name);
        // A recycled holder keeps loads started for its earlier row: the tag names the row that
        // may still set the thumbnail, and the view's own load is cancelled.
        holder.setthumb.setTag(path);
        Glide.with(cn).clear(holder.setthumb);
        String count;

        // Directories skip the image chain and show a count of their direct entries, so a folder
        // holding two files and one subfolder shows "3 files".
        if (file.isDirectory()) {
            // list() returns null when the directory cannot be read
            String[] children = file.list();
            count = (children != null ? children.length : 0) + " files";
            VALTAVAN_MyUtils.setsize(cn, holder.setthumb, 116, 102);
            // Loading into the view makes Glide replace any earlier request on it. Custom-target
            // loads still pending from an earlier binding now fail the tag check, because the tag
            // holds this folder's path.
            Glide.with(cn)
                    .load("file:///android_asset/icon/folder.png")
                    .into(holder.setthumb);

        } else {
            VALTAVAN_MyUtils.setsize(cn, holder.setthumb, 84, 106);
            // Files show their size, read from disk at bind time, in place of a count.
            count = VALTAVAN_MyUtils.getReadableSize(file.length());
            String iconPath = "file:///android_asset/icon/"
                    + VALTAVAN_MyUtils.getFileExtension(path)
                    + ".png";

            // Try the file itself as a thumbnail, then the extension icon, then the generic icon
            Glide.with(cn)
                    .asBitmap()
                    .load(path)
                    .into(new CustomTarget<Bitmap>() {

                        // With no size given, this target asks Glide for the image at its original
                        // dimensions rather than at the tile's size.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (path.equals(holder.setthumb.getTag())) {
                                holder.setthumb.setImageBitmap(resource);
                            }
                        }

                        // The file could not be decoded as an image, so the chain falls back to
                        // the icon asset for its extension.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Glide.with(cn)
                                    .load(iconPath)
                                    .into(new CustomTarget<Drawable>() {

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                            if (path.equals(holder.setthumb.getTag())) {
                                                holder.setthumb.setImageDrawable(resource);
                                            }
                                        }

                                        // Without an icon for the extension, the generic icon is
                                        // loaded into the view, but only while the row still shows
                                        // this path.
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
        }
        // Set after both branches, so each bind overwrites the count or size left by the previous
        // row.
        holder.setcount.setText(count);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyCommonItem.OnMyClick1(position, allfile.get(position));
            }
        });

        // The more button reports through OnMyClick2, separately from the row tap, so the listener
        // can tell a tap on the button from a tap on the row for the same File.
        holder.btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyCommonItem.OnMyClick2(position, allfile.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allfile.size();
    }

    /**
     * Row views are looked up once per inflated layout and reused across binds.
     */
    class Holder extends RecyclerView.ViewHolder {

        LinearLayout laymain;
        TextView setname, setcount;
        RoundedImageView setthumb;
        ImageView btnmore;

        public Holder(@NonNull View itemView) {
            super(itemView);

            laymain = itemView.findViewById(R.id.laymain);
            setname = itemView.findViewById(R.id.setname);
            setcount = itemView.findViewById(R.id.setcount);
            setthumb = itemView.findViewById(R.id.setthumb);
            btnmore = itemView.findViewById(R.id.btnmore);

        }
    }
}
