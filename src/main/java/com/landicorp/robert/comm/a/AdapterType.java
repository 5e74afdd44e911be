/*
 * Kinds of link adapter; the audio jack is the only one.
 */
package com.landicorp.robert.comm.a;

public enum AdapterType
{
	TYPE_AUDIOJACK
}
