/*
 * Shows a shopping category browser. The left list holds the top-level categories; the right list
 * holds one row per child of the selected category, and each row embeds a recycler of that child's
 * own children as tappable chips. loaddata fetches the tree into projectlist, copies it into
 * mNewsList for the left adapter, and loads the first category's children into plist for the right
 * adapter. A left tap swaps plist for that category's children; a chip tap records the chip in
 * goodatlist and opens the search screen with its id. After each rebuild,
 * setListViewHeightBasedOnChildren sizes lv_main to its full content height.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.GoodstypeAdapter;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.GoodtypeBean;
import com.jd.maikangyishengapp.bean.GoodtypeziBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.MkLayoutManager;
import com.jd.maikangyishengapp.view.MkRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**商品分类
 */

public class CommodityclassificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private RelativeLayout back_right;
    private ImageView top_right;
    private ListView lv_section;
    private GoodstypeAdapter hAdapter;
    /**
     * Backing list of hAdapter; it is cleared and refilled on each load rather than replaced.
     */
    private ArrayList<GoodtypeBean> mNewsList=new ArrayList<>();
    /**
     * One list shared by every CategoryAdapter this activity creates; it is refilled in place with
     * the children of the selected left category.
     */
    private ArrayList<GoodtypeziBean> plist=new ArrayList<>();
    private ListView lv_main;
    /**
     * Raw fetch result; left-list positions index into it directly, so it must match the left
     * adapter's order.
     */
    private List<GoodtypeBean> projectlist;
    private CategoryAdapter categorygoodsAdapter;
    private LinearLayout ll_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commodityclassification);

        initViews();

    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("迈康商城");
        back_right = (RelativeLayout) findViewById(R.id.back_right);
        back_right.setVisibility(View.VISIBLE);
        top_right = (ImageView) findViewById(R.id.top_right);
        top_right.setImageResource(R.drawable.icon_car);
        lv_section = (ListView) findViewById(R.id.lv_section);
        lv_main = (ListView) findViewById(R.id.lv_main);
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        // The load is started before initEvents attaches the listeners.
        loadingData();
        initEvents();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        back_right.setOnClickListener(this);
        lv_section.setOnItemClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.lv_section:
                hAdapter.setDefSelect(position);

                // Clearing first makes the right side show only the tapped category's children
                // instead of adding to the previous ones.
                plist.clear();
                plist.addAll(projectlist.get(position).getChildShoppingType());

                // A new adapter is built over the same plist, so every row, and with it each
                // embedded recycler, is inflated again.
                categorygoodsAdapter = new CategoryAdapter(plist, CommodityclassificationActivity.this);
                lv_main.setAdapter(categorygoodsAdapter);

                // Needed after each adapter swap because the row count and row heights change with
                // the selected category.
                setListViewHeightBasedOnChildren(lv_main,categorygoodsAdapter);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.back_right:
                Intent intent = new Intent(CommodityclassificationActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            projectlist = MaikangyishengApplication.cRequest.get_Categorygoods();
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {

            // Clearing before addAll keeps a repeated load from duplicating the left list.
            mNewsList.clear();
            if (projectlist != null && projectlist.size() > 0) {
                ll_no.setVisibility(View.GONE);
                mNewsList.addAll(projectlist);
                // The first category's children are shown on the right by default, to match the
                // initial left selection.
                plist.addAll(projectlist.get(0).getChildShoppingType());

                // An existing hAdapter already wraps mNewsList, which was just refilled, so it is
                // only set on the list again.
                if (hAdapter != null) {
                    lv_section.setAdapter(hAdapter);
                } else {
                    hAdapter = new GoodstypeAdapter(mNewsList, CommodityclassificationActivity.this);
                    lv_section.setAdapter(hAdapter);
                }

                categorygoodsAdapter = new CategoryAdapter(plist, CommodityclassificationActivity.this);
                lv_main.setAdapter(categorygoodsAdapter);
                setListViewHeightBasedOnChildren(lv_main,categorygoodsAdapter);
            } else {
                // An empty or null result shows the "no data" layout; the right list keeps
                // whatever it held before.
                ll_no.setVisibility(View.VISIBLE);
            }

            return true;
        }
    }

    /**
     * Holds at most the single chip tapped last; each tap replaces the list. While it is empty, no
     * chip is highlighted.
     */
    private ArrayList<BookBean> goodatlist=new ArrayList<>();

    /**
     * Right-list adapter: each row shows a second-level category's name above a recycler of its
     * children.
     */
    public class CategoryAdapter extends BaseAdapter {

        private Context context;

        List<GoodtypeziBean> anotherlist;
        GoodtypeziBean anotherBean;

        DAdapter diseasechildryadapter;

        public CategoryAdapter(List<GoodtypeziBean> _list, Context _context) {
            this.context = _context;
            this.anotherlist = _list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return anotherlist == null ? 0 : anotherlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return anotherlist == null ? 0 : anotherlist.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {

            // A new row is inflated on every call, and the recycled view is ignored.
            // setListViewHeightBasedOnChildren measures rows built the same way.
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_disease, null);

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

            MkRecyclerView rc_main = (MkRecyclerView) view.findViewById(R.id.rc_main);

            MkLayoutManager manager = new MkLayoutManager(true);
            rc_main.setLayoutManager(manager);
            rc_main.setItemAnimator(new DefaultItemAnimator());

            // Overwritten on every getView call, so it holds only the row being built.
            anotherBean = anotherlist.get(position);
            tv_name.setText(anotherBean.getName());

            if (anotherlist.get(position).getChildShoppingType() != null && anotherlist.get(position).getChildShoppingType().size() > 0) {
                diseasechildryadapter = new DAdapter(anotherlist.get(position).getChildShoppingType(), CommodityclassificationActivity.this);
                rc_main.setAdapter(diseasechildryadapter);
            } else {
                // Reached when the children list is null or empty; DAdapter then gets that same
                // value, and getItemCount counts a null list as empty.
                diseasechildryadapter = new DAdapter(anotherBean.getChildShoppingType(), CommodityclassificationActivity.this);
                rc_main.setAdapter(diseasechildryadapter);
            }


            return view;
        }
    }

    /**
     * Sums the measured height of every row, plus one divider between each pair of rows, and
     * writes the total as the list's fixed height. For example, 3 rows of 120 px with a 2 px
     * divider give 360 + 2 × 2 = 364 px. The list must already have layout params, such as those
     * it gets when inflated from XML.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, Adapter adapter) {
        if (adapter != null) {
            int totalHeight = 0;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = adapter.getView(i, null, listView);
                // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height,
                // unconstrained by the list's width.
                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Adapter for the chips inside one right-list row, with one chip per category in listLabel.
     */
    public class DAdapter extends RecyclerView.Adapter<DAdapter.LabelHolder> {

        private Context mContext;
        Activity activity;
        private List<GoodtypeziBean> listLabel;


        public class LabelHolder extends RecyclerView.ViewHolder {
            TextView tv_name;

            public LabelHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        public DAdapter(List<GoodtypeziBean> dList, Context mContext) {
            this.mContext = mContext;
            this.listLabel = dList;
        }

        @Override
        public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.rc_item_disease, parent, false);
            return new LabelHolder(view);
        }

        @Override
        public void onBindViewHolder(LabelHolder holder, int position) {
            holder.itemView.setTag(position);
            final GoodtypeziBean model = listLabel.get(position);

            // Three spaces on each side pad the name inside the chip background.
            holder.tv_name.setText("   "+model.getName()+"   ");

            //已选中的分类高亮显示
            if (goodatlist.size() > 0) {
                // Each pass overwrites the style, so the last entry of goodatlist decides it. The
                // click handler keeps that list to a single entry, which is the tapped chip.
                for (int i = 0; i < goodatlist.size(); i++) {
                    if (goodatlist.get(i).getId().equals(model.getId())) {
                        holder.tv_name.setBackgroundResource(R.drawable.btn_diseaseyellow);
                        holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        holder.tv_name.setBackgroundResource(R.drawable.btn_disease);
                        holder.tv_name.setTextColor(Color.parseColor("#333333"));
                    }
                }
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.btn_disease);
                holder.tv_name.setTextColor(Color.parseColor("#333333"));
            }


            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new list holding only this chip replaces the old selection, so only one
                    // chip is highlighted at a time.
                    goodatlist = new ArrayList<BookBean>();

                    BookBean bean = new BookBean();
                    bean.setId(model.getId());
                    bean.setBookname(model.getName());
                    goodatlist.add(bean);
                    // Setting the same adapter again rebuilds every row and chip, so the highlight
                    // moves to the new selection.
                    lv_main.setAdapter(categorygoodsAdapter);

                    Intent intent=new Intent(CommodityclassificationActivity.this,CommoditysearchActivity.class);
                    // The search screen receives the chip's category id as the "id" extra.
                    intent.putExtra("id",model.getId());
                    startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list reports no chips.
            return listLabel == null ? 0 : listLabel.size();
        }

        //删除Item
        public void deleteItem(int position) {
            // The removal is announced before listLabel changes. The range update then starts at
            // position, with a count equal to the list's new size.
            notifyItemRemoved(position);
            listLabel.remove(position);
            notifyItemRangeChanged(position, getItemCount());
        }

        //添加Item
        public void addItem(int position, GoodtypeziBean model) {
            // The insertion is announced before the model is added. The following range update has
            // the same start and size as in deleteItem.
            notifyItemInserted(position);
            listLabel.add(position, model);
            notifyItemRangeChanged(position, getItemCount());
        }

        //刷新Item
        public void refreshItem(int position) {
            notifyItemChanged(position);
        }
    }
}
