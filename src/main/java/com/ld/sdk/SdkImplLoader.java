package com.ld.sdk;

/**
 * Loads the optional modules by reflection, so a build without them still runs.
 */
public class SdkImplLoader {

    private static final String REPORT_API_IMPL = "com.ld.sdk.report.LdReportApiImpl";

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
}
