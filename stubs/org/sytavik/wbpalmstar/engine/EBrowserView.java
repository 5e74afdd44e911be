/*
 * Stand-in for the hybrid-app engine's browser view, which is the host's and not part of this
 * project: it receives the scripts a plug-in hands back. A host (the example, the tests) subclasses
 * it to see them.
 */
package org.sytavik.wbpalmstar.engine;

public class EBrowserView {
	public void loadUrl(String url) {
	}
}
