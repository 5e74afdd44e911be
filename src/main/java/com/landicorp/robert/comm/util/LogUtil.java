/*
 * Writes text log lines and raw bytes into files in a fixed folder under external storage, and
 * reads those files back. logNow and logMessage both go through logToFile into StringLog.txt. The
 * byte writers and readFile all build the same folder path, so a name written by one can be read
 * by readFile. Failures produce no message.
 */
package com.landicorp.robert.comm.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * 功能描述：Log日志工具类 <br/>
 */
public class LogUtil {
	private static String logDirName = "LogOfSwipJar";

	public static void logNow(String message) {

		Date date = new Date();
		// The tag of each line is the current local time in Date.toLocaleString form.
		logMessage(date.toLocaleString(), message);

	}

	/**
	 * 保存log到sd卡 功能描述：保存指定文件里日志信息
	 * 
	 * @param cls
	 *            标签
	 * @param message
	 *            日志信息
	 */
	public static void logMessage(String cls, String message) {
		logToFile("StringLog.txt", cls, message);
	}

	public static void logToFile(String fileName, String cls, String message) {
		File sdFile = Environment.getExternalStorageDirectory();
		File sdDir = new File(sdFile.getPath() + File.separator + logDirName);
		File logFile = new File(sdFile.getPath() + File.separator + logDirName
				+ File.separator + fileName);
		try {
			// The folder is created only when missing; FileWriter in append mode below creates the
			// file anyway if it is absent.
			if (!sdDir.exists()) {
				sdDir.mkdirs();
				logFile.createNewFile();
			}
		} catch (IOException e) {
		}

		try {
			try (FileWriter fw = new FileWriter(logFile, true)) {
				fw.write("[" + cls + "]" + " : " + message + "\r\n");
			}
		} catch (IOException e) {
		}

	}

	public static void saveByteLog(byte[] bytes) {
		String fileName = "byteLog";
		Date date = new Date();
		// getMonth is 0-based and getDay is the day of the week (0 to 6), not the day of the
		// month; the parts are joined with no separator, e.g. month 3, weekday 2 and hour 14 give
		// "byteLog3214".
		fileName = fileName + date.getMonth() + date.getDay() + date.getHours();
		writeBytesAppend(fileName, bytes, true);

	}

	public static void writeBytes(String fileName, byte[] bytes) {
		// Always appends, never overwrites.
		writeBytesAppend(fileName, bytes, true);
	}

	public static void writeBytesAppend(String fileName, byte[] bytes,
			boolean append) {
		File sdk = Environment.getExternalStorageDirectory();
		// mkdir
		File dir = new File(sdk.getPath() + File.separator + logDirName);
		// mkfile
		File file = new File(sdk.getPath() + File.separator + logDirName
				+ File.separator + fileName);
		try {
			if (!dir.exists()) {
				dir.mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {

		}

		// Exceptions are swallowed; the stream is closed either way.
		try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(file, append)))) {

			dos.write(bytes);

		} catch (Exception e) {
		}

	}

	public static byte[] readFile(String fileName) {
		File sdk = Environment.getExternalStorageDirectory();

		File file = new File(sdk.getPath() + File.separator + logDirName + File.separator + fileName);

		byte[] buffer = null;
		if (file.exists()) {
			try (FileInputStream fin = new FileInputStream(file)) {
				// The buffer is sized from the file length. If the file does not exist or an
				// IOException is caught, the method returns null.
				byte[] data = new byte[(int) file.length()];
				fin.read(data);
				buffer = data;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}

		}
		return buffer;
	}

}
