/*
 * Shows commodities as list rows with name, price and a picture. getView inflates or reuses a row
 * through ViewHolder, formats the price with a yen sign through DoubletostringUtils, shows a
 * default image and then asks the Universal Image Loader to fetch the real picture into the same
 * ImageView. Images use shared options that cache in memory and on disk.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.jd.maikangyishengapp.tools.DoubletostringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    /**
     * One options instance is shared by all adapters of this class, so every image request uses
     * memory and disk caching.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * 定义的集合
     */
    List<CommodityBean> dList;
    CommodityBean dBean;
    /**
     * 设置上下文
     */
    Activity activity;

    public CommodityAdapter(List<CommodityBean> dList, Activity activity) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_commodity, null);
            viewHolder.iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        // getPrice returns a string; Double.parseDouble throws on null or non-numeric text, so
        // every item needs a parseable price.
        viewHolder.tv_money.setText("¥"+ DoubletostringUtils.doubletostring(Double.parseDouble(dBean.getPrice()) ));
        // The ImageView is tagged with the item id so the loaded image is tied to the row's
        // current item; the check below passes whenever the id is not null.
        viewHolder.iv_commodity.setTag(dBean.getId());
        // A placeholder is set first so a recycled row does not keep the previous item's picture
        // while the new one loads, or when the item has no image.
        viewHolder.iv_commodity.setImageResource(R.drawable.moren4);
        if (viewHolder.iv_commodity.getTag() != null && viewHolder.iv_commodity.getTag().equals(dBean.getId())) {
            String banner = "";
            if (dBean.getImage() != null) {
                banner = dBean.getImage();
                // Backslashes in the stored image path are turned into double slashes before the
                // path is appended to the image server's base path.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + banner.replace("\\", "//"), viewHolder.iv_commodity, mOptions);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        /**
         * 标题
         */
        TextView tv_name;
        TextView tv_money;

        ImageView iv_commodity;
    }
}
