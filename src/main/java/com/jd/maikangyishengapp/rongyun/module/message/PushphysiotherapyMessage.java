package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 推送康复训练方案给会员的消息
 */
public class PushphysiotherapyMessage extends MessageContent {
    private String sendUserId;

    public static PushphysiotherapyMessage obtain(String sendUserId) {
        PushphysiotherapyMessage message = new PushphysiotherapyMessage();
        message.sendUserId = sendUserId;
        return message;
    }

    public String getSendUserId() {
        return sendUserId;
    }
}
