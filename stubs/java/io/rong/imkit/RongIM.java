/*
 * Stand-in for the RongCloud IM kit, which is not served and whose service can't be had. It plays
 * the host's part for the app, no more: connect answers with the user the chat token names, the
 * user info cache is kept in memory, and the start...Chat calls open the app's conversation
 * screen through the conversation address rong://<package>/conversation/<type>?targetId=&title=,
 * whose fragment (fragment.ConversationFragment) shows the conversation's messages through the
 * registered message providers, with the plugins of the extension modules registered with
 * RongExtensionManager below. Messages and the blacklist are kept by io.rong.imlib.RongIMClient.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RongIM {

	private static final RongIM instance = new RongIM();
	private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new LinkedHashMap<Class<?>, IContainerItemProvider.MessageProvider>();
	private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	private String currentUserId;

	public static RongIM getInstance() {
		return instance;
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	/** Nothing to do here: the stand-in keeps messages as they are, with no wire format to decode. */
	public static void registerMessageType(Class<? extends MessageContent> type) {
	}

	/** The provider shows the message content that its ProviderTag names. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
	}

	public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
		return templates.get(type);
	}

	public void sendMessage(Message message, String pushContent, String pushData,
			IRongCallback.ISendMessageCallback callback) {
		RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
	}

	public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
		RongIMClient.getInstance().addToBlacklist(userId, callback);
	}

	/** The chat token is the user's chat id here; an empty one is refused. */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		// The SDK checks the token with the RongCloud server and answers later; here the token
		// itself becomes the user id and the callback runs at once, on the caller's thread.
		if (token == null || token.isEmpty()) {
			callback.onTokenIncorrect();
			return;
		}
		instance.currentUserId = token;
		callback.onSuccess(token);
	}

	public void logout() {
		currentUserId = null;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void refreshUserInfoCache(UserInfo info) {
		users.put(info.getUserId(), info);
	}

	public UserInfo getUserInfo(String userId) {
		return users.get(userId);
	}

	public void setCurrentUserInfo(UserInfo info) {
		refreshUserInfoCache(info);
	}

	/** Messages here always carry their sender; nothing to set. */
	public void setMessageAttachedUserInfo(boolean attach) {
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startGroupChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
	}

	public void startCustomerServiceChat(Context context, String targetId, String title, CSCustomServiceInfo info) {
		// The service info is dropped here, while the SDK passes it on to the customer-service
		// session.
		startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, targetId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.name().toLowerCase(Locale.US)).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
