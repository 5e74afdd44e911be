/*
 * File output for debugging on Android: appends text lines or writes raw bytes and 16-bit samples
 * into files under a given directory. Every write first calls ensureDirectory and returns quietly
 * if the directory cannot be made. The static debugDir starts from the instance initializer, which
 * builds a folder named after the device brand and model under external storage, and setDebugDir
 * replaces it.
 */
package com.landicorp.robert.comm.util;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class DebugLog {

    private static DebugLog instance = null;

    private static File debugDir = null;

    {

        // This initializer block runs only when an instance is constructed, not when the class
        // loads, and it overwrites the static debugDir each time.
        String name = "CommDebug_" + Build.BRAND + "_" + Build.MODEL;

        File sdFile = Environment.getExternalStorageDirectory();

        // file to folder
        debugDir = new File(sdFile.getPath() + File.separator + name);

        if (!debugDir.exists()) {
            debugDir.mkdirs();

            try {
                debugDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    private DebugLog() {


    }

    public static void writeLogLine(String dir, String file, String tag, String message) {
        File sdDir = new File(dir);

        if (!ensureDirectory(sdDir)) {
            return;
        }

        // createNewFile does nothing if the file already exists; the writer opens in append mode,
        // so each call adds one "[tag] : message" line ending in CRLF.
        File logFile = new File(sdDir.getPath() + File.separator + file);

        try {
            logFile.createNewFile();

            try (FileWriter fw = new FileWriter(logFile, true)) {
                fw.write("[" + tag + "]" + " : " + message + "\r\n");
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    public static void writeBytesToDir(String dir, String file, byte[] bytes, boolean append) {
        File sdDir = new File(dir);

        if (!ensureDirectory(sdDir)) {
            return;
        }

        File logFile = new File(sdDir.getPath() + File.separator + file);

        try {
            if (!logFile.exists() || !logFile.isFile()) {
                logFile.createNewFile();
            }

            // append chooses between adding to the file and replacing it; closing the stream at
            // the end of the try flushes the buffered bytes.
            try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
                        new FileOutputStream(logFile, append)))) {

                dos.write(bytes);

            } catch (Exception e) {
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeShortsToDir(String dir, String fileName, short[] shorts, boolean append) {
        // Each sample is written as two bytes, low byte first, so n samples produce 2n bytes.
        writeBytesToDir(dir, fileName, CodecUtil.shortsToBytes(shorts), append);

    }

    public static boolean ensureDirectory(File file) {

        if (file == null) {
            return false;
        }

        if (!file.exists() || !file.isDirectory()) {
            // If the path exists as a regular file, mkdirs fails and the isDirectory check below
            // returns false.
            file.mkdirs();
        }

        return file.isDirectory();
    }

    /**
     * change the debug path
     *
     * @param path the debug directory
     * @return whether the directory is usable
     */
    public static boolean setDebugDir(String path) {
        boolean result = false;

        File dir = new File(path);

        if (ensureDirectory(dir)) {
            result = true;
            // debugDir changes only when the directory exists or could be created; on failure the
            // previous value stays.
            debugDir = dir;
        } else {
            result = false;
        }

        return result;
    }


}
