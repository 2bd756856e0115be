/*
 * Binds a list of diary entries to list-view rows, reusing inflated rows through a ViewHolder kept
 * in each row's tag. For each row, getView fills the day, date, text and counter fields. It also
 * builds a fresh image-grid adapter from the entry's comma-separated image string and wires three
 * tap targets. Taps on the image area open the diary detail screen with the entry id. Taps on the
 * praise area and on the whole row go back to the PRAISE and CLICK callbacks with the row
 * position, so the caller updates praise state and refreshes the list. The fields dBean,
 * Bannerlist and hAdapter are overwritten on every getView call, so they only hold the row bound
 * last.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.DiarydetailsActivity;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.DiaryBean;
import com.jd.maikangyishengapp.view.MkGridView;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends BaseAdapter {
    Activity activity;
    DiaryBean dBean;
    List<DiaryBean> dList;
    private ArrayList<BannerBean> Bannerlist;
    private PRAISE praiseback;
    private CLICK clickBack;
    private DiaryimgGridviewAdapter hAdapter;

    /**
     * The list is kept by reference, so the caller can change it and call notifyDataSetChanged to
     * redraw. A null list shows zero rows.
     */
    public DiaryAdapter(List<DiaryBean> dList, Activity activity, PRAISE praiseback, CLICK clickBack) {
        this.dList = dList;
        this.activity = activity;
        this.praiseback = praiseback;
        this.clickBack = clickBack;
    }

    @Override
    public int getCount() {
        // A null list reports 0 here, while getItem and getView index dList directly, so they are
        // only reached when the count is above zero.
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a fresh row pays for the findViewById lookups; the holder is stored as the tag so
        // recycled rows reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_diary, null);
            viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
            viewHolder.tv_payment = (TextView) convertView.findViewById(R.id.tv_payment);
            viewHolder.tv_guanzhunumber = (TextView) convertView.findViewById(R.id.tv_guanzhunumber);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.gv_gnzj = (MkGridView) convertView.findViewById(R.id.gv_gnzj);
            viewHolder.ll_tu = (LinearLayout) convertView.findViewById(R.id.ll_tu);
            viewHolder.ll_guanzhunumber = (LinearLayout) convertView.findViewById(R.id.ll_guanzhunumber);
            viewHolder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);

        viewHolder.tv_day.setText("治疗后的第" + dBean.getDays() + "天");
        viewHolder.tv_data.setText(dBean.getDate());
        // The text must be non-null because trim is called on it. Text of only spaces, such as "
        // ", hides the view. Both branches set visibility because a recycled row may carry the
        // state of an earlier entry.
        if (TextUtils.isEmpty(dBean.getTexts().trim())) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(dBean.getTexts());
        }
        // Joining with an empty string turns the counter into text. If the getter returns an int,
        // passing it as is would pick the setText overload that reads it as a string resource id.
        viewHolder.tv_all.setText("" + dBean.getBrowse_num());
        viewHolder.tv_payment.setText("" + dBean.getComment());
        viewHolder.tv_guanzhunumber.setText("" + dBean.getPraise());
        // The image field is split on commas, e.g. "a.jpg,b.jpg" gives two BannerBeans, each with
        // both id and picture set to one path.
        if (!TextUtils.isEmpty(dList.get(position).getImg())) {
            viewHolder.ll_tu.setVisibility(View.VISIBLE);
            Bannerlist = new ArrayList<>();
            String[] strs = dList.get(position).getImg().split(",");
            for (String substr : strs) {
                BannerBean bannerBeane = new BannerBean();
                bannerBeane.setId(substr);
                bannerBeane.setPicture(substr);
                Bannerlist.add(bannerBeane);
            }
            hAdapter = new DiaryimgGridviewAdapter(Bannerlist, activity);
            viewHolder.gv_gnzj.setAdapter(hAdapter);
        } else {
            viewHolder.ll_tu.setVisibility(View.GONE);
            Bannerlist = new ArrayList<>();
            hAdapter = new DiaryimgGridviewAdapter(Bannerlist, activity);
            viewHolder.gv_gnzj.setAdapter(hAdapter);
        }

        // The grid is made non-clickable, non-pressed and disabled, which leaves taps in the image
        // area to the ll_tu listener set below.
        viewHolder.gv_gnzj.setClickable(false);
        viewHolder.gv_gnzj.setPressed(false);
        viewHolder.gv_gnzj.setEnabled(false);

        // Listeners are set again on every bind and replace the ones from the row's earlier
        // position; the final position parameter is captured for the click.
        viewHolder.ll_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DiarydetailsActivity.class);
                intent.putExtra("id", dList.get(position).getId());
                activity.startActivity(intent);
            }
        });
        // Both branches set the icon, since a recycled row may show the other state.
        if (dList.get(position).getBpraise()) {
            viewHolder.iv_zan.setImageResource(R.drawable.zan1);
        } else {
            viewHolder.iv_zan.setImageResource(R.drawable.zan);
        }
        viewHolder.ll_guanzhunumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the callback must change the entry's praise state
                // and redraw the list for the icon to change.
                praiseback.praise(position);

            }
        });
        viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.clIck(position);
            }
        });
        return convertView;
    }

    /**
     * 点赞+点击
     */
    public interface PRAISE {
        /**
         * Receives the adapter position of the row whose praise area was tapped.
         */
        void praise(int position);
    }

    public interface CLICK {
        /**
         * Receives the adapter position of the row whose main area was tapped.
         */
        void clIck(int position);
    }

    public class ViewHolder {
        TextView tv_day, tv_data, tv_content, tv_all, tv_payment, tv_guanzhunumber;
        ImageView iv_img, iv_zan;
        MkGridView gv_gnzj;
        LinearLayout ll_tu, ll_guanzhunumber, ll_main;
    }
}
