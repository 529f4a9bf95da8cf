/*
 * Adds a fixed pixel margin to every RecyclerView item, converting dp to pixels once in the
 * constructor.
 */
package com.wellavio.nails.appp1;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same space, given in dp, around each grid item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSpacingDecoration(Context context, float dp) {
        // Math.round turns the scaled dp into whole pixels: 4 dp at density 2.625 is 10.5, which
        // rounds to 11.
        space = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the full space, so neighbouring items end up 2×space apart while the
        // grid's outer edges get only space.
        outRect.set(space, space, space, space);
    }
}
