/*
 * Keeps the list of picked photos, at most four, and mirrors it into a SimpleGrid by rebuilding
 * every cell after each change. The host Activity must call initView before any update. It starts
 * the picker from the "+" cell and passes the picker's result Intent to pickPhotoResult, or a
 * viewer's to lookImageResult. selectedList is the one state that both the grid and the form read.
 * The context must be an Activity, because the "+" cell casts it to start the picker for a result.
 */
package com.renberix.topnews.presenter.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renberix.topnews.ui.activity.feedback.PhotoPickupActivity;
import com.renberix.topnews.utils.feedback.MediaUtils;
import com.renberix.topnews.widget.feedback.SimpleGrid;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the photos picked for a form and shows them in a SimpleGrid: one cell per photo, with a
 * "×" that removes it, followed by a "+" cell that opens PhotoPickupActivity while fewer than
 * MAX_COUNT photos are picked. The picker's answer comes back through pickPhotoResult.
 */
public class ImageGridManager {
    /**
     * Caps the selection: with 4, the "+" cell disappears once four photos are in.
     */
    private static final int MAX_COUNT = 4;
    /**
     * Request code that the picker's answer returns with in the Activity's onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 1001;

    /**
     * Used to build the views and, cast to Activity, to start the picker.
     */
    private Context context;
    /** Names the form the photos belong to, e.g. "feedback". */
    private String tag;
    private SimpleGrid grid;
    /**
     * getSelectedList returns this very list, not a copy, so changes made through it show at the
     * next updateImgGrid.
     */
    private ArrayList<MediaUtils.ImageProperty> selectedList = new ArrayList<>();

    public ImageGridManager(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void initView(SimpleGrid grid) {
        // Must be set before any update method runs, because those call straight into grid.
        this.grid = grid;
    }

    public ArrayList<MediaUtils.ImageProperty> getSelectedList() {
        return selectedList;
    }

    /**
     * Adds the photos the picker returned, skipping ones already picked.
     */
    public void pickPhotoResult(Intent data) {
        // May be null when the picker returned nothing; the grid is then only redrawn.
        ArrayList<MediaUtils.ImageProperty> picked = PhotoPickupActivity.getSelectedImgPros(data);
        if (picked != null) {
            for (MediaUtils.ImageProperty image : picked) {
                // The cap stops additions beyond MAX_COUNT, and the fullPath match skips photos
                // already picked. For example, with 3 picked and 2 new ones returned, only the
                // first new one is added.
                if (selectedList.size() < MAX_COUNT && indexOf(image.fullPath) < 0) {
                    selectedList.add(image);
                }
            }
        }
        updateImgGrid();
    }

    /**
     * Takes the photos kept after viewing them as the new selection.
     */
    public void lookImageResult(Intent data) {
        ArrayList<MediaUtils.ImageProperty> kept = PhotoPickupActivity.getSelectedImgPros(data);
        if (kept != null) {
            // Replaces the selection instead of merging it, so photos dropped in the viewer leave
            // the list; the kept list is taken as it is.
            selectedList.clear();
            selectedList.addAll(kept);
        }
        updateImgGrid();
    }

    public void clearAllImgGrid() {
        selectedList.clear();
        updateImgGrid();
    }

    /**
     * Rebuilds the grid's cells from the selection.
     */
    public void updateImgGrid() {
        // Every cell is rebuilt from the list, so no view keeps old state, and each image is
        // loaded again.
        grid.removeAllViews();
        for (int i = 0; i < selectedList.size(); i++) {
            grid.addView(imageCell(selectedList.get(i)));
        }
        // The "+" cell shows only while there is room: 2 picked gives 2 photo cells plus "+", and
        // 4 picked gives just the 4 photos.
        if (selectedList.size() < MAX_COUNT) {
            grid.addView(addCell());
        }
    }

    private View imageCell(final MediaUtils.ImageProperty image) {
        FrameLayout cell = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads and crops the file in the background and then sets it into the view.
        Glide.with(context).load(new File(image.fullPath)).centerCrop().into(imageView);
        cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView removeView = new TextView(context);
        removeView.setText("×");
        removeView.setTextColor(Color.WHITE);
        removeView.setGravity(Gravity.CENTER);
        // Semi-transparent black (alpha 0x99) behind the white ×.
        removeView.setBackgroundColor(0x99000000);
        // 20 dp converted to pixels, e.g. 60 at density 3.0.
        int size = dp(20);
        cell.addView(removeView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first entry equal to this photo, then redraws, which brings back the
                // "+" cell if the list was full.
                selectedList.remove(image);
                updateImgGrid();
            }
        });
        return cell;
    }

    private View addCell() {
        TextView addView = new TextView(context);
        addView.setText("+");
        addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView.setTextColor(Color.parseColor("#999999"));
        addView.setGravity(Gravity.CENTER);
        addView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoPickupActivity.class);
                // The picker is told how many more photos it may return; for example, 1 picked
                // gives 3.
                intent.putExtra(PhotoPickupActivity.EXTRA_MAX_COUNT, MAX_COUNT - selectedList.size());
                ((Activity) context).startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        });
        return addView;
    }

    private int indexOf(String fullPath) {
        for (int i = 0; i < selectedList.size(); i++) {
            // Duplicates are judged by fullPath alone.
            if (selectedList.get(i).fullPath.equals(fullPath)) {
                return i;
            }
        }
        return -1;
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 20 × 2.625 = 52.5 gives
        // 53.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
