/*
 * Drives a TextView as a countdown button. While the timer ticks, the view shows the remaining
 * whole seconds and is disabled. When the timer finishes, it shows a retry label and is enabled
 * again. Three constructors default to 60 seconds with one tick per second, and colours are
 * applied only when the colour constructor supplied non-zero values. reSetEnable and
 * setTimeCountTextStatus let callers set the label state by hand.
 */
package com.renberix.topnews.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renberix.topnews.R;

public class SmsCountDownTimer extends CountDownTimer {

    /**
     * 60000 ms with the 1000 ms interval used by the shorter constructors gives about 60 ticks.
     */
    public static final int MAX_MILLIS = 60000 ;

    private TextView textView;
    private int defaultTextResId;

    private int finishTextColor;

    private int tickTextColor;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, int defaultTextResId) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.defaultTextResId = defaultTextResId;
    }

    public SmsCountDownTimer(TextView textView, int defaultTextResId) {
        super(MAX_MILLIS, 1000);
        this.textView = textView;
        this.defaultTextResId = defaultTextResId;
    }

    public SmsCountDownTimer(TextView textView) {
        super(MAX_MILLIS, 1000);
        this.textView = textView;
        this.defaultTextResId = R.string.click_to_get_smscodes;
    }

    /**
     * Delegates to the single-view constructor, so it gets the 60 s default and the default text
     * resource, then stores the colours. A value of 0 in either colour means the current colour is
     * left as it is.
     */
    public SmsCountDownTimer(TextView textView, int finishTextColor, int tickTextColor) {
        this(textView);
        textView.setClickable(false);
        this.finishTextColor = finishTextColor;
        this.tickTextColor = tickTextColor;
    }

    @Override
    public void onFinish() {
        if (finishTextColor != 0) {
            textView.setTextColor(finishTextColor);
        }
        textView.setText("重新获取");
        textView.setEnabled(true);
    }

    /**
     * Restores the idle label and enables the view without touching the timer. If the countdown is
     * still running, its next tick overwrites this state.
     */
    public void reSetEnable(){
        if (finishTextColor != 0) {
            textView.setTextColor(finishTextColor);
        }
        textView.setText("点击获取");
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(tickTextColor != 0){
            textView.setTextColor(tickTextColor);
        }
        textView.setEnabled(false);
        // Whole seconds come from integer division, so 59400 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + " 秒");
    }

    /**
     * 设置计时文字的状态
     * @param isEnabled
     * @param text 要显示的文字
     */
    public void setTimeCountTextStatus(boolean isEnabled, String text){
        // Applies the tick colour, not the finish colour, whatever the value of isEnabled.
        if(tickTextColor != 0){
            textView.setTextColor(tickTextColor);
        }
        textView.setEnabled(isEnabled);
        textView.setText(text);
    }
}
