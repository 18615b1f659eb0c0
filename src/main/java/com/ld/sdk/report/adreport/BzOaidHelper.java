/*
 * Requests the OAID and AAID from the miitmdid SDK and passes them to an AppIdsUpdater on the
 * given Handler's thread. The constructor stores the listener and handler and starts the request
 * at once, so creating the object is the only call needed. The SDK reports back through OnSupport.
 */
package com.ld.sdk.report.adreport;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class BzOaidHelper implements IIdentifierListener {
    private BzOaidHelper.AppIdsUpdater listener;
    private Handler mHandler;

    public BzOaidHelper(Application application, Handler handler, BzOaidHelper.AppIdsUpdater listener) {
        this.listener = listener;
        this.mHandler = handler;
        // The listener and handler are assigned before the request starts, so they are in place
        // whenever OnSupport is called back.
        this.getDeviceIds(application);
    }

    public void getDeviceIds(Context cxt) {
        int errCode = this.initMdidSdk(cxt);
        // InitSdk's return code is only logged; nothing here acts on an error value.
        Log.d(this.getClass().getSimpleName(), "return value: " + errCode);


    }

    private int initMdidSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupported, final IdSupplier supplier) {
        // Without a listener or handler the ids are dropped. Otherwise they are read on the
        // handler's thread, and a null supplier yields two empty strings rather than nulls.
        // isSupported is not checked.
        if (this.listener != null && this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String oaid = "";
                    String aaid = "";
                    if (supplier != null) {
                        oaid = supplier.getOAID();
                        aaid = supplier.getAAID();
                    }

                    BzOaidHelper.this.listener.OnIdsAvalid(oaid, aaid);
                }
            });
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String aaid);
    }
}
