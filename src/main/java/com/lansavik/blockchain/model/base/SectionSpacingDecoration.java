/*
 * Adds a fixed bottom spacing after a row whenever the next row has a different topMargin, which
 * marks a new section, and after the last row. The parent's adapter must be a RecyclerListAdapter
 * holding RowItems.
 */
package com.lansavik.blockchain.model.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansavik.baseui.adapter.RecyclerListAdapter;

public class SectionSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SectionSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // A view being removed, or not yet bound, reports NO_POSITION and gets no offset.
        if (position != RecyclerView.NO_POSITION) {
            RecyclerListAdapter adapter = (RecyclerListAdapter) parent.getAdapter();

            RowItem row = (RowItem) adapter.getItem(position);

            // With topMargin values 0, 0 and 8, the row at index 1 gets spacing because the next
            // row's margin is 8, while index 0 gets none.
            position++;
            RowItem nextRow = (RowItem) adapter.getItem(position);
            // add spacing after the last row and where the next row starts another section
            if (nextRow == null
                    || row.topMargin != nextRow.topMargin) {
                outRect.bottom = spacing;
            }
        }
    }

}
