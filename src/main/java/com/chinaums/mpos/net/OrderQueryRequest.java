package com.chinaums.mpos.net;

import com.chinaums.mpos.net.base.QueryRequest;

/**
 * A look-up at the server by the merchant's terminal: its sign-in (with the reader's device id),
 * an order, or an order's signed sales slip.
 */
public class OrderQueryRequest extends QueryRequest {
    /**
     * Function codes, each appended to server.url as the request path.
     */
    public static final String SIGN_IN = "81000001";
    public static final String QUERY = "81030001";
    public static final String SIGN = "81040001";

    /**
     * transient keeps it out of Gson and Java serialization.
     */
    private final transient String functionCode;
    /**
     * Set only for SIGN_IN.
     */
    public String deviceId;
    public String orderId;
    public String merOrderId;
    public String salesSlipType;

    public OrderQueryRequest(String functionCode) {
        this.functionCode = functionCode;
    }

    @Override
    public String getFunctionCode() {
        return functionCode;
    }
}
