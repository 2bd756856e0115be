/*
 * Shows HavasendMessage items as rows in the chat list and forwards taps on a row to the
 * HavasendClickListener passed in. newView builds the row and attaches a holder, which bindView
 * later reads back from the tag. bindView keeps the sender id whenever the content supplies a
 * non-empty one.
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
 * Binds this provider to HavasendMessage content and sets how these rows are displayed.
 */
@ProviderTag(
        messageContent = HavasendMessage.class,
        showProgress = false,
        showReadState = true
)
public class HavasendMessageItemProvider extends IContainerItemProvider.MessageProvider<HavasendMessage> {
    private HavasendClickListener havasendClickListener;

    /**
     * A null listener is allowed; taps are then dropped in onItemClick.
     */
    public HavasendMessageItemProvider(HavasendClickListener havasendClickListener) {
        this.havasendClickListener = havasendClickListener;
    }

    private static class ViewHolder {
    }

        private String ryid;

        @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the root's own layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_havashend, null);
        ViewHolder viewHolder = new ViewHolder();
        // The holder stored here is what bindView casts, so rows must come from newView.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final HavasendMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if(!TextUtils.isEmpty(content.getSendUserId())){
                ryid = content.getSendUserId();
        }
    }

    @Override
    public Spannable getContentSummary(HavasendMessage contactMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, HavasendMessage content, UIMessage uiMessage) {
        if (havasendClickListener != null) {
            havasendClickListener.onContactCardClick(view, content);
        }

    }
}
