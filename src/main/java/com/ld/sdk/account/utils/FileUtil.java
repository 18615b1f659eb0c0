/*
 * Reads the machine id from a file in the app's private files directory and returns only its first
 * line, trimmed.
 */
package com.ld.sdk.account.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {

    /**
     * The machine id kept in the app's file "cmid"; "" when there is none.
     */
    public static String getCmid(Context context) throws IOException {
        File file = new File(context.getFilesDir(), "cmid");
        if (!file.exists()) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            // An empty file gives a null line and so ""; the reader is closed even when reading
            // throws.
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } finally {
            reader.close();
        }
    }
}
