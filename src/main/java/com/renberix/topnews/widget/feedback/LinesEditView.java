/*
 * Builds in code a vertical pair: an EditText capped at MAX_COUNT characters and a counter aligned
 * to the end. A TextWatcher refreshes the counter and notifies the listener after every edit.
 * Edits made through setContentText go through the same watcher, so the listener also hears text
 * set in code.
 */
package com.renberix.topnews.widget.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line text input with a "count/max" counter under it. Every change reports the new
 * character count to the OnAfterChangedNumListener.
 */
public class LinesEditView extends LinearLayout {
    /**
     * The same constant feeds the length filter and the counter's denominator, so the limit and
     * the display always agree.
     */
    private static final int MAX_COUNT = 500;

    private EditText editText;
    private TextView countView;
    private OnAfterChangedNumListener onAfterChangedNumListener;

    public LinesEditView(Context context) {
        this(context, null);
    }

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(5);
        editText.setPadding(0, 0, 0, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setHint("请输入您的意见或建议（至少10个字）");
        // The filter cuts typed or pasted text beyond the limit, so the count the watcher reports
        // never goes above MAX_COUNT.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        // Takes the height the counter leaves when the view has a fixed height.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countView.setTextColor(Color.parseColor("#999999"));
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.END;
        addView(countView, countParams);
        // This shows the empty state before any input, because the watcher only fires when the
        // text changes.
        showCount(0);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.length() counts UTF-16 chars, the same unit that LengthFilter limits.
                showCount(s.length());
                if (onAfterChangedNumListener != null) {
                    onAfterChangedNumListener.onAfterChangedNum(s.length());
                }
            }
        });
    }

    public void setOnAfterChangedNumListener(OnAfterChangedNumListener listener) {
        onAfterChangedNumListener = listener;
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String text) {
        editText.setText(text);
        // This moves the cursor to the end of the new text; after setText alone it would sit at
        // the start. The watcher has already run by this point, so the counter and the listener
        // reflect the new text.
        editText.setSelection(editText.length());
    }

    private void showCount(int count) {
        countView.setText(count + "/" + MAX_COUNT);
    }

    private int dp(float value) {
        // The value is rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnAfterChangedNumListener {
        void onAfterChangedNum(int num);
    }
}
