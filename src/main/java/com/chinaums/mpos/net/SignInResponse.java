package com.chinaums.mpos.net;

import com.chinaums.mpos.net.base.UserResponse;

/**
 * The server's answer to a terminal's sign-in: who the merchant is.
 */
public class SignInResponse extends UserResponse {
    public String merchantName;
    /**
     * Once stored in MerchantProfile, it marks the terminal as signed in.
     */
    public String customerId;
    public String mobile;
}
