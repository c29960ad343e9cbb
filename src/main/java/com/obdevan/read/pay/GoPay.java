package com.obdevan.read.pay;

/**
 * Callbacks of the payment flow.
 */
public class GoPay {

    /**
     * Gets the text to show and whether the payment went through.
     */
    public interface UpPay {
        void payResult(String msg, boolean success);
    }
}
