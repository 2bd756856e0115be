/*
 * Stand-in for the RongCloud IM kit's conversation fragment (see io.rong.imkit.RongIM): the
 * conversation that its activity's address names (rong://<package>/conversation/<type>?targetId=),
 * its messages shown by the registered message providers (a tap goes to the provider), and the
 * plugins' bar below.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the conversation named by the hosting activity's address, with the type from its last path
 * segment and targetId from its query. It reloads the latest messages, up to Integer.MAX_VALUE of
 * them, from RongIMClient when the view is made, on onStart, and on the main thread whenever
 * RongIMClient runs the listener, which is registered only between onStart and onStop. Each row is
 * drawn and clicked through the provider registered for its content class.
 */
public class ConversationFragment extends Fragment {
	private Conversation.ConversationType type;
	private String targetId;
	private final List<Message> messages = new ArrayList<Message>();
	private BaseAdapter adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable listener = new Runnable() {
		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					load();
				}
			});
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri uri = getActivity().getIntent().getData();
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return messages.size();
			}

			@Override
			public Object getItem(int position) {
				return messages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Message m = messages.get(position);
				IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(m.getContent().getClass());
				if (provider == null) {
					TextView unknown = new TextView(parent.getContext());
					unknown.setText("当前版本暂不支持查看此消息");
					return unknown;
				}
				View v = provider.newView(parent.getContext(), parent);
				provider.bindView(v, position, UIMessage.obtain(m));
				return v;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message m = messages.get(position);
				IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(m.getContent().getClass());
				if (provider != null) {
					provider.onItemClick(view, position, m.getContent(), UIMessage.obtain(m));
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		RongExtension extension = new RongExtension(getActivity());
		extension.setConversation(this, type, targetId);
		root.addView(extension);
		load();
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		RongIMClient.getInstance().addMessageListener(listener);
		load();
	}

	@Override
	public void onStop() {
		RongIMClient.getInstance().removeMessageListener(listener);
		super.onStop();
	}

	private void load() {
		RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE,
				new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> list) {
						messages.clear();
						messages.addAll(list);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}
}
