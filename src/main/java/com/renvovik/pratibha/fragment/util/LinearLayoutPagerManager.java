/*
 * Sizes each child of a RecyclerView so that itemsPerPage items exactly fill the list's inner
 * width or height along its orientation. Every layout-params factory passes its result through
 * setProperItemSize. checkLayoutParams rejects params of any other size, so RecyclerView
 * regenerates them. Before the list has a size, getItemSize gives 0 and params keep the
 * superclass's values.
 */
package com.renvovik.pratibha.fragment.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager that sizes each item to a share of the list: itemsPerPage items fill the
 * width (horizontal) or height (vertical) of the RecyclerView.
 */
public class LinearLayoutPagerManager extends LinearLayoutManager {

    private final int itemsPerPage;

    public LinearLayoutPagerManager(Context context, int orientation, boolean reverseLayout, int itemsPerPage) {
        super(context, orientation, reverseLayout);
        // Clamped to at least 1, so getItemSize never divides by zero; 0 or a negative count acts
        // as 1.
        this.itemsPerPage = itemsPerPage < 1 ? 1 : itemsPerPage;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        int itemSize = getItemSize();
        int size = getOrientation() == HORIZONTAL ? lp.width : lp.height;
        // Example: width 1000, padding 20 and 20, itemsPerPage 3 gives itemSize 320, so lp.width
        // 320 passes and MATCH_PARENT (-1) fails. While itemSize is 0, any size passes.
        return super.checkLayoutParams(lp) && (itemSize <= 0 || size == itemSize);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return setProperItemSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, android.util.AttributeSet attrs) {
        return setProperItemSize(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams lp) {
        return setProperItemSize(super.generateLayoutParams(lp));
    }

    private RecyclerView.LayoutParams setProperItemSize(RecyclerView.LayoutParams lp) {
        int itemSize = getItemSize();
        if (itemSize > 0) {
            if (getOrientation() == HORIZONTAL) {
                lp.width = itemSize;
            } else {
                lp.height = itemSize;
            }
        }
        return lp;
    }

    private int getItemSize() {
        int pageSize = getOrientation() == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division drops the remainder: 961 / 3 = 320 leaves 1 pixel unused.
        return pageSize > 0 ? pageSize / itemsPerPage : 0;
    }
}
