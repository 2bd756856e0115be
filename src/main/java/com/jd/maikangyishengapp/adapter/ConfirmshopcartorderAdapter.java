/*
 * Lists the goods in an order being confirmed, one row each with name, price prefixed by a yuan
 * sign, a quantity label and a product image. Rows are recycled through a ViewHolder kept in the
 * view tag, and every bind rewrites all fields, so recycled rows keep nothing from earlier rows.
 * The image starts as a default drawable and is replaced through Universal Image Loader, cached in
 * memory and on disk, when the item has an image path.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmshopcartorderAdapter extends BaseAdapter {
    List<CommodityBean> dList;
    Activity activity;
    CommodityBean dBean;
    /**
     * One static options object is shared by every instance of this adapter.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();


    public ConfirmshopcartorderAdapter(List<CommodityBean> dList, Activity activity) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.item_confirmshopcartorder, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.iv_commodity = convertView.findViewById(R.id.iv_commodity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);

        viewHolder.tv_name.setText(dBean.getName());
        // Price and quantity are concatenated as returned, with no formatting; e.g. price 12.5 and
        // num 2 show "¥12.5" and the quantity label followed by 2.
        viewHolder.tv_money.setText("¥"+dBean.getPrice());
        viewHolder.tv_num.setText("数量×" + dBean.getNum());

        viewHolder.iv_commodity.setTag(dBean.getId());
        // The default image is set before any load, so a recycled row never shows the previous
        // item's picture while the new one loads.
        viewHolder.iv_commodity.setImageResource(R.drawable.moren2);
        // The tag is set to the item id just above, so the load runs whenever the id and image are
        // non-null; backslashes in the path become "//".
        if (viewHolder.iv_commodity.getTag() != null && viewHolder.iv_commodity.getTag().equals(dBean.getId()) && dBean.getImage() != null) {
            ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImage().replace("\\", "//"), viewHolder.iv_commodity, mOptions);
        }
        return convertView;
    }


    public class ViewHolder {
        TextView tv_name;
        TextView tv_money;
        TextView tv_num;
        ImageView iv_commodity;
    }
}
