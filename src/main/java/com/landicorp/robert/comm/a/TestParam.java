package com.landicorp.robert.comm.a;

import com.landicorp.robert.comm.control.LogManager;
import com.landicorp.robert.comm.d.CommPacket;

/**
 * Tally for one test parameter's trials: success and total counts, a success rate and the
 * CommPacket payload under test. copy, and clone through it, duplicate the counters and take a
 * separate copy of the payload. If cloning fails, copy logs the exception and returns null.
 */
class TestParam implements Cloneable
{
	public static final double SUCCESS_RATE_LIMIT = 0.90f;
	public static final int MIN_SAMPLE_COUNT = 10;
	public static final int MAX_SAMPLE_COUNT = 20;
	public static final int RETRY_TIMES = 3;

	final CommAdapter owner;	
	
	TestParam(CommAdapter owner)
	{
		this.owner = owner;
		successCount = 0;
		totalCount = 0;
		successRate = 0f;
		payload = new CommPacket();
	}
	
	public TestParam copy()
	{
		TestParam copied = null;
		try
		{
			copied = (TestParam) super.clone();
			
			if (this.payload != null)
			{
				copied.payload = this.payload.copy();
			}
			else
			{
				copied.payload = null;
			}
		}
		catch (CloneNotSupportedException e)
		{
			copied = null; 
			
			e.printStackTrace();
			LogManager.getLogger().write("W-AudioCommAdapter.txt", "TestParam clone throw CloneNotSupportedException : " +  e.getMessage());
		}

		return copied;
	}
	
	public void reset()
	{
		// Clears only the counters and keeps the payload, so the same parameter can be measured
		// again.
		successCount = 0;
		totalCount = 0;
		successRate = 0f;
	}
	
	public int successCount;
	public int totalCount;
	public double successRate;
	public CommPacket payload;
	
	@Override
	public Object clone()
	{
		return this.copy();
	}
	
	@Override
	public String toString()
	{
		// Counters and payload text are appended after Object's class-and-hash string.
		String dumpStr = super.toString();
		dumpStr += " { successCount = " + successCount 
				+  " totalCount = "     + totalCount 
				+  " successRate = "    + successRate;
		
		if (payload != null)
		{
			dumpStr += payload.toString();
		}

		dumpStr += " } ";
		
		return dumpStr;
	}
}
