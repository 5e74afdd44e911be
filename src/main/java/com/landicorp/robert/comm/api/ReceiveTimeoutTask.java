/*
 * Deadline for a master-slave exchange. If the exchange is still sending or receiving when the
 * task fires, it resets the controller's exchange, returns to IDLE and reports a timeout to the
 * listener. In any other state or mode it does nothing.
 */
package com.landicorp.robert.comm.api;

import java.util.TimerTask;

class ReceiveTimeoutTask extends TimerTask
{
	final AudioJackManager owner;
	
	ReceiveTimeoutTask(AudioJackManager owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		synchronized (owner.lock)
		{
			if ((ExchangeState.STATE_RECVING == owner.state || ExchangeState.STATE_SENDING == owner.state)
				&& ExchangeMode.MODE_MASTERSLAVE == owner.mode)
			{
				owner.controller.resetExchange();
			    owner.state = ExchangeState.STATE_IDLE;
				if (owner.listener != null && owner.resultDispatcher != null)
				{
					owner.resultDispatcher.dispatchTimeout(owner.listener);
				}
			}
		}
	}
}
