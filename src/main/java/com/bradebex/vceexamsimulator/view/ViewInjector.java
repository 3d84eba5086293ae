package com.bradebex.vceexamsimulator.view;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills a views holder: each field gets the view whose id has the field's name.
 */
public final class ViewInjector {

    public static void inject(View source, Object views) {
        for (Field field : views.getClass().getDeclaredFields()) {
            int id = source.getResources().getIdentifier(field.getName(), "id", source.getContext().getPackageName());
            if (id != 0) {
                field.setAccessible(true);
                try {
                    field.set(views, source.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private ViewInjector() {
    }
}
