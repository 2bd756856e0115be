/*
 * Stand-in for the RongCloud IM client (see io.rong.imkit.RongIM). It plays the host's part, no
 * more: the connect callback and its error codes, the signed-in user, each conversation's messages
 * kept in memory (a sent message is kept and reported sent), messages that arrive from the other
 * side (insertIncomingMessage) and the blacklist.
 */
package io.rong.imlib;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

	private static final RongIMClient instance = new RongIMClient();
	private final Map<String, List<Message>> conversations = new LinkedHashMap<String, List<Message>>();
	private final Set<String> blacklist = new LinkedHashSet<String>();
	private final List<Runnable> listeners = new ArrayList<Runnable>();

	public enum ErrorCode {
		RC_CONN_ID_REJECT, RC_CONN_USER_OR_PASSWD_ERROR, UNKNOWN
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class GetBlacklistCallback extends ResultCallback<String[]> {
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	public String getCurrentUserId() {
		return RongIM.getInstance().getCurrentUserId();
	}

	public void sendMessage(Message message, String pushContent, String pushData,
			IRongCallback.ISendMessageCallback callback) {
		// There is no server: the send is reported at once, on the caller's thread, and the push
		// content and data are dropped. The SDK reports the send later.
		message.setSenderUserId(getCurrentUserId());
		keep(message);
		if (callback != null) {
			callback.onAttached(message);
			callback.onSuccess(message);
		}
	}

	/** The stand-in's own: a message from the other side of a conversation, as if it had arrived. */
	public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(senderUserId);
		keep(message);
	}

	/** The conversation's messages, oldest first (the SDK's count and newest-first order aside). */
	public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
			ResultCallback<List<Message>> callback) {
		List<Message> all = conversations.get(key(type, targetId));
		List<Message> out = new ArrayList<Message>(all == null ? new ArrayList<Message>() : all);
		callback.onSuccess(out.subList(Math.max(0, out.size() - count), out.size()));
	}

	public void addToBlacklist(String userId, OperationCallback callback) {
		blacklist.add(userId);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void getBlacklist(GetBlacklistCallback callback) {
		callback.onSuccess(blacklist.toArray(new String[0]));
	}

	/** The stand-in's own: its conversation screen hears of each new message. */
	public void addMessageListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(Runnable listener) {
		listeners.remove(listener);
	}

	private void keep(Message message) {
		String key = key(message.getConversationType(), message.getTargetId());
		if (!conversations.containsKey(key)) {
			conversations.put(key, new ArrayList<Message>());
		}
		conversations.get(key).add(message);
		for (Runnable l : new ArrayList<Runnable>(listeners)) {
			l.run();
		}
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type + "/" + targetId;
	}
}
