/*
 * Renders PushphysiotherapyMessage items in the chat list and hands row clicks to a
 * PushphysiotherapyClickListener given at construction. newView inflates the row, finds its
 * rc_layout container and tags the row with a holder. bindView reads the holder back through that
 * tag and records the sender id when one is present. The row has no click handler of its own, so
 * onItemClick is its only click path.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.maikangyishengapp.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds this provider to PushphysiotherapyMessage content and sets the display flags for these
 * rows.
 */
@ProviderTag(messageContent = PushphysiotherapyMessage.class,showProgress = false,showReadState = true)
public class PushphysiotherapyMessageItemProvider extends IContainerItemProvider.MessageProvider<PushphysiotherapyMessage> {
    private PushphysiotherapyClickListener pushphysiotherapyClickListener;

    /**
     * The listener may be null, and row clicks are then dropped.
     */
    public PushphysiotherapyMessageItemProvider(PushphysiotherapyClickListener pushphysiotherapyClickListener) {
        this.pushphysiotherapyClickListener = pushphysiotherapyClickListener;
    }
    private static class ViewHolder {
        LinearLayout mLayout;
    }

    private String ryid;

        @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With no parent passed, the layout attributes on the inflated root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_pushphysiotherapy, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        // bindView casts this tag, so each view it receives must have been made here.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final PushphysiotherapyMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if(!TextUtils.isEmpty(content.getSendUserId())){
                ryid = content.getSendUserId();
        }
    }

    @Override
    public Spannable getContentSummary(PushphysiotherapyMessage contactMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, PushphysiotherapyMessage content, UIMessage uiMessage) {
        if (pushphysiotherapyClickListener != null) {
            pushphysiotherapyClickListener.onContactCardClick(view, content);
        }

    }
}
