package com.landicorp.robert.comm.api;

/**
 * MODE_DUPLEX: data may come at any time; MODE_MASTERSLAVE: the reader answers only what was sent.
 */
public enum ExchangeMode
{
	/**
	 * Data may arrive while no request is pending.
	 */
	MODE_DUPLEX,
	MODE_MASTERSLAVE
}
