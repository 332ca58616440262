/*
 * Lays six blank cells out in a three-column grid and reads the offsets that
 * VALTAVAN_RVGridSpacing gives each cell, with and without spacing on the outer edge. A helper
 * builds and lays out the grid for one setting and joins the offsets into a string. The test
 * compares that string with the expected numbers for spacing 30.
 */
package valtavan.bvb.zipunziptool;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valtavan.bvb.zipunziptool.Utility.VALTAVAN_RVGridSpacing;

@RunWith(RobolectricTestRunner.class)
public class RVGridSpacingTest {

    /** Offsets of the six cells of a three-column grid, as left,top,right,bottom per cell. */
    static String offsets(boolean includeEdge) {
        // RuntimeEnvironment supplies Robolectric's application as the context, so no activity is
        // needed.
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Six items make two full rows, so the expected offsets cover both the first row
                // and a later row.
                return 6;
            }
        });
        VALTAVAN_RVGridSpacing spacing = new VALTAVAN_RVGridSpacing(3, 30, includeEdge);
        grid.addItemDecoration(spacing);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Measuring and laying out attaches the child views; without these steps getChildCount is
        // 0 and the string is empty.
        grid.layout(0, 0, 600, 600);

        StringBuilder all = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            // The decoration gets each child's position from the grid, so only the laid-out child
            // matters and a fresh State is enough.
            spacing.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            all.append(rect.left).append(',').append(rect.top).append(',')
                    .append(rect.right).append(',').append(rect.bottom).append(' ');
        }
        return all.toString().trim();
    }

    @Test
    public void spacesCellsWithAndWithoutTheOuterEdge() {
        // With the edge, left runs 30, 20, 10 and right runs 10, 20, 30 across the columns. Only
        // the first row gets a top of 30, and every cell gets a bottom of 30. Each cell's left
        // plus right is 40.
        assertEquals("30,30,10,30 20,30,20,30 10,30,30,30 30,0,10,30 20,0,20,30 10,0,30,30",
                offsets(true));
        // Without the edge, left runs 0, 10, 20 and right runs 20, 10, 0. Only the second row gets
        // a top of 30, and no cell gets a bottom. Each cell's sides sum to 20.
        assertEquals("0,0,20,0 10,0,10,0 20,0,0,0 0,30,20,0 10,30,10,0 20,30,0,0",
                offsets(false));
    }
}
