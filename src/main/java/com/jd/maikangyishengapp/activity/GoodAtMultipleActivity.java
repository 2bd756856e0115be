/*
 * Multi-select version of the project picker: the left category list and the data loading work as
 * in the single-select screen. Here each right-hand row shows a category's child items as tappable
 * chips in a nested RecyclerView. goodatlist holds the current picks as id/name pairs. initViews
 * seeds it from the comma-joined goodatids and goodAtnames extras; each chip paints itself
 * selected when its id is in the list, and taps add or remove entries. The right title-bar button
 * joins the picks back into comma-separated strings and returns them with result code 101.
 */
package com.jd.maikangyishengapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.adapter.ProjectcollectionAdapter;
import com.jd.maikangyishengapp.bean.BookBean;
import com.jd.maikangyishengapp.bean.DiseaseBean;
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.jd.maikangyishengapp.view.MkLayoutManager;
import com.jd.maikangyishengapp.view.MkRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GoodAtMultipleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back_layout;
    private TextView title_name;
    private RelativeLayout rl_right;
    private ListView lv_section;
    private ListView lv_main;
    private ProjectcollectionAdapter hAdapter;
    private GoodAtMultipAdapter diseaseAdapter;
    private ArrayList<DiseaseBean> mNewsList = new ArrayList<DiseaseBean>();
    /**
     * Children of the selected category; diseaseAdapter is built on this instance, so it is
     * changed in place, never reassigned.
     */
    private ArrayList<DiseaseSecondBean> plist = new ArrayList<DiseaseSecondBean>();
    private List<DiseaseBean> projectlist;

    private String goodatids;
    private String goodAtnames;
    /**
     * Current picks, read and edited by the inner chip adapter through the enclosing activity, so
     * picks persist while the user switches categories. Their order follows the seeding, then the
     * taps.
     */
    private ArrayList<BookBean> goodatlist = new ArrayList<BookBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodat);
        initViews();
    }

    @Override
    protected void initViews() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("擅长项目");
        rl_right = (RelativeLayout)findViewById(R.id.rl_right);
        lv_section = (ListView) findViewById(R.id.lv_section);
        lv_main = (ListView) findViewById(R.id.lv_main);
        // Ids and names pair by index; for example, "3,7" with "A,B" gives beans (3,A) and (7,B).
        // Whenever the ids are non-empty, goodAtnames must be non-null and split into at least as
        // many parts as the ids.
        String goodatids = getIntent().getStringExtra("goodatids");
        String goodAtnames = getIntent().getStringExtra("goodAtnames");
        if (!TextUtils.isEmpty(goodatids)) {
            // Replaces the initial empty list; with no incoming ids the picks start empty.
            goodatlist = new ArrayList<BookBean>();
            String [] strs = goodatids.split(",");
            String [] strsname = goodAtnames.split(",");
            for (int i = 0; i < strs.length; i++) {
                BookBean bean = new BookBean();
                bean.setId(strs[i]);
                bean.setBookname(strsname[i]);
                goodatlist.add(bean);
            }
        }
        initEvents();
        loadingData();
    }

    @Override
    protected void initEvents() {
        back_layout.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        lv_section.setOnItemClickListener(this);
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                // An empty selection blocks the return and shows a toast instead.
                if (goodatlist.size() > 0) {
                    // Joins the picks with commas, starting from the goodatids field. While it is
                    // empty the first pick starts the string, so picks 3 and 7 give "3,7", and the
                    // names are joined in the same order.
                    for (int j = 0; j < goodatlist.size(); j++) {
                        if (TextUtils.isEmpty(goodatids)) {
                            goodatids = goodatlist.get(j).getId();
                            goodAtnames = goodatlist.get(j).getBookname();
                        } else {
                            goodatids = goodatids + "," + goodatlist.get(j).getId();
                            goodAtnames = goodAtnames + "," +goodatlist.get(j).getBookname();
                        }
                    }
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // The caller reads these two keys under result code 101.
                    data.putString("diaeaseid", goodatids);
                    data.putString("diaeasename", goodAtnames);
                    intent.putExtras(data);
                    // 设置结果，并进行传送
                    setResult(101, intent);
                    finish();
                } else {
                    showToast("请选择擅长项目");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_section:
                // Highlights the tapped category and refills plist in place. Setting
                // diseaseAdapter again rebuilds every row, and with it each row's chips, from the
                // new children.
                hAdapter.setDefSelect(position);
                plist.clear();
                plist.addAll(projectlist.get(position).getChildProBooks());
                if (diseaseAdapter != null) {
                    lv_main.setAdapter(diseaseAdapter);
                } else {
                    diseaseAdapter = new GoodAtMultipAdapter(plist, GoodAtMultipleActivity.this);
                    lv_main.setAdapter(diseaseAdapter);
                }
                break;
            default:
                break;
        }
    }
    private void loadingData() {
        if (AbAppUtil.isNetworkAvailable(GoodAtMultipleActivity.this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(GoodAtMultipleActivity.this, new loaddata(), "亲，正在努力加载...");
        } else {
            showToast("亲，请检查您的网络设置");
        }
    }

    class loaddata implements ThreadWithProgressDialogTask {
        @Override
        public boolean TaskMain() {
            // Fetches the categories with the stored token; OnTaskDone reads this field.
            projectlist = MaikangyishengApplication.cRequest.get_PROJECT(MaikangyishengApplication.preferences.getString("token"));
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            mNewsList.clear();
            if (projectlist != null && projectlist.size() > 0) {
                mNewsList.addAll(projectlist);
                // Preloads the right pane with category 0's children before any tap.
                plist.addAll(projectlist.get(0).getChildProBooks());
            }
            if (hAdapter != null) {
                lv_section.setAdapter(hAdapter);
            } else {
                hAdapter = new ProjectcollectionAdapter(mNewsList, GoodAtMultipleActivity.this);
                lv_section.setAdapter(hAdapter);
            }
            if (diseaseAdapter != null) {
                lv_main.setAdapter(diseaseAdapter);
            } else {
                diseaseAdapter = new GoodAtMultipAdapter(plist, GoodAtMultipleActivity.this);
                lv_main.setAdapter(diseaseAdapter);
            }
            return true;
        }
    }

    /**
     * List adapter over plist; each row is one child entry showing its name above a horizontal or
     * wrapped chip list of that entry's own children.
     */
    public class GoodAtMultipAdapter extends BaseAdapter {
        private Context context;
        DiseaseSecondBean anotherBean;
        List<DiseaseSecondBean> anotherlist;
        DiseasechildryAdapter diseasechildryadapter;
        public GoodAtMultipAdapter(List<DiseaseSecondBean> _list, Context _context) {
            this.context = _context;
            this.anotherlist = _list;
        }
        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // Every call inflates a new row without reusing convertView. Each row therefore gets
            // its own RecyclerView, layout manager and chip adapter.
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_disease, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            MkRecyclerView rc_main = (MkRecyclerView) view.findViewById(R.id.rc_main);
            final MkLayoutManager manager = new MkLayoutManager(true);
            rc_main.setLayoutManager(manager);
            rc_main.setItemAnimator(new DefaultItemAnimator());
            // anotherBean and diseasechildryadapter are fields, but they only ever hold whatever
            // the last getView call bound.
            anotherBean = anotherlist.get(position);
            tv_name.setText(anotherBean.getName());
            // The else branch builds the adapter on an empty list. Its getItemCount needs a non-null list.
            if (anotherlist.get(position).getChildProBooks() != null && anotherlist.get(position).getChildProBooks().size() > 0) {
                diseasechildryadapter = new DiseasechildryAdapter(anotherlist.get(position).getChildProBooks(), GoodAtMultipleActivity.this);
                rc_main.setAdapter(diseasechildryadapter);
            } else {
                diseasechildryadapter = new DiseasechildryAdapter(new ArrayList<DiseaseSecondBean>(), GoodAtMultipleActivity.this);
                rc_main.setAdapter(diseasechildryadapter);
            }
            return view;
        }
    }

    /**
     * Chip adapter for one row's children. Selection is checked against and written to the
     * activity's goodatlist, not kept per adapter, so a chip rebound later still shows as picked.
     */
    public class DiseasechildryAdapter extends RecyclerView.Adapter<DiseasechildryAdapter.LabelHolder> {
        private List<DiseaseSecondBean> listLabel;
        private Context mContext;
        Activity activity;

        public DiseasechildryAdapter(List<DiseaseSecondBean> dList, Context mContext) {
            this.mContext = mContext;
            this.listLabel = dList;
        }

        @Override
        public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lv_item_diseasemultiple, parent, false);
            return new LabelHolder(view);
        }

        @Override
        public void onBindViewHolder(final LabelHolder holder, final int position) {
            // Tags the item view with its adapter position.
            holder.itemView.setTag(position);
            final DiseaseSecondBean model = listLabel.get(position);
            // Selection state lives in a new SparseArray on each bind, keyed by position. It
            // starts from goodatlist membership, and the click listener below toggles it.
            final SparseArray<Boolean> SelectdoctorState = new SparseArray<Boolean>();
            holder.tv_name.setText("   " + model.getName() + "   ");
            // Paints the chip in the selected colours when its id is already among the picks, for
            // example seeded from the incoming extras.
            for (int i = 0; i < goodatlist.size(); i++) {
                if (goodatlist.get(i).getId().equals(model.getId())) {
                    SelectdoctorState.put(position, true);
                    holder.tv_name.setBackgroundResource(R.drawable.btn_diseaseyellow);
                    holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an unpicked chip adds a new id/name pair to goodatlist and turns
                    // the chip yellow with white text. Tapping it again restores the plain look
                    // and removes matching entries.
                    boolean selected = SelectdoctorState.get(position, false);
                    if (!selected) {
                        SelectdoctorState.put(position, true);
                        holder.tv_name.setBackgroundResource(R.drawable.btn_diseaseyellow);
                        holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
                        BookBean bean = new BookBean();
                        bean.setId(model.getId());
                        bean.setBookname(model.getName());
                        goodatlist.add(bean);
                    } else {
                        SelectdoctorState.put(position, false);
                        holder.tv_name.setBackgroundResource(R.drawable.btn_disease);
                        holder.tv_name.setTextColor(Color.parseColor("#333333"));
                        // Matches by id rather than by object, because seeded entries are
                        // different BookBean instances from the ones created on tap.
                        for (int i = 0; i < goodatlist.size(); i++) {
                            if (goodatlist.get(i).getId().equals(model.getId())) {
                                goodatlist.remove(i);
                            }
                        }
                    }
                }
            });
        }
        // 不得传入Null，至少传入一个new List(),否则异常。
        @Override
        public int getItemCount() {
            return listLabel.size();
        }
        /**
         * Removes the entry from the list passed to the constructor, which for a non-empty row is
         * the bean's own child list. It then re-notifies the following positions so they rebind
         * with their new indices.
         */
        public void deleteItem(int position) {
            notifyItemRemoved(position);
            listLabel.remove(position);
            notifyItemRangeChanged(position, getItemCount());
        }
        /**
         * Inserts into that same backing list and re-notifies the positions from the insertion
         * point onward.
         */
        public void addItem(int position, DiseaseSecondBean model) {
            notifyItemInserted(position);
            listLabel.add(position, model);
            notifyItemRangeChanged(position, getItemCount());
        }
        // 分段刷新
        public void refreshItem(int position) {
            // Rebinds one chip, which re-reads its selection from goodatlist.
            notifyItemChanged(position);
        }
        /**
         * Caches the chip's TextView so binds avoid repeated lookups.
         */
        public class LabelHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            public LabelHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
