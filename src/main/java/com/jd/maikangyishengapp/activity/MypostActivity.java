/*
 * Lists the user's posts under two tabs and fetches them page by page from the request object
 * using the stored token. Type "0" is shown in lv_main and type "1" in lv_post. It also lets the
 * user follow or unfollow a post's author. Both tabs share mNewsList, offset, limit and the two
 * queue items. Switching tab therefore clears the shared list and rebuilds and reruns the items
 * for the new type. Follow and unfollow run through a progress-dialog task, and on the expected
 * success code they reload the current tab.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.MypostAdapter;
import com.jd.maikangyishengapp.bean.PostBean;
import com.jd.maikangyishengapp.task.AbTaskItem;
import com.jd.maikangyishengapp.task.AbTaskListener;
import com.jd.maikangyishengapp.task.AbTaskQueue;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.AbOnListViewListener;
import com.jd.maikangyishengapp.view.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帖子
 * 
 * @ClassName: MypostActivity
 * 
 */
public class MypostActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		MypostAdapter.ONCLICK
{
	private RelativeLayout back_layout;
	private TextView title_name;
	private LinearLayout ll_tab1, ll_tab2,ll_mypost,ll_post;
	private TextView tv_tab1_, tv_tab2_;
	private AbPullListView lv_main;
	private MypostAdapter hAdapter;
	private AbPullListView lv_post;
	private MypostAdapter postAdapter;
	/**
	 * Holds the raw page from the last fetch; written by an item's get and read, then emptied, by
	 * its update.
	 */
	private List<PostBean> postlist;
	private AbTaskQueue mAbTaskQueue = null; // <-设置队列
	/**
	 * Shared backing list for whichever tab is showing; both adapters are built over it.
	 */
	private ArrayList<PostBean> mNewsList = new ArrayList<PostBean>();
	/**
	 * Page size. onclIck raises it to the number of loaded rows, and tab changes and pulls on
	 * lv_post set it back to 10.
	 */
	private int limit = 10;
	/**
	 * Number of rows already loaded, used as the start of the next load-more request.
	 */
	private int offset = 0;
	/**
	 * "0" selects the lv_main tab and "1" the lv_post tab; the items read it when they run, so a
	 * tab change takes effect on the next execute.
	 */
	private String type = "0";
	/**
	 * Set by onclIck and sent by the follow and unfollow tasks.
	 */
	private String authorid;
	private String author_type;
	AbTaskItem item1, item2;
	private ImageView img_no;
	private ImageView img_postno;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAbTaskQueue = AbTaskQueue.getInstance();
		setContentView(R.layout.activity_mypost);
		initViews();
	}

	@Override
	protected void initViews()
	{
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的帖子");
		ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
		tv_tab1_ = (TextView) findViewById(R.id.tv_tab1_);
		tv_tab2_ = (TextView) findViewById(R.id.tv_tab2_);
		img_no = (ImageView) findViewById(R.id.img_no);
		img_postno = (ImageView) findViewById(R.id.img_postno);
		lv_main = (AbPullListView) findViewById(R.id.lv_main);
		lv_post = (AbPullListView) findViewById(R.id.lv_post);
		
		ll_mypost=(LinearLayout) findViewById(R.id.ll_mypost);
		ll_post=(LinearLayout) findViewById(R.id.ll_post);
		
		initEvents();
	}

	@Override
	protected void initEvents()
	{
		back_layout.setOnClickListener(this);
		ll_tab1.setOnClickListener(this);
		ll_tab2.setOnClickListener(this);
		lv_main.setOnItemClickListener(this);
		lv_post.setOnItemClickListener(this);
		
		initActions();
	}

	@Override
	protected void initActions()
	{
		// Without a network, the list listeners and both items are set up only on this branch.
		if (AbAppUtil.isNetworkAvailable(this))
		{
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
		// setTitleBg both swaps the visible panel and reloads the data for the new type.
		case R.id.ll_tab1:
			type = "0";
			setTitleBg(type);
			break;
		case R.id.ll_tab2:
			type = "1";
			setTitleBg(type);
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Opens the detail screen for the clicked post, passing its id under the key "id".
		Intent intent = new Intent(this, PostdetaialActivity.class);
		intent.putExtra("id", mNewsList.get(position - 1).getId());
		startActivity(intent);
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
		// Unlike on lv_main, pulls on lv_post first restore limit to 10, undoing any raised limit
		// left by onclIck.
		lv_post.setAbOnListViewListener(new AbOnListViewListener()
		{
			public void onRefresh()
			{
				limit = 10;
				mAbTaskQueue.execute(item1);
			}

			public void onLoadMore()
			{
				limit = 10;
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
				postlist = MaikangyishengApplication.cRequest.get_MYPOST(MaikangyishengApplication.preferences
						.getString("token"), limit, 0, type);
			}

			public void update()
			{
				// Clearing and notifying first makes both lists drop old rows, even when the fetch
				// returned nothing.
				mNewsList.clear();
				notifyAdapters();
				// Results go to the panel of the current type: lv_main and img_no for "0", lv_post
				// and img_postno otherwise.
				if (type.equals("0"))
				{
					if (postlist != null && postlist.size() > 0)
					{
						img_no.setVisibility(View.GONE);
						mNewsList.addAll(postlist);
						offset = postlist.size();
						hAdapter = new MypostAdapter(mNewsList, MypostActivity.this, type, MypostActivity.this);
						lv_main.setAdapter(hAdapter);
						postlist.clear();
					}
					else
					{
						img_no.setVisibility(View.VISIBLE);
					}
					lv_main.stopRefresh();
				}
				else
				{
					if (postlist != null && postlist.size() > 0)
					{
						img_postno.setVisibility(View.GONE);
						mNewsList.addAll(postlist);
						offset = postlist.size();
						// On the lv_post tab an existing adapter already wraps mNewsList, so only
						// the first load creates and attaches one.
						if (postAdapter != null)
						{
							postAdapter.notifyDataSetChanged();
						}
						else
						{
							postAdapter = new MypostAdapter(mNewsList, MypostActivity.this, type, MypostActivity.this);
							lv_post.setAdapter(postAdapter);
						}
						postlist.clear();
					}
					else
					{
						img_postno.setVisibility(View.VISIBLE);
					}
					lv_post.stopRefresh();
				}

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
				postlist = MaikangyishengApplication.cRequest.get_MYPOST(MaikangyishengApplication.preferences
						.getString("token"), limit, offset, type);

			}

			public void update()
			{
				if (type.equals("0"))
				{
					if (postlist != null && postlist.size() > 0)
					{
						mNewsList.addAll(postlist);
						hAdapter = new MypostAdapter(mNewsList, MypostActivity.this, type, MypostActivity.this);
						lv_main.setAdapter(hAdapter);
						// Scrolls to the first new row using the old count; e.g. with 10 shown and
						// 10 fetched it jumps to row 10, then offset becomes 20.
						lv_main.setSelection(offset);
						offset = mNewsList.size();
						postlist.clear();
					}
					else
					{
						showToast("没有更多了");
					}
					lv_main.stopLoadMore();
				}
				else
				{
					if (postlist != null && postlist.size() > 0)
					{
						mNewsList.addAll(postlist);
						postAdapter = new MypostAdapter(mNewsList, MypostActivity.this, type, MypostActivity.this);
						lv_post.setAdapter(postAdapter);
						// Same as the lv_main branch: the adapter is rebuilt, the list jumps to
						// the old end, and offset grows to the full count.
						lv_post.setSelection(offset);
						offset = mNewsList.size();
						postlist.clear();
					}
					else
					{
						showToast("没有更多了");
					}
					lv_post.stopLoadMore();
				}
			}

		};
	}

	/**
	 * Highlights the chosen tab and shows its panel, then clears the shared rows, resets limit to
	 * 10 and reruns initActions so item1 fetches for the new type. A value other than "0" or "1"
	 * changes no styling but still clears and reloads.
	 */
	private void setTitleBg(String type)
	{
		if (type.equals("0"))
		{
			ll_tab1.setBackgroundResource(R.drawable.btn_tab2layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab3layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.brownBE8D38));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.black333333));
			
			ll_mypost.setVisibility(View.VISIBLE);
			ll_post.setVisibility(View.GONE);
		}
		else if (type.equals("1"))
		{
			ll_tab1.setBackgroundResource(R.drawable.btn_tab3layer);
			ll_tab2.setBackgroundResource(R.drawable.btn_tab2layer);
			tv_tab1_.setTextColor(tv_tab1_.getResources().getColor(R.color.black333333));
			tv_tab2_.setTextColor(tv_tab2_.getResources().getColor(R.color.brownBE8D38));
			
			ll_mypost.setVisibility(View.GONE);
			ll_post.setVisibility(View.VISIBLE);
		}
		mNewsList.clear();
		notifyAdapters();
		limit = 10;

		initActions();
	}

	private void notifyAdapters()
	{
		if (hAdapter != null)
		{
			hAdapter.notifyDataSetChanged();
		}
		if (postAdapter != null)
		{
			postAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onclIck(int position)
	{
		// Stores the author for the follow task and toggles on the row's follow flag: not followed
		// calls follow, followed calls unfollow.
		authorid = mNewsList.get(position).getAuthorid();
		author_type = mNewsList.get(position).getAuthor_type();
		// The reload after a successful change fetches limit rows from offset 0, so the list keeps
		// its length; e.g. with 25 rows loaded, limit becomes 25 and 25 rows are refetched.
		limit = mNewsList.size();
		if (!mNewsList.get(position).getbFollow())
		{
			follow();
		}
		else
		{
			unfollow();
		}

	}
	private void follow()
	{
		// Without a network only a toast appears; authorid and the raised limit stay as set.
		if (AbAppUtil.isNetworkAvailable(this))
		{
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new follow(), "正在加载...");
		}
		else
		{
			showToast("亲，请检查您的网络设置");
		}
	}
	private void unfollow()
	{
		if (AbAppUtil.isNetworkAvailable(this))
		{
			ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
			tDialog.Run(this, new unfollow(), "正在加载...");
		}
		else
		{
			showToast("亲，请检查您的网络设置");
		}
	}

	/**
	 * TaskMain sends the unfollow request and keeps the raw response in json for OnTaskDone.
	 */
	class unfollow implements ThreadWithProgressDialogTask
	{
		String json;

		@Override
		public boolean TaskMain()
		{
			
			json = MaikangyishengApplication.cRequest.delete_UNFOLLOW(MaikangyishengApplication.preferences
					.getString("token"),authorid,author_type);

			return true;
		}

		@Override
		public boolean OnTaskDismissed()
		{
			return false;
		}

		@Override
		public boolean OnTaskDone()
		{
			try
			{
				// A null or empty response shows a toast. Code "204" reloads the tab through
				// initActions, and any other code shows the server's message. A malformed body
				// only prints the stack trace.
				if (json != null && !json.equals(""))
				{
					String message = new JSONObject(json).optString("message");
					if (new JSONObject(json).optString("code").equals("204"))
					{
						initActions();
					}
					else
					{
						showToast(message);
					}
				}
				else
				{
					showToast("亲，没有数据哦");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			return true;
		}
	}
	
	/**
	 * Same shape as unfollow, but it posts a follow request and treats code "201" as success.
	 */
	class follow implements ThreadWithProgressDialogTask
	{
		String json;

		@Override
		public boolean TaskMain()
		{
			
			json = MaikangyishengApplication.cRequest.post_FOLLOW(MaikangyishengApplication.preferences
					.getString("token"),authorid,author_type);

			return true;
		}

		@Override
		public boolean OnTaskDismissed()
		{
			return false;
		}

		@Override
		public boolean OnTaskDone()
		{
			try
			{
				// A null or empty response shows a toast. Code "201" reloads through initActions,
				// and any other code shows the server's message.
				if (json != null && !json.equals(""))
				{
					String message = new JSONObject(json).optString("message");
					if (new JSONObject(json).optString("code").equals("201"))
					{
						initActions();
					}
					else
					{
						showToast(message);
					}
				}
				else
				{
					showToast("亲，没有数据哦");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes the screen and returns false, reporting the event as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}

	}
}
