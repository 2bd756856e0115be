/*
 * Renders WritesingleMessage items with two click paths. A tap on the row goes to the
 * WritesingleClickListener given at construction. A tap on the iv_write image opens
 * InquirysheetActivity for the message. newView inflates the row, finds the image and keeps it in
 * a holder tagged on the row. bindView reads that holder back and sets a new image click handler
 * on each bind.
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
import com.jd.maikangyishengapp.activity.InquirysheetActivity;
import com.tencent.mm.opensdk.utils.Log;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Ties this provider to WritesingleMessage content and sets its display flags, including hiding
 * the portrait.
 */
@ProviderTag(messageContent = WritesingleMessage.class,showProgress = false,showPortrait = false,showReadState = true)
public class WritesingleMessageItemProvider extends IContainerItemProvider.MessageProvider<WritesingleMessage> {
    private WritesingleClickListener writesingleClickListener;

    /**
     * The listener may be null; taps on the row are then ignored.
     */
    public WritesingleMessageItemProvider(WritesingleClickListener writesingleClickListener) {
        this.writesingleClickListener = writesingleClickListener;
    }
    private static class ViewHolder {
        LinearLayout mLayout;
        ImageView iv_write;
    }

    private String ryid;

        @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The layout needs rc_layout and iv_write, or the lookups below yield null.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_writesinglemessage, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        viewHolder.iv_write = (ImageView) view.findViewById(R.id.iv_write);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final WritesingleMessage content, final UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if(!TextUtils.isEmpty(content.getSendUserId())){
                ryid = content.getSendUserId();
        }
        // Reused rows get a new handler on every bind, so each click uses the content and message
        // bound last.
        viewHolder.iv_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), InquirysheetActivity.class);
                // The extra keys are lowercase orderid and member_ryid; the receiving activity
                // must read them with the same spelling.
                intent.putExtra("orderid",content.getExtra());
                // Logs the content's sender id next to the UIMessage's sender id; only the latter
                // is passed on as member_ryid.
                Log.e("member_ryid","s"+content.getSendUserId()+"sss"+message.getSenderUserId());
                intent.putExtra("member_ryid",message.getSenderUserId());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public Spannable getContentSummary(WritesingleMessage contactMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, WritesingleMessage content, UIMessage uiMessage) {
        if (writesingleClickListener != null) {
            writesingleClickListener.onContactCardClick(view, content);
        }

    }
}
