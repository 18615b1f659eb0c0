package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's APK channel reader (not on Maven Central): a packer writes no channel
 * into this APK, so it answers null unless a run sets CHANNEL.
 */
public class HumeSDK {

    public static String CHANNEL;

    public static String getChannel(Context context) {
        return CHANNEL;
    }
}
