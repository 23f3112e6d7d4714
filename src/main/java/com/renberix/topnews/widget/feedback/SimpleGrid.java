/*
 * Arranges children in a grid of equal square cells, maxItemPerRow to a row, with the cell size
 * derived from the width. onMeasure and onLayout both call cellSize, so measuring and placing
 * agree. The height grows with the number of rows, and any height from the parent's spec is
 * applied through resolveSize.
 */
package com.renberix.topnews.widget.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as square cells in rows of at most maxItemPerRow, filling the width. The
 * margins between cells are given in dp.
 */
public class SimpleGrid extends ViewGroup {
    private int maxItemPerRow = 4;
    private int itemMarginHor;
    private int itemMarginVer;

    public SimpleGrid(Context context) {
        super(context);
    }

    public SimpleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxItemPerRow(int maxItemPerRow) {
        this.maxItemPerRow = maxItemPerRow;
        requestLayout();
    }

    public void setItemMarginHor(float dp) {
        itemMarginHor = dp(dp);
        requestLayout();
    }

    public void setItemMarginVer(float dp) {
        itemMarginVer = dp(dp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // This is ceiling division. Six children at 4 per row give (6 + 3) / 4 = 2 rows. No
        // children give 0 rows, leaving a height of just the padding.
        int rows = (count + maxItemPerRow - 1) / maxItemPerRow;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * itemMarginVer;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The column comes from i % maxItemPerRow and the row from i / maxItemPerRow. Any
            // width lost to the integer division in cellSize stays as a gap at the right edge.
            int left = getPaddingLeft() + (i % maxItemPerRow) * (cell + itemMarginHor);
            int top = getPaddingTop() + (i / maxItemPerRow) * (cell + itemMarginVer);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight() - (maxItemPerRow - 1) * itemMarginHor;
        // For example, width 400, padding 10 on each side, a margin of 8 and 4 to a row give (400
        // - 20 - 24) / 4 = 89 px. The result is 0 when padding and margins use up the width.
        // maxItemPerRow must be positive because it is a divisor here and in onMeasure.
        return Math.max(0, content / maxItemPerRow);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
