package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 空消息
 */
public class EmptyMessage extends MessageContent {
    private String sendUserId;

    public static EmptyMessage obtain(String sendUserId) {
        EmptyMessage message = new EmptyMessage();
        message.sendUserId = sendUserId;
        return message;
    }

    public String getSendUserId() {
        return sendUserId;
    }
}
