package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 日记、评价里的图片宫格
 */
public class DiaryimgGridviewAdapter extends BaseAdapter {
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	List<BannerBean> dList;
	Activity activity;

	public DiaryimgGridviewAdapter(List<BannerBean> dList, Activity activity) {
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_diaryimg, null);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		iv_img.setImageResource(R.drawable.moren3);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dList.get(position).getPicture().replace("\\", "//"), iv_img, mOptions);
		return convertView;
	}
}
