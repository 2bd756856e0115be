/*
 * Message content pairing a sender id with an extra string; obtain is the one way shown here to
 * fill both, and the getters only read.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 康复训练方案消息，extra 为订单号
 */
public class PhysiotherapyprogramMessage extends MessageContent {
    private String sendUserId;
    private String extra;

    /**
     * Both values are stored as given, nulls included.
     */
    public static PhysiotherapyprogramMessage obtain(String sendUserId, String extra) {
        PhysiotherapyprogramMessage message = new PhysiotherapyprogramMessage();
        message.sendUserId = sendUserId;
        message.extra = extra;
        return message;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getExtra() {
        return extra;
    }
}
