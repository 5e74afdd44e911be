package com.chinaums.mpos.callback;

import android.os.Bundle;

/**
 * Receives the result of a UmsMposManager call.
 */
public interface MposCallback {
	/**
	 * Server results arrive on the main thread, and refusals on the caller's thread.
	 */
	void umsTransactionResult(Bundle result);
}
