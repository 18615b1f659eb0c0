/*
 * Reads a text entry from the installed APK by opening the package file as a zip, scanning its
 * entries for one fixed META-INF name and joining that entry's lines. The public method only
 * delegates to the private reader, so callers always get a String, empty when the entry is absent
 * or the zip cannot be opened.
 */
package com.ld.sdk.report.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    private static final String LD_CONFIG_INFO = "META-INF/ld_config_info";


    public static String getLdConfigInfo(Context context) {
            return getConfigFromApk(context);
    }

    // Reads the config entry packed in the installed APK's META-INF
    private static String getConfigFromApk(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        StringBuilder config = new StringBuilder();
        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Names are compared exactly, including case and the directory prefix.
                if (entryName.equals(LD_CONFIG_INFO)) {
                    Scanner s = new Scanner(apkZip.getInputStream(entry));
                    while (s.hasNextLine()) {
                        // Lines are appended with no separator, so an entry holding the lines "a"
                        // and "b" comes back as "ab".
                        config.append(s.nextLine());
                    }
                    s.close();
                    // Stops at the first match, so any later entries are not read.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Still null when the ZipFile constructor failed, leaving nothing to close.
            if (null != apkZip) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config.toString();
    }
}
