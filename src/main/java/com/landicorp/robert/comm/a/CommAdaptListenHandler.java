/*
 * Moves adaptation events from a worker thread onto the looper given at construction, so the
 * owner's listener is called on that looper's thread. Each send method packs its arguments into a
 * Message. handleMessage holds the owner's monitor while it unpacks the message and forwards it to
 * owner.listener; for the finish message it calls owner.finish() instead. Messages are handled in
 * the order they were posted, so info, progress, complete and then finish arrive in that order.
 */
package com.landicorp.robert.comm.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.robert.comm.control.LogManager;
import com.landicorp.robert.comm.d.CommPacket;

import java.util.ArrayList;
import java.util.List;

public class CommAdaptListenHandler extends Handler
{
	public static final int WHAT_PROGRESS = 0;
	public static final int WHAT_INFO     = 1;
	public static final int WHAT_COMPLETE = 2;
	public static final int WHAT_FINISH   = 3;
	
	final CommAdapter owner;
	
	public CommAdaptListenHandler(CommAdapter owner, Looper looper)
	{
		super(looper);
		
		this.owner = owner;
	}
	
	public void sendFinish()
	{
		this.obtainMessage(WHAT_FINISH).sendToTarget();
	}

	public void sendProgress(int progress, int total)
	{
		this.obtainMessage(WHAT_PROGRESS, progress, total).sendToTarget();
	}

	public void sendComplete(int result, CommPacket info)
	{
		this.obtainMessage(WHAT_COMPLETE, result, 0, info).sendToTarget();
	}
	
	public void sendInfo(String msg, CommPacket exchangeData)
	{
		// A Message has only one object slot, so the text and the packet travel as a two-element
		// list: text at index 0, packet at index 1, as handleMessage reads them.
		@SuppressWarnings("rawtypes")
		List msgInfo = new ArrayList(2);
		msgInfo.add(msg);
		msgInfo.add(exchangeData);
		this.obtainMessage(WHAT_INFO, msgInfo).sendToTarget();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		synchronized(owner)
		{
			// With no listener, event messages are dropped, but finish still runs so the owner's
			// cleanup is never skipped.
			if (owner.listener == null && msg.what != WHAT_FINISH)
			{
				return;
			}
			
			switch (msg.what)
			{
			case WHAT_PROGRESS:
				// Both ints are converted before dividing. Example: 5 of 4 gives 1.25, which is
				// logged and clamped to 1.0. A zero total gives Infinity, which is also clamped,
				// or NaN when progress is zero too.
				double rate = (double) msg.arg1 / msg.arg2;
				if (rate > 1.00)
				{
					LogManager.getLogger().write("W-AudioCommAdapter.txt", "CommAdaptListenHandler : HANDLER_WHAT_PROGRESS rate error = " + rate);
					rate = 1.00;
				}
				owner.listener.onProgress(rate);
				break;
				
			case WHAT_INFO:
				try
				{
					List msgInfo = (List) msg.obj;
					if (msgInfo != null)
					{
						String info  = (String) msgInfo.get(0);
						CommPacket  ed     = (CommPacket)  msgInfo.get(1); 
						owner.listener.onInfo(info, ed);
					}
				}
				catch (Exception e)
				{
					LogManager.getLogger().write("W-AudioCommAdapter.txt", "CommAdaptListenHandler : HANDLER_WHAT_INFO Exception = " + e.getMessage());
				}
				break;

			case WHAT_COMPLETE:
				try
				{
					CommPacket  ed = (CommPacket) msg.obj;
					owner.listener.onComplete(msg.arg1, ed);
				}
				catch (Exception e)
				{
					LogManager.getLogger().write("W-AudioCommAdapter.txt", "CommAdaptListenHandler : HANDLER_WHAT_COMPLETE Exception = " + e.getMessage());
				}
				break;
				
			case WHAT_FINISH:
				owner.finish();
				break;
			}
		}
	}

}
