/*
 * Message content pairing a sender id with an extra string; obtain fills both as given, nulls
 * included, and the getters only read them.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 填写问诊单消息，extra 为问诊单号
 */
public class WritesingleMessage extends MessageContent {
    private String sendUserId;
    private String extra;

    public static WritesingleMessage obtain(String sendUserId, String extra) {
        WritesingleMessage message = new WritesingleMessage();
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
