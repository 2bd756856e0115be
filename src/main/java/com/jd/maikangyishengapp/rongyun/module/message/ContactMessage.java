/*
 * Message content holding only the sender id, which is set through obtain; there is no getter for
 * it.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import io.rong.imlib.model.MessageContent;

/**
 * 结束咨询后发给会员的消息
 */
public class ContactMessage extends MessageContent {
    private String sendUserId;

    public static ContactMessage obtain(String sendUserId) {
        ContactMessage message = new ContactMessage();
        message.sendUserId = sendUserId;
        return message;
    }
}
