/*
 * Queries MediaStore for each image's display name and its DATA column, which holds the file path,
 * sorted by date added, newest first, and copies the rows into a list.
 */
package com.renberix.topnews.utils.feedback;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads the images of the device's media store.
 */
public class MediaUtils {

    /**
     * One image: its display name (may be empty) and its file path.
     */
    public static class ImageProperty implements Serializable {
        public String displayName;
        public String fullPath;
    }

    /**
     * All images of the external media store, newest first. Empty when the store gives no cursor.
     */
    public static ArrayList<ImageProperty> getImages(Context context) {
        ArrayList<ImageProperty> images = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                ImageProperty image = new ImageProperty();
                image.displayName = cursor.getString(0);
                image.fullPath = cursor.getString(1);
                // Rows without a path are left out, so every returned image has fullPath set;
                // displayName may still be null.
                if (image.fullPath != null) {
                    images.add(image);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return images;
    }
}
