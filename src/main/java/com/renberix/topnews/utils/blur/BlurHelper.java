/*
 * Waits in a pre-draw listener until the views have sizes, then draws the whole window into a
 * bitmap an eighth of its size with source hidden, box-blurs that bitmap in place and hands it to
 * target. It runs once per setGroundglass call, and each call makes a new bitmap.
 */
package com.renberix.topnews.utils.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Frosted ("ground glass") background: a blurred copy of the activity's screen, without the
 * drawer itself, shown in the drawer's background image.
 */
public class BlurHelper {
    /**
     * The screen is drawn at 1/SCALE of its size before blurring, which also softens it.
     */
    private static final int SCALE = 8;
    /**
     * Box radius in pixels of the small bitmap; 3 gives a 7-pixel window, about 56 screen pixels
     * at SCALE 8.
     */
    private static final int RADIUS = 3;

    private final Activity activity;

    public BlurHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Once source has been laid out, blurs the screen behind it into target.
     */
    public void setGroundglass(final View source, final ImageView target) {
        source.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View screen = activity.getWindow().getDecorView();
                // Keeps waiting while source has no width or the window is smaller than SCALE
                // pixels, since a bitmap side of 0 cannot be created; returning true lets this
                // frame draw normally.
                if (source.getWidth() == 0 || screen.getWidth() < SCALE || screen.getHeight() < SCALE) {
                    return true;
                }
                // Removed before the work starts, so the blur is made only once.
                source.getViewTreeObserver().removeOnPreDrawListener(this);
                // A 1080 x 1920 window gives a 135 x 240 bitmap; the scaled canvas draws the full
                // window into it.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth() / SCALE, screen.getHeight() / SCALE, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(1f / SCALE, 1f / SCALE);
                int visibility = source.getVisibility();
                // Hidden while the window is drawn so the blur shows what lies behind source; its
                // own visibility is restored right after.
                source.setVisibility(View.INVISIBLE);
                screen.draw(canvas);
                source.setVisibility(visibility);
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                target.setImageBitmap(blur(bitmap, RADIUS));
                return true;
            }
        });
    }

    /**
     * A box blur: a horizontal then a vertical pass of a (2 * radius + 1)-wide running mean,
     * done in place.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // One buffer sized for the longer side serves both passes.
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            boxPass(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            boxPass(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages count pixels starting at offset, step apart, over a window clamped at the ends.
     */
    private static void boxPass(int[] pixels, int offset, int step, int count, int radius, int[] line) {
        // Copied out first, because the loop below overwrites pixels that later windows still
        // need.
        for (int i = 0; i < count; i++) {
            line[i] = pixels[offset + i * step];
        }
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        // Edge pixels repeat past the ends: for i = 0 and radius 3 the starting sum is 4 times
        // line[0] plus line[1] to line[3].
        for (int i = -radius; i <= radius; i++) {
            int c = line[Math.min(Math.max(i, 0), count - 1)];
            a += c >>> 24;
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        for (int i = 0; i < count; i++) {
            // Writes the mean, then slides the window by adding the pixel entering on the right
            // and removing the one leaving on the left. Alpha uses >>> so it is not sign-extended.
            pixels[offset + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
            int in = line[Math.min(i + radius + 1, count - 1)];
            int out = line[Math.max(i - radius, 0)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
    }
}
