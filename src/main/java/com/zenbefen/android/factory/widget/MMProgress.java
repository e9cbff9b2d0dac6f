/*
 * Opens and shows a ProgressDialog in one static call, handing title, message, indeterminate,
 * cancelable and the cancel listener straight to ProgressDialog.show.
 */
package com.zenbefen.android.factory.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMProgress {

    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
