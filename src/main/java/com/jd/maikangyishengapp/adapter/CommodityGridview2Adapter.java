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

/**
 * 商品详情页下方的推荐商品宫格：图片、名称、价格
 */
public class CommodityGridview2Adapter extends BaseAdapter {
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	List<CommodityBean> dList;
	Activity activity;

	public CommodityGridview2Adapter(List<CommodityBean> dList, Activity activity) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_commodity, null);
			viewHolder.iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommodityBean dBean = dList.get(position);
		viewHolder.tv_name.setText(dBean.getName());
		viewHolder.tv_money.setText("¥" + DoubletostringUtils.doubletostring(Double.parseDouble(dBean.getPrice())));
		viewHolder.iv_commodity.setImageResource(R.drawable.moren4);
		if (dBean.getImage() != null) {
			ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImage().replace("\\", "//"), viewHolder.iv_commodity, mOptions);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_commodity;
		TextView tv_name;
		TextView tv_money;
	}
}
