package com.ld.sdk.common.util;

import android.content.Context;
import android.view.View;

/**
 * Looks resources up by name in the app's package, so the SDK's views need no R class.
 */
public class ResourceUtil {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View findView(Context context, String name, View root) {
        return root.findViewById(getResId(context, "id", name));
    }
}
