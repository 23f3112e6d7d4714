/*
 * onMeasure sizes the view to the measured text plus padding. onDraw centres the text and draws it
 * twice, each pass clipped to one side of a split x that progress and direction set. Every setter
 * invalidates, and setText and setTextSize also request layout because the measured width depends
 * on them.
 */
package com.renberix.topnews.ui.view.colortrackview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A title painted in two colours: the first `progress` part of the text, counted from the side
 * `direction` gives, is in the change colour and the rest in the origin colour. Paging tabs drive
 * the progress to sweep the highlight from one title to the next.
 */
public class ColorTrackView extends View {
    /** The change colour grows from the left edge of the text. */
    public static final int DIRECTION_LEFT = 0;
    /** The change colour grows from the right edge of the text. */
    public static final int DIRECTION_RIGHT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textOriginColor = Color.BLACK;
    private int textChangeColor = Color.RED;
    private float progress;
    private int direction = DIRECTION_LEFT;

    public ColorTrackView(Context context) {
        this(context, null);
    }

    public ColorTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 14 sp default is converted with scaledDensity, so it follows the user's font scale;
        // setTextSize later takes pixels.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        // null becomes empty, so measureText and drawText always get a string.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    /** The text size in pixels. */
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTextOriginColor(int color) {
        textOriginColor = color;
        invalidate();
    }

    public void setTextChangeColor(int color) {
        textChangeColor = color;
        invalidate();
    }

    /** 0 leaves the whole text in the origin colour, 1 paints all of it in the change colour. */
    public void setProgress(float progress) {
        // Not clamped: with DIRECTION_LEFT, 1.5 moves the split past the text's right edge, and
        // the whole text is still in the change colour.
        this.progress = progress;
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ceil keeps a fractional text width from cutting off the last pixel.
        int width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        int height = fm.bottom - fm.top + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = paint.measureText(text);
        float startX = (getWidth() - textWidth) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the middle of the font's top-to-bottom box at the view's centre: height 40, top -30
        // and bottom 8 give a baseline of 31, so the box spans 1 to 39.
        float baseline = (getHeight() - fm.bottom - fm.top) / 2;
        // With startX 10, text width 100 and progress 0.3, the split is at 40 for DIRECTION_LEFT
        // and at 80 for DIRECTION_RIGHT.
        float split = direction == DIRECTION_LEFT
                ? startX + textWidth * progress
                : startX + textWidth * (1 - progress);
        // Left of the split and right of it, each clipped and painted in its colour.
        drawClipped(canvas, 0, split, direction == DIRECTION_LEFT ? textChangeColor : textOriginColor, startX, baseline);
        drawClipped(canvas, split, getWidth(), direction == DIRECTION_LEFT ? textOriginColor : textChangeColor, startX, baseline);
    }

    private void drawClipped(Canvas canvas, float left, float right, int color, float x, float baseline) {
        // An empty range, such as a split at or past the view's right edge, draws nothing.
        if (right <= left) {
            return;
        }
        // save and restore keep this clip from carrying into the second pass.
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        paint.setColor(color);
        canvas.drawText(text, x, baseline, paint);
        canvas.restore();
    }
}
