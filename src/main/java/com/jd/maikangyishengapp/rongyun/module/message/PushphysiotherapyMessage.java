/*
 * Message content with only a sender id, offered read-only through getSendUserId.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 推送康复训练方案给会员的消息
 */
public class PushphysiotherapyMessage extends MessageContent {
    private String sendUserId;

    public String getSendUserId() {
        return sendUserId;
    }
}
