/*
 * Runs the owner's overall test task on its own thread and reports the outcome through the owner's
 * listen handler. The task runs while this thread holds owner.taskLock, so two such threads cannot
 * run it at the same time. Results are posted as info carrying the elapsed-time text, then
 * progress, then complete, and last finish.
 */
package com.landicorp.robert.comm.a;

import com.landicorp.robert.comm.control.LogManager;
import com.landicorp.robert.comm.d.CommPacket;

import java.util.Date;

public class CommAdaptThread extends Thread
{
	final CommAdapter owner;
	protected CommAdaptThread(CommAdapter owner)
	{
		super();
		
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		super.run();

		synchronized(owner.taskLock)
		{
			Date begin = new Date();
			
			int ret = owner.overallTestTask();
			
			Date end = new Date();
			// Example: 3,723,456 ms gives "1:2:3.456". Fields are not zero-padded, and hours wrap
			// modulo 60.
			long time = end.getTime() - begin.getTime();
			long hour = time / 1000 / 60 / 60 % 60;
			long minute = time / 1000 / 60 % 60;
			long second = (time / 1000) % 60;
			long imsec = time % 1000;
			
			StringBuilder sb = new StringBuilder();
			sb.append("Elapse time : ");
			sb.append(hour);
			sb.append(":");
			sb.append(minute);
			sb.append(":");
			sb.append(second);
			sb.append(".");
			sb.append(imsec);

			switch (ret)
			{
			case AdaptListener.RESULT_SUCCESS:
				{
					// On success the reported payload comes from the entry with the highest key in
					// testParams.
					TestParam sp = (TestParam) owner.testParams.get(owner.testParams.lastKey());
					owner.listenHandler.sendInfo(sb.toString(), sp.payload);
					owner.listenHandler.sendProgress(owner.totalSteps, owner.totalSteps);
					owner.listenHandler.sendComplete(AdaptListener.RESULT_SUCCESS, sp.payload);
				}
				break;
				
			case AdaptListener.RESULT_FAILED:
				owner.listenHandler.sendInfo(sb.toString(), new CommPacket());
				owner.listenHandler.sendProgress(owner.totalSteps, owner.totalSteps);
				owner.listenHandler.sendComplete(AdaptListener.RESULT_FAILED, new CommPacket());
				break;
				
			// An aborted run reports no final progress, only info and the aborted result.
			case AdaptListener.RESULT_ABORTED:
				owner.listenHandler.sendInfo(sb.toString(), new CommPacket());
				owner.listenHandler.sendComplete(AdaptListener.RESULT_ABORTED, new CommPacket());
				break;
				
			// An unknown code posts no info, progress or complete, only the finish below.
			default:
				LogManager.getLogger().write("W-AudioCommAdapter.txt", "CommAdaptThread : overallTestTask return unknow code : " + ret);
				break;
			}
			
			// Finish is posted for every outcome, after the other messages, so the owner's finish
			// runs last.
			owner.listenHandler.sendFinish();
		}
	}
}
