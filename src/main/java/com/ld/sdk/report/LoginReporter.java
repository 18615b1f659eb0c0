package com.ld.sdk.report;

import android.app.Activity;
import android.util.Log;

/**
 * Logs each login attempt's outcome.
 */
public class LoginReporter {

    private static LoginReporter instance;

    public static synchronized LoginReporter getInstance() {
        if (instance == null)
            instance = new LoginReporter();
        return instance;
    }

    /**
     * A null error means the login went through.
     */
    public void reportLoginResult(Activity activity, String name, String error) {
        Log.i("LoginReporter", name + (error == null ? " logged in" : " failed: " + error));
    }
}
