package com.zenbefen.android.factory.login;

import android.content.Context;

/** Told when the sign-in that LoginUtil.goLogin started has succeeded. */
public interface ILoginListener {
    void onLoginSuccess(Context context);
}
