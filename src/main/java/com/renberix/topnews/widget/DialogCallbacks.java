/*
 * Holds only nested callback interfaces; ConfirmDialog uses OnOKListener for its OK button.
 */
package com.renberix.topnews.widget;

/**
 * Callbacks shared by the app's confirm dialogs.
 */
public interface DialogCallbacks {

    /**
     * Called when the OK button of a dialog is pressed.
     */
    interface OnOKListener {
        void onOK();
    }
}
