package report.adreport;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Requests device ids through MdidSdkHelper. The result arrives in OnSupport and is passed on
 * through the handler's thread.
 */
public class BzOaidHelper implements IIdentifierListener {
    private Handler mHandler;
    private AppIdsUpdater _listener = null;
    /**
     * The listener and handler are assigned before the request starts, so the callback can use
     * them.
     */
    public BzOaidHelper(Application applicationplication,Handler handler, AppIdsUpdater callback){
        _listener = callback;
        mHandler = handler;
        getDeviceIds(applicationplication);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String name, String uniqueID);
    }

    public void getDeviceIds(Context cxt) {
        long timeStart = System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        long timeGend = System.currentTimeMillis();
        // The init return code is only logged and not checked.
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));

    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean support, final IdSupplier _supplier) {
        // With no listener or handler, the result is dropped.
        if (_listener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String oaid = "";
                    String uniqueID = "";
                    // A null supplier yields two empty strings. The first argument passed on is
                    // the OAID, the second the AAID.
                    if (_supplier != null) {
                        oaid = _supplier.getOAID();
                        uniqueID = _supplier.getAAID();
                    }
                    _listener.OnIdsAvalid(oaid,uniqueID);
                }
            });
        }
    }

}
