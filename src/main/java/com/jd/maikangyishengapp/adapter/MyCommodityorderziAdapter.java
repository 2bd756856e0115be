/*
 * Binds the items of one order to rows showing name, quantity, image and an evaluation button. The
 * status and order id come from the parent adapter and are the same for all rows. The button shows
 * only when the status is "3", and each item's evaluate value decides whether tapping it opens
 * CommodityevaluationActivity or the row shows a fixed label with no listener.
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
import com.jd.maikangyishengapp.activity.CommodityevaluationActivity;
import com.jd.maikangyishengapp.bean.CommodityBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommodityorderziAdapter extends BaseAdapter{
    /**
     * Static, so every instance shares one options object; images are cached in memory and on
     * disk.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    List<CommodityBean> dList;
    Activity activity;

    /**
     * Order status and order id passed in by the parent adapter; the status must be non-null,
     * since getView calls equals on it.
     */
    String states,orderid;
    /**
     * Bean of the current row; click handlers read dList by position instead, since this field is
     * overwritten on each bind.
     */
    CommodityBean dBean;

    public MyCommodityorderziAdapter(List<CommodityBean> mList,
                                     Activity activity, String states,String orderid) {
        this.dList = mList;
        this.activity = activity;
        this.states = states;
        this.orderid = orderid;
    }


    @Override
    public int getCount() {
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.item_mycommodityorderzi, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);

            viewHolder.tv_operation = (TextView) view.findViewById(R.id.tv_operation);
            // The label as inflated is saved once per view, so each later bind has the original
            // text to put back.
            viewHolder.tv_operation.setTag(viewHolder.tv_operation.getText());


            viewHolder.iv_commodity = (ImageView) view.findViewById(R.id.iv_commodity);

            viewHolder.ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
        viewHolder.tv_money.setText("数量×"+dBean.getCommodityNum());


        // The placeholder is set first so a recycled view does not keep the previous item's
        // picture while loading. The tag was just set to the id, so the check passes whenever the
        // id is non-null; a null id or null image leaves the placeholder.
        viewHolder.iv_commodity.setTag(dBean.getId());
        viewHolder.iv_commodity.setImageResource(R.drawable.moren2);
        if(viewHolder.iv_commodity.getTag()!=null&&viewHolder.iv_commodity.getTag().equals(dBean.getId())){
            // Each backslash in the image path becomes "//" before it is appended to the fixed
            // server prefix; for example "a\b.jpg" becomes "a//b.jpg".
            if(dBean.getImage()!=null)
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImage().replace("\\","//"), viewHolder.iv_commodity, mOptions);
        }
        // Only status "3" shows the per-item evaluation button.
        if(states.equals("3")){
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_operation.setVisibility(View.GONE);
        }
        // An empty evaluate value and any value other than "1" both open the evaluation screen. On
        // "1" the listener is cleared, and tv_operation is first restored to its inflated label.
        viewHolder.tv_operation.setText((CharSequence) viewHolder.tv_operation.getTag());
        if(TextUtils.isEmpty(dBean.getEvaluate())){
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's id, image and name plus the order id; request code 1 sends
                    // the result to the hosting activity's onActivityResult.
                    Intent intent = new Intent(activity, CommodityevaluationActivity.class);
                    intent.putExtra("id", dList.get(position).getId());
                    intent.putExtra("image",dList.get(position).getImage());
                    intent.putExtra("name",dList.get(position).getName());
                    intent.putExtra("orderid",orderid);
                    activity.startActivityForResult(intent,1);
                }
            });
        }else if(dBean.getEvaluate().equals("1")){
            viewHolder.ll_operation.setOnClickListener(null);
            viewHolder.tv_operation.setText("已评价");
        }else{
            viewHolder.ll_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommodityevaluationActivity.class);
                    intent.putExtra("id", dList.get(position).getId());
                    intent.putExtra("image",dList.get(position).getImage());
                    intent.putExtra("name",dList.get(position).getName());
                    intent.putExtra("orderid",orderid);
                    activity.startActivityForResult(intent,1);
                }
            });
        }
        return view;
    }
    public class ViewHolder {
        TextView tv_name,tv_money,tv_operation;
        LinearLayout ll_operation;
        ImageView iv_commodity;

    }
}
