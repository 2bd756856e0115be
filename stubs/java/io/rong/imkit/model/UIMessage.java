/*
 * Stand-in for the RongCloud IM kit's message as a conversation screen shows it (see
 * io.rong.imkit.RongIM).
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIMessage {
	private final Message message;

	private UIMessage(Message message) {
		this.message = message;
	}

	public static UIMessage obtain(Message message) {
		return new UIMessage(message);
	}

	public MessageContent getContent() {
		return message.getContent();
	}

	public String getSenderUserId() {
		return message.getSenderUserId();
	}
}
