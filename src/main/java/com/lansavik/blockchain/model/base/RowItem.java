/*
 * Describes one list row by view type, span and title, with margins set through chained setters
 * that return this; SectionSpacingDecoration treats adjacent rows with equal topMargin as one
 * section.
 */
package com.lansavik.blockchain.model.base;

public class RowItem {

    public int viewType;
    public int spanCount;
    public CharSequence title;
    public int topMargin;
    public int bottomMargin;

    public RowItem(int viewType, int spanCount, CharSequence title) {
        this.viewType = viewType;
        this.spanCount = spanCount;
        this.title = title;
    }

    public RowItem setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public RowItem setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

}
