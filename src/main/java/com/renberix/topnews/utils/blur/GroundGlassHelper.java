package com.renberix.topnews.utils.blur;

import android.app.Activity;

/**
 * The same frosted background under the name HomeFragment uses.
 */
public class GroundGlassHelper extends BlurHelper {

    public GroundGlassHelper(Activity activity) {
        super(activity);
    }
}
