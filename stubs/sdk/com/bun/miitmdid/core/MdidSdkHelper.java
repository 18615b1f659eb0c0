package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA device id SDK (not on Maven Central): this machine has no id service, so
 * it makes one OAID and AAID a process and answers OnSupport at once.
 */
public class MdidSdkHelper {

    private static final String OAID = UUID.randomUUID().toString();
    private static final String AAID = UUID.randomUUID().toString();

    /**
     * 0: the ids were handed to the listener.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }

            @Override
            public String getAAID() {
                return AAID;
            }
        });
        return 0;
    }
}
