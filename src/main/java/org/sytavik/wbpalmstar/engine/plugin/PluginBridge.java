/*
 * Declares one call: a method name, args and roots in, any Object out.
 */
package org.sytavik.wbpalmstar.engine.plugin;

public interface PluginBridge {
	public Object execute(String methodName, String args, String[] roots);
}
