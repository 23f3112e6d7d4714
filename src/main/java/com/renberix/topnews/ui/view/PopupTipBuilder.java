/*
 * Shows a short-lived text banner inside a FrameLayout the caller supplies. Chained setters set
 * colours, background alpha, display time and an optional listener, and build then shows the
 * banner straight away. Showing adds a new full-width FrameLayout with a centred TextView to the
 * container and plays pop_enter. After displayTime milliseconds a delayed task plays pop_exit and
 * hides the banner. The listener's start fires when the enter animation begins, and its end fires
 * after the exit animation finishes.
 */
package com.renberix.topnews.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renberix.topnews.R;

/**
 * 弹出的提示信息
 */
public class PopupTipBuilder {
    /**
     * Used to create the views and load both animations, including inside the delayed task.
     */
    private Context context;
    private FrameLayout container;
    private String message;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.GRAY;
    /**
     * Alpha from 0 to 255, applied only to the background drawable, so the text stays opaque; 230
     * is about 90 percent.
     */
    private int alpha = 230;
    /**
     * Passed to postDelayed when the enter animation starts, so it counts the enter animation's
     * own length too.
     */
    private int displayTime = 1000;  // 提示显示的时间
    /**
     * May be null; it is checked each time an animation callback fires.
     */
    private ShowListener showListener;

    public PopupTipBuilder(Context context, FrameLayout parent, String msg) {
        this.context = context;
        this.container = parent;
        this.message = msg;
    }

    public PopupTipBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public PopupTipBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public PopupTipBuilder setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
        return this;
    }

    public PopupTipBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Colours, alpha and display time are read at once, so those setters must be called before
     * build; each call adds another banner.
     */
    public void build() {
        show();
    }

    private void show() {
        final FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(backgroundColor);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams textViewParams = new FrameLayout.
                LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;
        // Margins are raw pixels, not density-scaled.
        textViewParams.bottomMargin = 15;
        textViewParams.topMargin = 15;
        textViewParams.leftMargin = 15;
        textViewParams.rightMargin = 15;

        layout.addView(textView, textViewParams);
        // The drawable exists only after setBackgroundColor, so the alpha must be set after it;
        // changing the background alpha leaves the TextView untouched.
        layout.getBackground().setAlpha(alpha);

        FrameLayout.LayoutParams params = new FrameLayout.
                LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Added last, so it draws above the container's other children; with no gravity set it
        // sits at the top.
        container.addView(layout, params);

        Animation enterAnimation =
                AnimationUtils.loadAnimation(context, R.anim.pop_enter);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (showListener != null) {
                    showListener.start();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks the banner visible once it has arrived.
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout.startAnimation(enterAnimation);

        // A no-argument Handler binds to the calling thread's Looper, so build must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation exitAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.pop_exit);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden when the exit animation ends so it is not drawn again at rest
                        // once the animation releases its transform; end is only reported after
                        // that.
                        layout.setVisibility(View.GONE);
                        if (showListener != null) {
                            showListener.end();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                layout.startAnimation(exitAnimation);
            }
        }, displayTime);
    }

    public PopupTipBuilder setShowListener(ShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    /**
     * The callbacks bracket the whole display: start when the enter animation begins, end after
     * the banner is hidden.
     */
    public interface ShowListener {
        void start();

        void end();
    }
}
