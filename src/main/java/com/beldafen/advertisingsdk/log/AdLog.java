package com.beldafen.advertisingsdk.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Log helper of the advertising SDK and of the app.
 * <p>
 * Logging is switched with {@link #setLogEnabled(boolean)}. Flag files in {@link #getFlagDir()}
 * (the folder {@value #FLAG_DIR_NAME} on the external storage) switch test behaviour on a device:
 * the test flag file {@value #TEST_FILE_NAME} turns on the test mode ({@link #isDebug()}, local
 * time, the AB test target, logging even when it is switched off), other files carry test ids
 * ({@link #readTestFile(String)}) or switch single ad networks off ({@link #hasFlagFile(String)}).
 */
public class AdLog {

    /** Name of the flag-file folder on the external storage. */
    public static final String FLAG_DIR_NAME = "advertisingsdk";

    /** Name of the test flag file: while it exists the SDK and the app run in test mode. */
    public static final String TEST_FILE_NAME = "adsdk_test.txt";

    private static boolean sLogEnabled = true;

    /**
     * Switches logging on or off.
     */
    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    /**
     * @return true when logging is off (switched off and no test flag file present)
     */
    public static boolean isLogDisabled() {
        return !sLogEnabled && !isDebug();
    }

    /**
     * @return true when the test flag file is present (test mode)
     */
    public static boolean isDebug() {
        return hasFlagFile(TEST_FILE_NAME);
    }

    /**
     * @return the flag-file folder on the external storage
     */
    public static File getFlagDir() {
        return new File(Environment.getExternalStorageDirectory(), FLAG_DIR_NAME);
    }

    /**
     * @param name file name inside the flag-file folder, with or without a leading '/'
     * @return true when the flag file exists
     */
    public static boolean hasFlagFile(String name) {
        return new File(getFlagDir(), name).exists();
    }

    /**
     * Reads a test file from the flag-file folder.
     *
     * @param name file name inside the flag-file folder
     * @return the trimmed content of the file, or null when it is missing, empty or unreadable
     */
    public static String readTestFile(String name) {
        File file = new File(getFlagDir(), name);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        String text = content.toString().trim();
        return text.isEmpty() ? null : text;
    }

    public static void debug(String tag, String msg) {
        if (!isLogDisabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!isLogDisabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (!isLogDisabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (!isLogDisabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
