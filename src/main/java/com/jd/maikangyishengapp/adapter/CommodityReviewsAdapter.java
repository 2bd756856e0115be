/*
 * Binds product reviews to rows showing the reviewer name, date, text and avatar, plus an optional
 * grid of attached pictures. The review's img value is a comma-separated list. getView splits it
 * into BannerBean entries whose id and picture are both the fragment, then hands them to a new
 * DiaryimgGridviewAdapter. Rows without pictures hide the picture area but still get an empty grid
 * adapter, so a recycled row never shows the previous review's pictures. The avatar starts as a
 * default drawable and is replaced through Universal Image Loader, with memory and disk caching.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.CommodityReviewsBean;
import com.jd.maikangyishengapp.view.MkGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommodityReviewsAdapter extends BaseAdapter {
    List<CommodityReviewsBean> dList;
    Activity activity;
    CommodityReviewsBean dBean;
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    private DiaryimgGridviewAdapter hAdapter;  //日记图片adapter
    /**
     * Holds the picture list of the last row bound; each bind replaces it with a new list.
     */
    private ArrayList<BannerBean> Bannerlist;


    public CommodityReviewsAdapter(List<CommodityReviewsBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_commodityreviews, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_data = convertView.findViewById(R.id.tv_data);
            viewHolder.tv_cotent = convertView.findViewById(R.id.tv_cotent);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.ll_tu = convertView.findViewById(R.id.ll_tu);
            viewHolder.gv_gnzj = convertView.findViewById(R.id.gv_gnzj);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getUserName());
        viewHolder.tv_data.setText(dBean.getEvaluate_data());
        viewHolder.tv_cotent.setText(dBean.getContent());

        // The tag is set to the review id just before the comparison below, so the load runs
        // whenever the id and the user image are non-null; the default avatar is drawn first so a
        // recycled row starts from it.
        viewHolder.iv_img.setTag(dBean.getId());
        viewHolder.iv_img.setImageResource(R.drawable.moren3);
        if (viewHolder.iv_img.getTag() != null && viewHolder.iv_img.getTag().equals(dBean.getId()) && dBean.getUserImg() != null) {
            // Backslashes in the avatar path become "//" before the path is appended to the image
            // server address.
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getUserImg().replace("\\", "//"), viewHolder.iv_img, mOptions);
        }

        if (!TextUtils.isEmpty(dList.get(position).getImg())) {
            viewHolder.ll_tu.setVisibility(View.VISIBLE);
            Bannerlist = new ArrayList<BannerBean>();
            // e.g. "a.jpg,b.jpg" yields two entries; String.split drops trailing empty strings, so
            // "a.jpg," yields only one.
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
            // An empty adapter replaces the old one, so the hidden grid holds no cells from a
            // previously bound review.
            Bannerlist = new ArrayList<BannerBean>();
            hAdapter = new DiaryimgGridviewAdapter(Bannerlist, activity);
            viewHolder.gv_gnzj.setAdapter(hAdapter);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_data;
        TextView tv_cotent;
        ImageView iv_img;
        LinearLayout ll_tu;
        MkGridView gv_gnzj;
    }
}
