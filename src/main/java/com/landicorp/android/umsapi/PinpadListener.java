/*
 * Turns the outcome of a PIN entry into calls on the owning driver's delegate. The base callback
 * invokes onReady, onError or onClosed. onReady reads the PIN and its KSN from the result bundle,
 * and onClosed reports a cancel with no data. onError reports a failure whose text is built by
 * getErrorMessage from the numeric code. The listener keeps no state of its own beyond the driver
 * reference.
 */
package com.landicorp.android.umsapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PinpadListener extends com.dorsaza.api.listener.StateCallback
{

    /**
     * Supplies the delegate that every callback reports to; it is final and set only in the
     * constructor.
     */
    final NativeSwipeICCServiceDriver driver;

    /**
     * The context is passed on to the base callback; this class does not read it anywhere else.
     */
    PinpadListener(NativeSwipeICCServiceDriver driver, Context context)
    {
        super(context);
        this.driver = driver;
    }

    /**
     * A close is reported as a cancel with both the KSN and PIN arguments null, so the delegate
     * gets no data with CANCEL.
     */
    @Override
    protected void onClosed()
    {
        driver.delegate.onReturnPINResult(UMSSwipeBasic.PINResult.CANCEL, null, null);
    }

    /**
     * 0xff01 equals 65281, so only that code is reported as TIMEOUT. Every other code, including
     * 35 and 42, is reported as UNKNOWN. The text is always the fixed prefix followed by
     * getErrorMessage(errorCode).
     */
    @Override
    protected void onError(int errorCode)
    {
        if(errorCode == 0xff01)
            driver.delegate.onError(UMSSwipeBasic.ErrorCode.TIMEOUT, "PIN\u8F93\u5165\u5931\u8D25, " + getErrorMessage(errorCode));
        else
            driver.delegate.onError(UMSSwipeBasic.ErrorCode.UNKNOWN, "PIN\u8F93\u5165\u5931\u8D25, " + getErrorMessage(errorCode));
    }

    /**
     * Maps the result bundle to exactly one of two outcomes, a bypass or an entered PIN.
     */
    @Override
    protected void onReady(Bundle bundle)
    {
        // Both keys are read before the test, but only the PIN decides the outcome. A present PIN
        // with a missing KSN still reports ENTERED, passing a null KSN.
        String pin = bundle.getString("PIN");
        String pinKsn = bundle.getString("pinKsn");
        // A null PIN, whether the key is absent or holds null, is reported as BYPASS with no data.
        // Otherwise the KSN goes in the first data argument and the PIN in the second.
        if(pin == null)
            driver.delegate.onReturnPINResult(UMSSwipeBasic.PINResult.BYPASS, null, null);
        else
            driver.delegate.onReturnPINResult(UMSSwipeBasic.PINResult.ENTERED, pinKsn, pin);
    }

    /**
     * Looks up a fixed text for each known pinpad code. The listed codes run from 27 to 78 with
     * gaps, plus 65281 to 65283. Unlisted values such as 40, 53 or 65 to 71, and any negative
     * code, fall to the default branch. The method is public, so callers other than onError can
     * use it too.
     */
    public String getErrorMessage(int errorCode)
    {
        String s = "";
        switch(errorCode)
        {
        case 27:
            s = "\u7528\u6237\u53d6\u6d88";
            break;
        case 32:
            s = "\u7528\u6237\u6307\u5b9a\u540d\u79f0\u7684pinpad\u4e0d\u5b58\u5728";
            break;
        case 33:
            s = "PINPAD\u8c03\u7528\u5931\u8d25\uff0c\u65e0\u6548\u5b9e\u53c2";
            break;
        case 34:
            s = "\u7a7a\u95f4\u4e0d\u8db3";
            break;
        case 35:
            s = "\u8d85\u65f6";
            break;
        case 36:
            s = "\u901a\u8baf\u9519\u8bef";
            break;
        case 37:
            s = "\u5f53\u524dPINPAD\u7248\u672c\u4e0d\u652f\u6301\u8be5\u529f\u80fd";
            break;
        case 38:
            s = "PINPAD\u5fd9";
            break;
        case 39:
            s = "\u65e0\u6307\u5b9a\u5bc6\u94a5";
            break;
        case 41:
            s = "\u654f\u611f\u670d\u52a1\u8ba4\u8bc1\u9519\u8bef";
            break;
        case 42:
            s = "\u8f93\u5165PIN \u65f6\uff0c\u7528\u6237\u53d6\u6d88";
            break;
        case 43:
            s = "\u65e0PIN";
            break;
        case 44:
            s = "DUKPT\u8ba1\u6570\u5668\u6ea2\u51fa";
            break;
        case 45:
            s = "\u4e0d\u53ef\u91cd\u590d\u6253\u5f00Pinpad\u8bbe\u5907";
            break;
        case 46:
            s = "pinpad\u6a21\u5757\u5f53\u524d\u72b6\u6001\u9519\u8bef\u6216\u5f53\u524d\u72b6\u6001\u4e0d\u652f\u6301\u8be5\u8c03\u7528";
            break;
        case 47:
            s = "\u8d85\u51fa\u5bc6\u94a5\u7684\u7528\u9014";
            break;
        case 48:
            s = "\u5bc6\u94a5\u7684\u7528\u9014\u9519";
            break;
        case 49:
            s = "\u65e0\u6548\u7684\u5bc6\u94a5\u53e5\u67c4";
            break;
        case 50:
            s = "\u8be5\u64cd\u4f5c\u6307\u5b9a\u7684\u5bc6\u94a5\u533a\u4e0d\u5b58\u5728";
            break;
        case 51:
            s = "\u6307\u5b9a\u7684\u5bc6\u94a5\u533a\u5df2\u7ecf\u5b58\u5728";
            break;
        case 52:
            s = "\u5f85\u4e0b\u8f7d\u7684\u5bc6\u94a5\u7528\u9014\u4e0e\u7528\u9014\u6a21\u5f0f\u4e0d\u5339\u914d";
            break;
        case 54:
            s = "\u65e0\u6cd5\u4f7f\u7528\u76ee\u6807\u5bc6\u94a5\u533a\u4e4b\u5916\u7684\u5bc6\u94a5\u6216\u540c\u65f6\u5f15\u7528\u4e86\u4e0d\u540c\u5bc6\u94a5\u533a\u7684\u5bc6\u94a5";
            break;
        case 62:
            s = "\u6ca1\u6709\u6743\u9650\u8bbf\u95eePinpad";
            break;
        case 63:
            s = "\u6ca1\u6709\u6743\u9650\u8bbf\u95ee\u8be5\u5bc6\u94a5\u533a";
            break;
        case 64:
            s = "\u8be5\u5bc6\u94a5\u533a\u4e0d\u517c\u5bb9";
            break;
        case 72:
            s = "PIN\u8f93\u5165\u8c03\u7528\u592a\u9891\u7e41";
            break;
        case 73:
            s = "\u5f53\u524d\u5bc6\u94a5\u533a\u7684dukpt\u673a\u6784\u5c1a\u672a\u521d\u59cb\u5316";
            break;
        case 74:
            s = "\u5f53\u524d\u64cd\u4f5c\u548c\u6307\u5b9a\u5bc6\u94a5\u7cfb\u7edf\u4e0d\u517c\u5bb9\uff0c\u6216\u8005\u67d0\u64cd\u4f5c\u4e2d\u4e24\u4e2a\u76f8\u5173\u5bc6\u94a5\u7cfb\u7edf\u4e0d\u517c\u5bb9";
            break;
        case 75:
            s = "\u5f53\u524d\u5f85\u8f7d\u5165\u7684\u5bc6\u6587\u5bc6\u94a5\u7684\u683c\u5f0f\u592a\u7b80\u5355";
            break;
        case 76:
            s = "\u5f53\u524d\u5f85\u8f7d\u5165\u7684\u5bc6\u94a5\u548c\u8bbe\u5907\u4e2d\u5df2\u6709\u7684\u5176\u4ed6\u5bc6\u94a5\u91cd\u590d\uff0c\u7981\u6b62\u4e0b\u8f7d";
            break;
        case 77:
            s = "\u5f53\u524d\u5f85\u8f7d\u5165\u7684\u5bc6\u6587\u5bc6\u94a5\u7684\u6253\u5305\u5185\u5bb9\u9519\u8bef";
            break;
        case 78:
            s = "\u8c03\u7528\u78c1\u9053\u52a0\u5bc6\u64cd\u4f5c\u592a\u9891\u7e41";
            break;
        // Codes 65281 to 65283 are 0xff01 to 0xff03. Of these, only 65281 is treated as a timeout
        // by onError(int).
        case 65281:
            s = "PIN\u8f93\u5165\u8d85\u65f6";
            break;
        case 65282:
            s = "PIN\u8f93\u5165\u901a\u8baf\u5f02\u5e38";
            break;
        case 65283:
            s = "\u672a\u77e5\u7684PIN\u8f93\u5165\u9519\u8bef";
            break;
        // An unlisted code is logged with its number and then gets a generic text. Because every
        // branch assigns s, the method never returns null and onError always has text to append.
        default:
            Log.d("pinpad module", " -------------------unkown - error ----------------------- " + errorCode);
            s = "\u9519\u8bef";
            break;
        }
        return s;
    }

}
