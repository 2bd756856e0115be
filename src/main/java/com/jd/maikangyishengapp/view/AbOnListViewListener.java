/*
 * Callbacks that PullHelper fires when a refresh or page load starts.
 */
package com.jd.maikangyishengapp.view;

/**
 * 列表下拉刷新和加载更多的回调
 */
public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();
}
