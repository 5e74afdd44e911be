package com.chinaums.mpos.net;

import com.chinaums.mpos.net.base.OrderRequest;

/**
 * Opens an order at the server; a transaction on an earlier order names it as its origin.
 */
public class CreateOrderRequest extends OrderRequest {
    public String merOrderId;
    public String merOrderDesc;
    public String operator;
    public String consumerPhone;
    public String salesSlipType;
    public String payType;
    public String memo;
    /**
     * Taken from originOrderId, or else orderId, for transactions on an earlier order.
     */
    public String originOrderId;
    public String originAuthNo;

    @Override
    public String getFunctionCode() {
        // Appended to server.url to form the request URL.
        return "81020001";
    }
}
