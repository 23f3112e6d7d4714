/*
 * Lays the text out itself with StaticLayout at the known width to decide whether it is longer
 * than three lines, and builds the shown text from that. updateForRecyclerView sets text, width
 * and state; onSizeChanged fills in a missing width later; a tap flips the state and rebuilds the
 * text. The same paint and spacing as the view are used, so the measured lines match the drawn
 * ones.
 */
package com.renberix.topnews.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows at most MAX_LINES_ON_SHRINK lines followed by "全文" while shrunk, and the whole
 * text followed by "收起" while expanded; a tap switches between the two. Text that fits in those
 * lines is shown as it is and cannot be toggled. The state is kept by the caller for recycled rows
 * (updateForRecyclerView / getExpandState).
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "…";
    private static final String TO_EXPAND_HINT = "全文";
    private static final String TO_SHRINK_HINT = " 收起";
    private static final int HINT_COLOR = Color.parseColor("#2BA471");

    /**
     * The full text; every rebuild starts from it, never from what is on screen.
     */
    private CharSequence origText;
    private int expandState = STATE_SHRINK;
    /**
     * Width used for layout, padding included; 0 or less means it is not known yet.
     */
    private int layoutWidth;
    /**
     * Set by showText, and true only when the full text needs more than MAX_LINES_ON_SHRINK lines.
     */
    private boolean toggleable;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * Shows text in the given state. width is the text view's width in pixels; while it is still
     * unknown (0) the view's own width is used, or the text is laid out once the view has its size.
     */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        origText = text == null ? "" : text;
        // A width given by the caller wins; otherwise a recycled view reuses its last measured
        // width.
        layoutWidth = width > 0 ? width : getWidth();
        expandState = state;
        showText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first known size is used: once layoutWidth is set, later size changes do not
        // lay the text out again.
        if (layoutWidth <= 0 && w > 0 && origText != null) {
            layoutWidth = w;
            // Posted, because setText during a layout pass asks for another layout.
            post(new Runnable() {
                @Override
                public void run() {
                    showText();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Also guards calls that arrive while the view is not clickable, such as performClick from
        // code.
        if (!toggleable) {
            return;
        }
        if (expandState == STATE_SHRINK) {
            expandState = STATE_EXPAND;
            showText();
            if (expandListener != null) expandListener.onExpand(this);
        } else {
            expandState = STATE_SHRINK;
            showText();
            if (expandListener != null) expandListener.onShrink(this);
        }
    }

    private void showText() {
        int textWidth = layoutWidth - getPaddingLeft() - getPaddingRight();
        // Without a width there is no layout, so the text is shown whole and cannot be toggled.
        Layout full = textWidth > 0 ? makeLayout(origText, textWidth) : null;
        toggleable = full != null && full.getLineCount() > MAX_LINES_ON_SHRINK;
        // Only a toggleable text takes taps; otherwise they reach the row beneath.
        setClickable(toggleable);
        if (!toggleable) {
            setText(origText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expandState == STATE_EXPAND) {
            builder.append(origText);
            appendHint(builder, TO_SHRINK_HINT);
        } else {
            // Cut at the end of the last shown line, then drop characters until the ellipsis and
            // the hint fit in the same lines.
            int end = full.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            do {
                builder.clear();
                builder.append(origText, 0, end).append(ELLIPSIS);
                appendHint(builder, TO_EXPAND_HINT);
                // end drops after each build, so the builder kept is the last one tried and fits;
                // if nothing fits, the loop stops at one character. Example: if the third line
                // ends at 120 and the text with ellipsis and hint takes four lines, then 119, 118
                // and so on are tried until three lines remain.
                end--;
            } while (end > 0 && makeLayout(builder, textWidth).getLineCount() > MAX_LINES_ON_SHRINK);
        }
        setText(builder);
    }

    private void appendHint(SpannableStringBuilder builder, String hint) {
        int start = builder.length();
        builder.append(hint);
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to any text appended later.
        builder.setSpan(new ForegroundColorSpan(HINT_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private Layout makeLayout(CharSequence text, int width) {
        // Measures with the view's paint, line spacing and font padding, so line counts agree with
        // what TextView draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    public interface ExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
