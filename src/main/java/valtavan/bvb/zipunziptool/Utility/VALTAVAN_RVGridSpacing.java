/*
 * Gives grid items in a RecyclerView equal gaps by finding each item's column from its adapter
 * position and splitting the spacing between neighbouring columns, so all columns stay the same
 * width.
 */
package valtavan.bvb.zipunziptool.Utility;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VALTAVAN_RVGridSpacing extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public VALTAVAN_RVGridSpacing(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // With spanCount 3, position 4 is in column 1.
        int column = position % spanCount;

        if (includeEdge) {
            // With spacing 12 and spanCount 3, left/right are 12/4, 8/8 and 4/12 for columns 0 to
            // 2, so every gap between items is 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 12 and spanCount 3, left/right are 0/8, 4/4 and 8/0, so gaps inside the
            // grid are 12 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }

    }
}
