package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.Session;

/**
 * Keeps the last signed-in account on the device, so the next start can offer it.
 */
public class AccountFileSystem {

    private static final String FILE = "ld_account";
    private static final String KEY = "last_session";

    private static AccountFileSystem instance;

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null)
            instance = new AccountFileSystem();
        return instance;
    }

    public void saveUser(Context context, Session session) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(session)).commit();
    }

    /**
     * The last saved session, or null when none was saved.
     */
    public Session autoLoadUser(Context context) {
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, Session.class);
    }
}
