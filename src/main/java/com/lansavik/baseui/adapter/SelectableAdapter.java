/*
 * Adapter base that keeps checked states in a SparseBooleanArray keyed by position. setItemChecked
 * passes through updateChecked, which ignores positions that fail isSelectable. In any mode other
 * than multiple choice, it also clears earlier states first. Each change then refreshes the list
 * with notifyDataSetChanged.
 */
package com.lansavik.baseui.adapter;

import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择性适配器
 */
public abstract class SelectableAdapter extends BaseAdapter {
    /**
     * Multiple choice unless setChoiceMode picks another mode.
     */
    private int choiceMode = ListView.CHOICE_MODE_MULTIPLE;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public SelectableAdapter() {
    }

    public void setChoiceMode(int mode) {
        choiceMode = mode;
    }

    public int[] getCheckedItemPositions() {
        int[] positions;
        if (checkedStates.size() == 0) {
            positions = new int[0];
        } else {
            // Starting capacity is half the number of stored entries, at least 10: 30 entries give
            // 15.
            int listSize = checkedStates.size() / 2;
            if (listSize < 10) {
                listSize = 10;
            }
            List<Integer> result = new ArrayList<Integer>(listSize);
            int size = checkedStates.size();
            for (int index = 0; index < size; index++) {
                // Entries set to false stay stored, so they are skipped: {2:true, 5:false} gives
                // [2], in ascending key order.
                if (checkedStates.valueAt(index)) {
                    result.add(checkedStates.keyAt(index));
                }
            }

            positions = new int[result.size()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = result.get(i);
            }
            result.clear();
        }

        return positions;
    }

    /**
     * 是否可以被选择
     */
    public boolean isSelectable(int position) {
        // Only positions from 0 to getCount()-1 that the adapter reports as enabled can be
        // checked.
        return position <= getCount() - 1 && position >= 0 && isEnabled(position);
    }

    /**
     * 设置被选择
     */
    public void setItemChecked(int position, boolean value) {
        updateChecked(position, value);
        notifyDataSetChanged();
    }

    /**
     * 更新选择状态
     */
    protected void updateChecked(int position, boolean value) {
        if (isSelectable(position)) {
            if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                checkedStates.put(position, value);
            } else {
                // Clearing first leaves at most one entry; unchecking in this mode therefore
                // leaves no checked position.
                checkedStates.clear();
                checkedStates.put(position, value);
            }
        }
    }

    /**
     * 是否被选择
     */
    public boolean isItemChecked(int position) {
        // Positions never stored read as false.
        return checkedStates.get(position);
    }
}
