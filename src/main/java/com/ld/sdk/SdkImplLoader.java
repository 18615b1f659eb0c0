package com.ld.sdk;

import android.content.Context;

/**
 * Loads the optional modules by reflection, so a build without them still runs.
 */
public class SdkImplLoader {

    private static final String REPORT_API_IMPL = "com.ld.sdk.report.LdReportApiImpl";
    /** The outside SDK build's ISdkApi; this build has none, so LdSdkManger runs on FallbackSdkImpl. */
    private static final String SDK_API_IMPL = "com.ld.sdk.core.SdkApiImpl";

    private static SdkImplLoader instance;

    public static synchronized SdkImplLoader getInstance() {
        if (instance == null)
            instance = new SdkImplLoader();
        return instance;
    }

    /**
     * A new instance of the report module's implementation; throws when the module is absent.
     */
    public Object loadReportApi() throws Exception {
        return Class.forName(REPORT_API_IMPL).newInstance();
    }

    public boolean isSdkAvailable(Context context) {
        try {
            Class.forName(SDK_API_IMPL);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A new instance of the outside SDK build's implementation; throws when it is absent.
     */
    public Object loadSdkApi(Context context) throws Exception {
        return Class.forName(SDK_API_IMPL).newInstance();
    }
}
