/*
 * Each annotated field's name is looked up as an id resource in the app's package, and that view
 * is found under root and written into the field; a missing view throws.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/** Binds each @InjectByName field to the view whose id has the field's name. */
public class Injection {

    public static void init(Activity activity) {
        // Uses the decor view, so the content view must be set first.
        init(activity, activity.getWindow().getDecorView());
    }

    public static void init(Object target, View root) {
        String pkg = root.getContext().getPackageName();
        // getDeclaredFields covers only the target's own class, not its superclasses.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (!field.isAnnotationPresent(InjectByName.class)) {
                continue;
            }
            int id = root.getResources().getIdentifier(field.getName(), "id", pkg);
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                throw new IllegalStateException("no view with id " + field.getName());
            }
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
