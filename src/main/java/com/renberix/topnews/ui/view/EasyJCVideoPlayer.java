/*
 * Extends JCVideoPlayerStandard with a small duration label. init adds the label over the player's
 * own views, and setDurationText fills it in. Every state change passes through
 * setUiWitStateAndScreen, which shows the label only in the normal state and only once it has
 * text.
 */
package com.renberix.topnews.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The standard JieCao player with a duration label in the bottom right corner of the cover, shown
 * only while the video has not been started.
 */
public class EasyJCVideoPlayer extends JCVideoPlayerStandard {
    private TextView durationTextView;

    public EasyJCVideoPlayer(Context context) {
        super(context);
    }

    public EasyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The label is built after super.init, and addView appends it last, so it draws above the
        // player's own views.
        super.init(context);
        durationTextView = new TextView(context);
        durationTextView.setTextColor(Color.WHITE);
        durationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        durationTextView.setBackgroundColor(0x80000000);
        // 4 dp in pixels: at density 2 the padding is 8 px and the margins 16 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        durationTextView.setPadding(padding, 0, padding, 0);
        durationTextView.setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, padding * 2, padding * 2);
        addView(durationTextView, params);
    }

    /**
     * Shows the duration, given in seconds, as "m:ss" or "h:mm:ss".
     */
    public void setDurationText(int seconds) {
        String text;
        // For example, 3725 gives 1:02:05 and 125 gives 2:05; minutes are not zero-padded in the
        // short form.
        if (seconds >= 3600) {
            text = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        } else {
            text = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        }
        durationTextView.setText(text);
        updateDurationVisibility();
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Starting playback leaves the normal state and hides the label; going back to that state
        // shows it again.
        updateDurationVisibility();
    }

    private void updateDurationVisibility() {
        // Null until init has built the label.
        if (durationTextView != null) {
            // An empty label stays hidden, so nothing shows before setDurationText is called.
            boolean idle = currentState == CURRENT_STATE_NORMAL && durationTextView.length() > 0;
            durationTextView.setVisibility(idle ? VISIBLE : GONE);
        }
    }
}
