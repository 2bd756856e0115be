/*
 * Shows a list of members with name, region, hobby and avatar, each row having a follow-state
 * button. Every row gets the same unfollow label, text color and button background, whatever the
 * bean holds. Avatars load through Universal Image Loader with memory and disk caching, over a
 * placeholder that is set on each bind. Taps on the button area go to the ONCLICK callback with
 * the row position, leaving the unfollow action and the list update to the caller.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.FollowBean;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FollowAdapter extends BaseAdapter {
    Activity activity;
    FollowBean dBean;
    List<FollowBean> dList;
    private ONCLICK clickBack;

    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The list is held by reference; the caller changes it and calls notifyDataSetChanged after
     * handling a tap.
     */
    public FollowAdapter(List<FollowBean> dList, Activity activity, ONCLICK clickBack) {
        this.dList = dList;
        this.activity = activity;
        this.clickBack = clickBack;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_followmember, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_sc = (TextView) convertView.findViewById(R.id.tv_sc);
            viewHolder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
            viewHolder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.ll_guanzhu = (LinearLayout) convertView.findViewById(R.id.ll_guanzhu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);

        viewHolder.tv_name.setText(dBean.getMembername());
        viewHolder.tv_address.setText(dBean.getRegionname());
        viewHolder.tv_sc.setText(dBean.getHobby());
        // Label, color and background are set on every bind, not read from the bean, so every row
        // shows the same unfollow button.
        viewHolder.tv_guanzhu.setText("取消关注");
        viewHolder.tv_guanzhu.setTextColor(viewHolder.tv_guanzhu.getResources().getColor(R.color.blackB3B3B3));
        viewHolder.ll_guanzhu.setBackgroundResource(R.drawable.btn_follow);


        // The avatar placeholder is applied first. The remote image is loaded only when getHeadimg
        // is non-null, with backslashes in its path turned into two forward slashes.
        viewHolder.iv_img.setTag(dBean.getMemberid());
        viewHolder.iv_img.setImageResource(R.drawable.pic_head);
        if (viewHolder.iv_img.getTag() != null && viewHolder.iv_img.getTag().equals(dBean.getMemberid()) && dBean.getHeadimg() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getHeadimg().replace("\\", "//"), viewHolder.iv_img, mOptions);
        }
        // Set again on each bind so a recycled row reports its current position instead of the one
        // it was first bound to.
        viewHolder.ll_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack.onclIck(position);
            }
        });
        return convertView;
    }

    public interface ONCLICK {
        /**
         * Receives the position of the row whose follow button was tapped.
         */
        void onclIck(int position);
    }

    public class ViewHolder {
        TextView tv_name, tv_address, tv_sc, tv_guanzhu;
        RoundImageView iv_img;
        LinearLayout ll_guanzhu;
    }
}
