package com.chinaums.mpos.model;

/**
 * One line of a sales slip: its name and value.
 */
public class SignRemarkInfo {
	/**
	 * Either field may be null; nothing here checks them.
	 */
	public String name;
	public String value;
}
