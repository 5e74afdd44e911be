/*
 * States a link passes through, from closed, via opening and exchanging, to closing.
 */
package com.landicorp.robert.comm.api;

public enum ExchangeState
{
	STATE_CLOSED,
	STATE_OPENING,
	STATE_IDLE,
	STATE_SENDING,
	STATE_RECVING,
	STATE_CANCELING,
	STATE_CLOSING
}
