/*
 * Binds a list of VALTAVAN_ModelCompress entries to rows showing the file name, an icon picked by
 * extension, and the file's size read from disk. There is no filtering or thumbnail decoding here:
 * each bind loads only the extension icon asset, and a tap on a row passes its position and entry
 * to OnMyClick1.
 */
package valtavan.bvb.zipunziptool.AdapterFolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import valtavan.bvb.zipunziptool.ModelFolder.VALTAVAN_ModelCompress;
import valtavan.bvb.zipunziptool.R;
import valtavan.bvb.zipunziptool.Utility.VALTAVAN_MyUtils;
import valtavan.bvb.zipunziptool.Utility.InterfaceFol.VALTAVAN_OnMyCommonItem;

import java.io.File;
import java.util.ArrayList;

public class VALTAVAN_Ad_Compress extends RecyclerView.Adapter<VALTAVAN_Ad_Compress.Holder> {

    Context cn;

    ArrayList<VALTAVAN_ModelCompress> allcompress = new ArrayList<>();

    VALTAVAN_OnMyCommonItem onMyCommonItem;

    public VALTAVAN_Ad_Compress(Context c, ArrayList<VALTAVAN_ModelCompress> items,
                                    VALTAVAN_OnMyCommonItem onItem) {
        cn = c;
        // Holds the caller's list object itself, so the rows follow changes the caller makes to
        // that list once the adapter is notified.
        allcompress = items;
        onMyCommonItem = onItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(cn).inflate(R.layout.valtavan_ad_compress, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        VALTAVAN_MyUtils.setsize(cn, holder.setthumb, 88, 106);
        VALTAVAN_ModelCompress zipmodel = allcompress.get(position);

        File file = new File(zipmodel.getPath());
        holder.setname.setText(file.getName());

        String iconPath = "file:///android_asset/icon/"
                + VALTAVAN_MyUtils.getFileExtension(zipmodel.getPath())
                + ".png";
        // Loading into the view itself lets Glide cancel any earlier request on this recycled
        // view, so no path tag check is needed here.
        Glide.with(cn)
                .load(iconPath)
                .into(holder.setthumb);

        // The size is read from the file at bind time, and File.length() returns 0 when the file
        // does not exist.
        String size = VALTAVAN_MyUtils.getReadableSize(file.length());
        holder.setsize.setText(size);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyCommonItem.OnMyClick1(position, allcompress.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return allcompress.size();
    }

    /**
     * Row views are looked up once per inflated layout and reused across binds.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView setname, setsize;
        ImageView setthumb;
        LinearLayout laymain;

        public Holder(@NonNull View itemView) {
            super(itemView);

            setname = itemView.findViewById(R.id.setname);
            setsize = itemView.findViewById(R.id.setsize);
            laymain = itemView.findViewById(R.id.laymain);
            setthumb = itemView.findViewById(R.id.setthumb);

        }
    }
}
