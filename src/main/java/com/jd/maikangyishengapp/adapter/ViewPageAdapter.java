/*
 * Pager adapter whose pages are prebuilt Views. instantiateItem attaches the view at a position
 * and returns it as the page key, and isViewFromObject matches keys by identity. destroyItem
 * detaches the view but leaves it in the list, so it can be added again later.
 */
package com.jd.maikangyishengapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jd.maikangyishengapp.bean.BannerBean;

import java.util.List;

/**
 * 商品详情的图片轮播：每页一张已建好的图片
 */
public class ViewPageAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPageAdapter(Context context, List<View> views, List<BannerBean> list, int type) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view must have no parent when it is added, so destroyItem has to have removed it
		// before the page comes back.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
