/*
 * Message content holding only a sender id, read through getSendUserId.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 空消息
 */
public class EmptyMessage extends MessageContent {
    private String sendUserId;

    public String getSendUserId() {
        return sendUserId;
    }
}
