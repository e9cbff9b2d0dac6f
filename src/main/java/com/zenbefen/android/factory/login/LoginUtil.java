package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import signin.SignInActivity;

/**
 * Signs the user in through the sign-in service's screen. goLogin opens the screen, and the
 * service's report of success (onLoginSuccess) calls the listener with the context that asked. A
 * screen that registered drops the sign-in it asked for when it unregisters.
 */
public class LoginUtil {
    private static final List<Activity> screens = new ArrayList<Activity>();
    private static Context caller;
    private static ILoginListener listener;
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void register(Activity activity) {
        screens.add(activity);
    }

    public void unregister(Activity activity) {
        if (screens.remove(activity) && caller == activity) {
            caller = null;
            listener = null;
        }
    }

    public void goLogin(String sign, ILoginListener loginListener) {
        caller = context;
        listener = loginListener;
        context.startActivity(new Intent(context, SignInActivity.class));
    }

    /** The sign-in service's report that the user is signed in (Variable holds the token). */
    public void onLoginSuccess() {
        ILoginListener waiting = listener;
        Context asked = caller;
        listener = null;
        caller = null;
        if (waiting != null) {
            waiting.onLoginSuccess(asked);
        }
    }
}
