/*
 * Renders PhysiotherapyprogramMessage items and offers two click paths. A tap on the row goes to
 * the PhysiotherapyprogramClickListener given at construction. A tap on the iv_write image opens
 * PhysiotherapyprogramActivity for that message. newView looks up the image once and keeps it in a
 * holder tagged on the row. bindView reads the holder back and attaches a fresh click handler on
 * every bind.
 */
package com.jd.maikangyishengapp.rongyun.module.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.PhysiotherapyprogramActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Ties this provider to PhysiotherapyprogramMessage content and sets its display flags, including
 * hiding the portrait.
 */
@ProviderTag(messageContent = PhysiotherapyprogramMessage.class,showProgress = false,showPortrait = false,showReadState = true)
public class PhysiotherapyprogramMessageItemProvider extends IContainerItemProvider.MessageProvider<PhysiotherapyprogramMessage> {
    private PhysiotherapyprogramClickListener writesingleClickListener;

    /**
     * The listener may be null; row taps are then ignored.
     */
    public PhysiotherapyprogramMessageItemProvider(PhysiotherapyprogramClickListener writesingleClickListener) {
        this.writesingleClickListener = writesingleClickListener;
    }
    private static class ViewHolder {
        LinearLayout mLayout;
        ImageView iv_write;
    }

    private String ryid;

        @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The layout must contain rc_layout and iv_write, or the lookups below return null.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_physiotherapyprogram, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        viewHolder.iv_write = (ImageView) view.findViewById(R.id.iv_write);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final PhysiotherapyprogramMessage content, final UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if(!TextUtils.isEmpty(content.getSendUserId())){
                ryid = content.getSendUserId();
        }
        // Views are reused, so the handler is replaced on each bind to capture the current content
        // and message.
        viewHolder.iv_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PhysiotherapyprogramActivity.class);
                // memberId comes from the UIMessage's sender, not from the content's own sender
                // field; orderId comes from the content's extra.
                intent.putExtra("memberId",message.getSenderUserId());
                intent.putExtra("orderId",content.getExtra());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public Spannable getContentSummary(PhysiotherapyprogramMessage contactMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, PhysiotherapyprogramMessage content, UIMessage uiMessage) {
        if (writesingleClickListener != null) {
            writesingleClickListener.onContactCardClick(view, content);
        }

    }
}
