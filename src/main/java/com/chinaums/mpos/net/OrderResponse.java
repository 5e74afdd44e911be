package com.chinaums.mpos.net;

import com.chinaums.mpos.net.base.PayResponse;

/**
 * An order as the server holds it, with its state.
 */
public class OrderResponse extends PayResponse {
    /**
     * Extends PayResponse, so success() returns the pay fields as well.
     */
    public String orderState;
    public String merOrderDesc;
}
