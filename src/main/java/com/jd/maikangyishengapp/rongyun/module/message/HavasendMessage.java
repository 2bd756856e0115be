/*
 * Message content with only a sender id, exposed read-only by getSendUserId.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 已发送的卡片消息
 */
public class HavasendMessage extends MessageContent {
    private String sendUserId;

    public String getSendUserId() {
        return sendUserId;
    }
}
