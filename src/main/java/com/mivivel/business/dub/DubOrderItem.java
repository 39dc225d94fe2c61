package com.mivivel.business.dub;

/**
 * One dubbing order. status: 0 unpaid, 1 paid; orderStatus 0..3: sent, accepted, downloaded, checked.
 */
public class DubOrderItem {
    public String orderRequire;
    public String orderPrice;
    public String orderVoicePackage;
    public int status;
    public int orderStatus;
    public int vpId;
}
