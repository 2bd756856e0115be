/*
 * Shows the user's post comments in a pull-to-refresh list, fetched page by page from the shared
 * request object using the stored token. initActions builds two queue items and runs the first
 * one. The first item reloads page one, and the second appends the next page. The list's refresh
 * and load-more gestures re-run these items. Both items use postlist to pass fetched rows to the
 * view update, and offset records how many comments are already on screen.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MymessagePostcommentAdapter;
import com.jd.maikangyishengapp.bean.PostCommentBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 * @ClassName: MymessageActivity
 *
 */
public class MymessageActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView img_no;
	private RelativeLayout back_layout;
	private TextView title_name;
	private AbPullListView lv_main;

	private MymessagePostcommentAdapter postAdapter;
	/**
	 * Holds the raw page from the last fetch; each item's get writes it, and that item's update
	 * reads and then empties it.
	 */
	private List<PostCommentBean> postlist;
	private AbTaskQueue mAbTaskQueue = null; // <-设置队列
	/**
	 * Backing list handed to every adapter built here; a refresh empties it and a load-more
	 * appends to it.
	 */
	private ArrayList<PostCommentBean> postNewsList = new ArrayList<PostCommentBean>();
	private int limit = 10;
	/**
	 * Count of comments already shown, used as the start position of the next load-more request.
	 */
	private int offset = 0;
	/**
	 * item1 reloads the first page and item2 appends the next; both are created in initActions
	 * before anything executes them.
	 */
	AbTaskItem item1, item2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_mymessage);
		initViews();
	}

	@Override
	protected void initViews()
	{
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("评论");
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		img_no = (ImageView) findViewById(R.id.img_no);
		initEvents();
	}

	@Override
	protected void initEvents()
	{
		back_layout.setOnClickListener(this);

		initActions();
	}

	@Override
	protected void initActions()
	{
		// Without a network nothing is wired: the list listener and both items are set up only on
		// this branch.
		if (AbAppUtil.isNetworkAvailable(this))
		{
			// The listener reads item1 and item2 only when a gesture fires, so it can be attached
			// before they are built; they must exist before the execute below.
			refreshListView();
			getRefreshData();
			getMoreList();
			mAbTaskQueue.execute(item1);

		}
		else
		{
			showToast("亲，请检查您的网络设置");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 列表分页显示
	 */
	private void refreshListView()
	{
		lv_main.setAbOnListViewListener(new AbOnListViewListener()
		{
			public void onRefresh()
			{
				mAbTaskQueue.execute(item1);
			}

			public void onLoadMore()
			{
				mAbTaskQueue.execute(item2);
			}
		});
	}

	/**
	 * 获取刷新数据刷新列表
	 */
	private void getRefreshData()
	{

		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener()
		{
			public void get()
			{
				postlist = MaikangyishengApplication.cRequest.get_POSTCOMMENT(MaikangyishengApplication.preferences
						.getString("token"), limit, 0);
			}

			public void update()
			{
				// Cleared before the check so that a reload returning nothing also empties the
				// shown list.
				postNewsList.clear();
				if (postlist != null && postlist.size() > 0)
				{
					img_no.setVisibility(View.GONE);
					postNewsList.addAll(postlist);
					// After a reload of up to limit rows, e.g. 10, the next load-more asks from
					// offset 10.
					offset = postlist.size();
					postAdapter = new MymessagePostcommentAdapter(postNewsList, MymessageActivity.this);
					lv_main.setAdapter(postAdapter);
					// addAll copied the references, so emptying postlist leaves postNewsList
					// intact for the adapter.
					postlist.clear();
				}
				else
				{
					img_no.setVisibility(View.VISIBLE);
					// An adapter is still attached over the now-empty list so no stale rows stay
					// visible.
					postAdapter = new MymessagePostcommentAdapter(postNewsList, MymessageActivity.this);
					lv_main.setAdapter(postAdapter);
				}
				lv_main.stopRefresh();
			}
		};
	}
	/**
	 * 获取更多数据添加到列表
	 */
	private void getMoreList()
	{

		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener()
		{

			public void get()
			{
				postlist = MaikangyishengApplication.cRequest.get_POSTCOMMENT(MaikangyishengApplication.preferences
						.getString("token"), limit, offset);

			}

			public void update()
			{
				if (postlist != null && postlist.size() > 0)
				{
					postNewsList.addAll(postlist);
					postAdapter = new MymessagePostcommentAdapter(postNewsList, MymessageActivity.this);
					lv_main.setAdapter(postAdapter);
					// Selection uses the old count, so the list scrolls to the first new row; e.g.
					// with 10 shown and 10 fetched it jumps to row 10, then offset becomes 20.
					lv_main.setSelection(offset);
					offset = postNewsList.size();
					postlist.clear();
				}
				else
				{
					showToast("没有更多了");
				}
				lv_main.stopLoadMore();
			}

		};
	}
}
