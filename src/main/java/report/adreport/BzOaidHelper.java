/*
 * Requests OAID and AAID through MdidSdkHelper and hands them to an AppIdsUpdater on a given
 * Handler. The constructor stores the callback and the handler, then starts the request. The SDK
 * answers through OnSupport, which posts the delivery to the handler's thread.
 */
package report.adreport;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class BzOaidHelper implements IIdentifierListener {
    private Handler mHandler;
    private AppIdsUpdater listener = null;
    public BzOaidHelper(Application application,Handler handler, AppIdsUpdater callback){
        // Both fields are set before getDeviceIds, so a callback that arrives during InitSdk finds
        // them in place.
        listener = callback;
        mHandler = handler;
        getDeviceIds(application);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String aaid);
    }

    public void getDeviceIds(Context cxt) {
        int errCode = initMdidSdk(cxt);
        Log.d(getClass().getSimpleName(), "return value: " + errCode);

    }

    private int initMdidSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean support, final IdSupplier supplier) {
        if (listener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Empty strings are delivered when the SDK passes no supplier, so the listener
                    // is still called once the posted task runs.
                    String oaid = "";
                    String aaid = "";
                    if (supplier != null) {
                        oaid = supplier.getOAID();
                        aaid = supplier.getAAID();
                    }
                    listener.OnIdsAvalid(oaid,aaid);
                }
            });
        }
    }

}
