/*
 * Fires when a cancel reply is late. In non-duplex mode, if the exchange is still canceling, it
 * resets the controller's exchange, returns to IDLE and reports ERR_ABORTED with the failure
 * message. Holding owner.lock means a reply handled first by onCancel leaves nothing for it to do.
 */
package com.landicorp.robert.comm.api;

import java.util.TimerTask;

class CancelTimeoutTask extends TimerTask
{
	final AudioJackManager owner;
	
	CancelTimeoutTask(AudioJackManager owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		synchronized (owner.lock)
		{
			if (ExchangeMode.MODE_DUPLEX != owner.mode
				&& ExchangeState.STATE_CANCELING == owner.state)
			{
				owner.controller.resetExchange();
			    owner.state = ExchangeState.STATE_IDLE;
				if (owner.listener != null && owner.resultDispatcher != null)
				{
					owner.resultDispatcher.dispatchError(AudioJackManager.ERR_ABORTED, AudioJackManager.CANCEL_FAILURE_MSG, owner.listener);
				}
			}
		}
	}
}
