/*
 * Shows a list of goods categories, each row pairing a parent category name with a nested
 * horizontal-or-vertical MkRecyclerView of its child categories. getView builds or reuses a row
 * through ViewHolder, then hands the current item's child list to a fresh CategorygoodsziAdapter.
 * Tapping a child opens CommoditysearchActivity with that child's id, so the search screen is
 * driven by the child category picked here.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.CommoditysearchActivity;
import com.jd.maikangyishengapp.bean.GoodtypeziBean;
import com.jd.maikangyishengapp.view.MkLayoutManager;
import com.jd.maikangyishengapp.view.MkRecyclerView;

import java.util.List;

public class CategorygoodsAdapter extends BaseAdapter {
    private Categorygoodzi2Adapter rchilddiseaseAdapter;
    /**
     * Reassigned on every getView call, so it only ever holds the child adapter of the most
     * recently bound row.
     */
    private CategorygoodsziAdapter categorygoodsziadapter;
    GoodtypeziBean dBean;
    /**
     * 定义的集合
     */
    List<GoodtypeziBean> dList;
    /**
     * 设置上下文
     */
    Activity activity;

    public CategorygoodsAdapter(List<GoodtypeziBean> dList, Activity activity) {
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
        // Row views are inflated once and recycled; the nested list's layout manager and animator
        // are set up only on inflation, so reused rows keep them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_categorygoods, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.rc_main = (MkRecyclerView) convertView.findViewById(R.id.rc_main);
            MkLayoutManager manager2 = new MkLayoutManager(true);
            viewHolder.rc_main.setLayoutManager(manager2);
            viewHolder.rc_main.setItemAnimator(new DefaultItemAnimator());
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        dBean = dList.get(position);
        //商品分类父名称
        viewHolder.tv_name.setText(dList.get(position).getName());
        //商品分类子数据
        if (dList.get(position).getChildShoppingType() != null && dList.get(position).getChildShoppingType().size() > 0) {
            // A new child adapter is built on each bind, so a recycled row never shows the
            // previous category's children.
            categorygoodsziadapter = new CategorygoodsziAdapter(dList.get(position).getChildShoppingType(), activity);
            viewHolder.rc_main.setAdapter(categorygoodsziadapter);
            categorygoodsziadapter.setOnItemClickListener(new DiseasechildryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int postion2) {
                    Intent intent = new Intent(activity, CommoditysearchActivity.class);
                    // The child id is read from the list again at click time, so it reflects
                    // whatever dList holds when the tap happens, not when the row was bound.
                    intent.putExtra("id", dList.get(position).getChildShoppingType().get(postion2).getId());
                    activity.startActivity(intent);
                }
            });
        } else {
            // A null or empty child list still gets an adapter;
            // CategorygoodsziAdapter.getItemCount returns 0 for null, which clears any children
            // left from a recycled row.
            categorygoodsziadapter = new CategorygoodsziAdapter(dList.get(position).getChildShoppingType(), activity);
            viewHolder.rc_main.setAdapter(categorygoodsziadapter);
        }

        return convertView;
    }

    public class ViewHolder {
        /**
         * 标题
         */
        TextView tv_name;
        MkRecyclerView rc_main;
    }

}
