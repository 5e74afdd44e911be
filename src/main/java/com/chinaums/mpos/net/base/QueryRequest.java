/*
 * Abstract base for query requests that stamps the customer, merchant id and terminal id from
 * MerchantProfile at construction.
 */
package com.chinaums.mpos.net.base;

import com.chinaums.mpos.MerchantProfile;

public abstract class QueryRequest extends BaseRequest {
    public String customerId;
    public String billsMID;
    public String billsTID;

    public QueryRequest() {
        customerId = MerchantProfile.getCustomerId();
        billsMID = MerchantProfile.getMerchant().merchantId;
        billsTID = MerchantProfile.getMerchant().termId;
    }
}
