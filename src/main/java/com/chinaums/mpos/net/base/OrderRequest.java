/*
 * Abstract base for order requests. The constructor takes the order source from the device type,
 * and the customer, merchant id and terminal id from MerchantProfile; amount is left for callers
 * to set.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.AppInfo;
import com.chinaums.mpos.MerchantProfile;

public abstract class OrderRequest extends BaseRequest {
    public String orderSource;
    public String customerId;
    public String billsMID;
    public String billsTID;

    public String amount;

    public OrderRequest() {
        orderSource = AppInfo.getDeviceType();
        customerId = MerchantProfile.getCustomerId();
        billsMID = MerchantProfile.getMerchant().merchantId;
        billsTID = MerchantProfile.getMerchant().termId;
    }

}
