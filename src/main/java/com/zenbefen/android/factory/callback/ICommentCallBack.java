package com.zenbefen.android.factory.callback;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Told how the comment being written ended; kept in Variable.COMMENT_CALLBACK by the screen that
 * opened the comment page.
 */
public class ICommentCallBack {
    public void commentSuccess() {
    }

    public void commentFailed() {
    }

    public static void clearCommentCallBack() {
        Variable.COMMENT_CALLBACK = null;
    }
}
