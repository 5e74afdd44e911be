package com.landicorp.robert.comm.control;

import com.landicorp.robert.comm.util.LogUtil;

import java.util.Date;

/**
 * Appends a line to a log file of LogUtil's log folder.
 */
public class LogWriter
{
	public void write(String fileName, String message)
	{
		// Each line is stamped with the Date's default string form.
		LogUtil.logToFile(fileName, new Date().toString(), message);
	}
}
