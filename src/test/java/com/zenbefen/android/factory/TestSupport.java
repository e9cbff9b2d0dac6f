package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** The replacement API server for the tests, and waiting for the app's replies. */
public class TestSupport {
    private static ApiServer server;

    /** Starts the server once, on a free port, and points every shipped setting at it. */
    public static ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        pointSettings("http://127.0.0.1:8080/", server.base());
        return server;
    }

    /** The first TextView under root that shows text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void pointSettings(String from, String to) {
        for (Map<String, String> map : ConfigureUtils.module_maps.values()) {
            replace(map, from, to);
        }
        for (Map<String, String> map : ConfigureUtils.module_api_maps.values()) {
            replace(map, from, to);
        }
        replace(ConfigureUtils.template_map, from, to);
        replace(ConfigureUtils.api_map, from, to);
        replace(ConfigureUtils.baseset_map, from, to);
    }

    private static void replace(Map<String, String> map, String from, String to) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            e.setValue(e.getValue().replace(from, to));
        }
    }

    /** Runs the main looper, its delayed tasks too, until done holds; fails after 10 seconds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets delayed tasks and replies in flight run for the given time. */
    public static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The text of the latest toast, or null. */
    public static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
