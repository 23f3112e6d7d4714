/*
 * Plain holder read through its public fields; data can be null, as it can be in onActivityResult.
 */
package com.renberix.topnews.event;

import android.content.Intent;

/**
 * An activity result handed on to the fragment that waits for it (e.g. the picked photos).
 */
public class ActivityResultEvent {
    public int resultCode;
    public Intent data;
}
