package com.ld.sdk.common.util;

import android.util.Log;

public class EventUtil {

    /**
     * Logs a UI event: its id and what happened.
     */
    public static void onEvent(int eventId, String action) {
        Log.d("EventUtil", eventId + " " + action);
    }
}
