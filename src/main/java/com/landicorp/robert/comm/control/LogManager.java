/*
 * Holds one LogWriter, made when the class loads, that every getLogger call returns.
 */
package com.landicorp.robert.comm.control;

public class LogManager
{
	private static final LogWriter LOGGER = new LogWriter();

	public static LogWriter getLogger()
	{
		return LOGGER;
	}
}
