/*
 * Stand-in for the hybrid-app engine's plug-in base class, which is the host's and not part of
 * this project: it keeps the Context and hands each callback script to the browser view.
 */
package org.sytavik.wbpalmstar.engine.universalex;

import android.content.Context;

import org.sytavik.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	public void onCallback(String js) {
		mBrwView.loadUrl(js);
	}

	protected abstract boolean clean();
}
