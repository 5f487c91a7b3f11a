/*
 * Reads the click listener already set on a view by reflecting on the platform's hidden listener
 * holder, then sets a HookedClickListenerProxy wrapping that listener in its place.
 */
package com.ixrivex.common_data.utils.hook;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Wraps a view's current click listener in HookedClickListenerProxy. */
public class ViewEffects {

    public static void apply(View view) {
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            View.OnClickListener listener = (View.OnClickListener) field.get(listenerInfo);
            // Skipping a listener that is already a proxy keeps repeated apply calls from nesting
            // one proxy inside another.
            if (!(listener instanceof HookedClickListenerProxy)) {
                view.setOnClickListener(new HookedClickListenerProxy(listener));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are printed and leave the view's listener as it was.
            e.printStackTrace();
        }
    }
}
