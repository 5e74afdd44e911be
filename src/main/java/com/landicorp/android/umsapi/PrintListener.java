/*
 * Reports the end of a print job to the owning driver's delegate. The base listener calls onFinish
 * with a numeric result. 0 becomes OK and 240 becomes NO_PAPER. Every other code becomes FAIL,
 * followed by a display text made of a fixed prefix plus the description from
 * getPrintErrorMessage.
 */
package com.landicorp.android.umsapi;

import android.content.Context;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PrintListener extends com.dorsaza.api.listener.PrinterListener
{

    /**
     * Source of the delegate that every result goes to; final and set only in the constructor.
     */
    final NativeSwipeICCServiceDriver driver;

    PrintListener(NativeSwipeICCServiceDriver driver, Context context)
    {
        super(context);
        this.driver = driver;
    }

    /**
     * The result is reported before any display text, so the delegate sees FAIL first and the
     * message second. For example, 238 gives FAIL and then the prefix with the text listed under
     * 238, while 240 gives NO_PAPER and no text at all.
     */
    @Override
    protected void onFinish(int result)
    {
        switch(result)
        {
        case 0:
            driver.delegate.onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult.OK);
            break;
        case 240:
            driver.delegate.onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult.NO_PAPER);
            break;
        case 243:
            driver.delegate.onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult.FAIL);
            driver.delegate.onDisplayText("\u6253\u5370\u5931\u8D25, " + getPrintErrorMessage(result));
            break;
        default:
            driver.delegate.onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult.FAIL);
            driver.delegate.onDisplayText("\u6253\u5370\u5931\u8D25, " + getPrintErrorMessage(result));
            break;
        }
    }

    /**
     * Codes 0 and 240 never reach this method from onFinish(int). Their branches matter only for direct
     * callers. Unlisted codes get a generic message.
     */
    String getPrintErrorMessage(int result)
    {
        String s = "";
        switch(result)
        {
        // Listed codes range from 224 to 252 with gaps. 226, 228, 229, 231 to 237, 239, 241, 249
        // and 250 are not listed and use the default text.
        case 224:
            s = "\u6253\u5370\u5934\u62ac\u8d77*(\u81ea\u52a9\u70ed\u654f\u6253\u5370\u673a\u7279\u6709\u8fd4\u56de\u503c)";
            break;
        case 225:
            s = "\u4f4e\u538b\u4fdd\u62a4";
            break;
        case 227:
            s = "\u4f4e\u6e29\u4fdd\u62a4\u6216AD\u51fa\u9519*(\u81ea\u52a9\u70ed\u654f\u6253\u5370\u673a\u7279\u6709\u8fd4\u56de\u503c)";
            break;
        case 230:
            s = "\u6253\u5370\u673a\u7535\u6e90\u5904\u4e8e\u6253\u5f00\u72b6\u6001";
            break;
        case 238:
            s = "\u5361\u7eb8";
            break;
        case 240:
            s = "\u7f3a\u7eb8\uff0c\u4e0d\u80fd\u6253\u5370";
            break;
        case 242:
            s = "\u786c\u4ef6\u9519\u8bef";
            break;
        case 243:
            s = "\u6253\u5370\u5934\u8fc7\u70ed";
            break;
        case 244:
            s = "\u7eb8\u5f20\u5c06\u8981\u7528\u5c3d\uff0c\u8fd8\u5141\u8bb8\u6253\u5370*(\u5355\u6b65\u8fdb\u9488\u6253\u7279\u6709\u8fd4\u56de\u503c)";
            break;
        case 245:
            s = "\u7f13\u51b2\u6a21\u5f0f\u4e0b\u6240\u64cd\u4f5c\u7684\u4f4d\u7f6e\u8d85\u51fa\u8303\u56f4";
            break;
        case 246:
            s = "\u6ca1\u6709\u627e\u5230\u9ed1\u6807";
            break;
        case 247:
            s = "\u6253\u5370\u673a\u5904\u4e8e\u5fd9\u72b6\u6001";
            break;
        case 248:
            s = "\u9ed1\u6807\u63a2\u6d4b\u5668\u68c0\u6d4b\u5230\u9ed1\u8272\u4fe1\u53f7";
            break;
        case 251:
            s = "\u6253\u5370\u673a\u82af\u6545\u969c(\u8fc7\u5feb\u6216\u8005\u8fc7\u6162)";
            break;
        case 252:
            s = "\u81ea\u52a8\u5b9a\u4f4d\u6ca1\u6709\u627e\u5230\u5bf9\u9f50\u4f4d\u7f6e,\u7eb8\u5f20\u56de\u5230\u539f\u6765\u4f4d\u7f6e";
            break;
        // Since 0 is not listed, a direct call with 0 also lands here. Every branch assigns s, so
        // the result is never null.
        default:
            s = "\u672a\u77e5\u9519\u8bef";
            break;
        }
        return s;
    }
}
