package com.landicorp.android.umsapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.dorsaza.api.listener.MagListener;

import java.util.Hashtable;

/**
 * Forwards magnetic-stripe swipe events to the driver, first stopping the other readers.
 */
class MagCardListener extends MagListener {
    final NativeSwipeICCServiceDriver driver;

    MagCardListener(NativeSwipeICCServiceDriver driver, Context context) {
        super(context);
        this.driver = driver;
    }

    @Override
    protected void onCardIn(Bundle bundle) {
        Log.d("[NativeSwipeICCServiceDriver]", "------------------------magListener.onCardIn------------------------");
        // The other readers are aborted before the card check is reported, so a single swipe
        // cannot also fire from the RF or IC side.
        this.driver.abortReadersExceptMag();
        // The swipe is ignored unless the driver's magEnabled flag is set, so no result reaches the
        // delegate in that case.
        if (this.driver.magEnabled) {
            // The pending RF card activation is cancelled so it does not run after the swipe has
            // been accepted.
            this.driver.commandQueue.removeCallbacks(this.driver.activateRfCardTask);
            Hashtable<String, String> reply = new Hashtable();
            reply.put("trackKsn", bundle.getString("trackKsn"));
            // The stripe PAN is reported under "maskedPAN", unlike the "PAN" key used by the IC
            // path.
            reply.put("maskedPAN", bundle.getString("PAN"));
            reply.put("expiryDate", bundle.getString("expiryDate"));
            reply.put("encTrack2Ex", bundle.getString("encTrack2Ex"));
            this.driver.deviceId = bundle.getString("deviceId");
            reply.put("deviceId", this.driver.deviceId);
            reply.put("authData", this.driver.sessionId);
            Log.i("option", "4serviceCode:" + bundle.getString("serviceCode"));
            reply.put("serviceCode", bundle.getString("serviceCode"));
            this.driver.delegate.onReturnCheckCardResult(CheckCardResult.MCR, reply);
        }
    }

    @Override
    protected void onError(int errorCode) {
        Log.d("[NativeSwipeICCServiceDriver]", "------------------------magListener.onError------------------------");
        this.driver.abortReadersExceptMag();
        // Cancelling the RF card activation and reporting BAD_SWIPE tells the delegate to prompt for a retry
        // instead of ending the session.
        this.driver.commandQueue.removeCallbacks(this.driver.activateRfCardTask);
        this.driver.delegate.onDisplayText("刷卡失败，请重试...");
        this.driver.delegate.onReturnCheckCardResult(CheckCardResult.BAD_SWIPE, new Hashtable());
    }

    @Override
    protected void onTrackStatus(boolean[] arrFlag, String[] arrPath) {
    }
}
