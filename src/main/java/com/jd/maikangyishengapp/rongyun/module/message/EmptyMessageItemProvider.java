/*
 * Renders EmptyMessage items in the chat list and passes item clicks to an EmptyClickListener
 * given at construction. newView inflates the row and tags it with a holder that bindView casts
 * back. bindView records the sender id when the message carries one. The row uses the same layout
 * as HavasendMessageItemProvider.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.maikangyishengapp.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Ties this provider to EmptyMessage content and sets the display flags for these rows.
 */
@ProviderTag(messageContent = EmptyMessage.class,showProgress = false,showReadState = true)
public class EmptyMessageItemProvider extends IContainerItemProvider.MessageProvider<EmptyMessage> {
    private EmptyClickListener havasendClickListener;

    /**
     * The listener may be null, in which case onItemClick ignores clicks.
     */
    public EmptyMessageItemProvider(EmptyClickListener havasendClickListener) {
        this.havasendClickListener = havasendClickListener;
    }
    private static class ViewHolder {
    }

    private String ryid;

        @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent, the layout attributes on the inflated root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_havashend, null);
        ViewHolder viewHolder = new ViewHolder();
        // bindView casts this tag back to ViewHolder, so each view it receives must come from
        // newView.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final EmptyMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if(!TextUtils.isEmpty(content.getSendUserId())){
                ryid = content.getSendUserId();
        }
    }

    @Override
    public Spannable getContentSummary(EmptyMessage contactMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, EmptyMessage content, UIMessage uiMessage) {
        if (havasendClickListener != null) {
            havasendClickListener.onContactCardClick(view, content);
        }

    }
}
