package com.ld.sdk.report.adreport;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Starts the OAID/AAID request through MdidSdkHelper.InitSdk at construction. The ids reach the
 * listener later, on the given Handler's thread.
 */
public class BzOaidHelper implements IIdentifierListener {
    private BzOaidHelper.AppIdsUpdater _listener;
    private Handler mHandler;

    public BzOaidHelper(Application application, Handler handler, BzOaidHelper.AppIdsUpdater listener) {
        this._listener = listener;
        this.mHandler = handler;
        this.getDeviceIds(application);
    }

    public void getDeviceIds(Context cxt) {
        System.currentTimeMillis();
        // errCode is only logged. The ids themselves arrive through OnSupport.
        int errCode = this.CallFromReflect(cxt);
        System.currentTimeMillis();
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));


    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean b, final IdSupplier _supplier) {
        if (this._listener != null && this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String oaid = "";
                    String vaid = "";
                    if (_supplier != null) {
                        oaid = _supplier.getOAID();
                        vaid = _supplier.getAAID();
                    }

                    BzOaidHelper.this._listener.OnIdsAvalid(oaid, vaid);
                }
            });
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String aaid);
    }
}
