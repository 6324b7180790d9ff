package com.talvavan.pay.singlepay;

/**
 * Pay ways of the single-pay flow.
 */
public final class MMCV3Pay {
    public enum PayWay {
        ALIPAY,
        WEIXIN
    }
}
