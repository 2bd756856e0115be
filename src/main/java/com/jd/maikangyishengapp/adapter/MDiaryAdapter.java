/*
 * Shows diary posts, one per order, as list rows with the author's avatar, level badge, text,
 * counters, a grid of pictures, a like button and a follow button. Each row reads its content from
 * the first entry of the order's diary list. Tapping the row opens CasedetailsActivity with the
 * diary, member, project and order ids; like and follow taps are passed back to the host through
 * the PRAISE and CLICK callbacks with the row position, leaving the host to update data and
 * refresh. The image grid gets a new DiaryimgGridviewAdapter on every bind.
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
import com.jd.maikangyishengapp.activity.CasedetailsActivity;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.jd.maikangyishengapp.bean.DiaryBean;
import com.jd.maikangyishengapp.bean.OrderBean;
import com.jd.maikangyishengapp.view.MkGridView;
import com.jd.maikangyishengapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MDiaryAdapter extends BaseAdapter {
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    private DiaryimgGridviewAdapter hAdapter;
    /**
     * 定义的集合
     */
    List<OrderBean> dList;
    OrderBean dBean;
    /**
     * 设置上下文
     */
    Activity activity;
    // 点击
    private CLICK clickBack;

    /**
     * Use this constructor, or the two-argument one followed by both setters, before rows can be
     * clicked: the like and follow handlers call the callbacks without a null check.
     */
    public MDiaryAdapter(List<OrderBean> dList, Activity activity, CLICK clickBack, PRAISE praiseback) {
        this.dList = dList;
        this.activity = activity;
        this.clickBack = clickBack;
        this.praiseback = praiseback;
    }

   //点赞
    private PRAISE praiseback;

    public MDiaryAdapter(List<OrderBean> dList, Activity activity) {
        this.dList = dList;
        this.activity = activity;
    }
    //点赞

    public void setOnPRAISEListener(PRAISE click) {
        this.praiseback = click;

    }

    /**
     * Callback for like taps; the host receives the row position and decides how to update the
     * like state and count.
     */
    public interface PRAISE {
        public void praise(int position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_diary, null);
            viewHolder.iv_image = (RoundImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.iv_grade = (ImageView) convertView.findViewById(R.id.iv_grade);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
            viewHolder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
            viewHolder.tv_payment = (TextView) convertView.findViewById(R.id.tv_payment);
            viewHolder.tv_guanzhunumber = (TextView) convertView.findViewById(R.id.tv_guanzhunumber);
            viewHolder.ll_guanzhunumber=(LinearLayout)convertView.findViewById(R.id.ll_guanzhunumber);
            viewHolder.ll_gz = (LinearLayout) convertView.findViewById(R.id.ll_gz);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.gv_gnzj = (MkGridView) convertView.findViewById(R.id.gv_gnzj);
            viewHolder.ll_tu = (LinearLayout) convertView.findViewById(R.id.ll_tu);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // Every order shown must have at least one diary entry, since all fields below come from
        // getDiaryList().get(0).
        dBean = dList.get(position);
        viewHolder.tv_name.setText(dList.get(position).getDiaryList().get(0).getMemberName());
        viewHolder.tv_time.setText(dList.get(position).getDiaryList().get(0).getDate());
        viewHolder.tv_content.setText(dList.get(position).getDiaryList().get(0).getTexts());
        viewHolder.tv_all.setText(dList.get(position).getDiaryList().get(0).getBrowse_num() + "");
        viewHolder.tv_payment.setText(dList.get(position).getDiaryList().get(0).getComment() + "");
        viewHolder.tv_guanzhunumber.setText(dList.get(position).getDiaryList().get(0).getPraise() + "");


        // The avatar view is tagged with the order id and reset to the default head picture first,
        // so a recycled row does not keep another member's avatar while loading.
        viewHolder.iv_image.setTag(dBean.getOrderId());
        viewHolder.iv_image.setImageResource(R.drawable.pic_head);
        if (viewHolder.iv_image.getTag() != null && viewHolder.iv_image.getTag().equals(dBean.getOrderId())) {
            if (dList.get(position).getDiaryList().get(0).getMemberImg() != null) {
                String img = dList.get(position).getDiaryList().get(0).getMemberImg();

                // Backslashes in the avatar path become double slashes before the path is joined
                // to the image server's base path.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + img.replace("\\", "//"), viewHolder.iv_image, mOptions);

            }
        }
        // Levels 0 through 9 each pick a matching badge, e.g. level 3 shows icon_3; any other
        // level leaves iv_grade untouched, so a recycled row keeps whatever badge it showed
        // before.
        if(dList.get(position).getDiaryList().get(0).getMemberLevel()==0)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_0);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==1)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_1);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==2)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_2);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==3)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_3);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==4)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_4);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==5)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_5);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==6)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_6);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==7)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_7);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==8)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_8);
        }else if(dList.get(position).getDiaryList().get(0).getMemberLevel()==9)
        {
            viewHolder.iv_grade.setImageResource(R.drawable.icon_9);
        }


        // The listener is replaced on each bind so it always refers to the position this row now
        // shows.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CasedetailsActivity.class);
                intent.putExtra("diaryid", dList.get(position).getDiaryList().get(0).getId());
                intent.putExtra("userid", dList.get(position).getDiaryList().get(0).getMemberId());
                intent.putExtra("projectid", dList.get(position).getDiaryList().get(0).getProjectId());
                intent.putExtra("orderid", dList.get(position).getOrderId());
                activity.startActivity(intent);
            }
        });

        // The picture field is a comma-separated list; for "a.jpg,b.jpg" two BannerBean items are
        // built, each with id and picture set to the same segment.
        if (!TextUtils.isEmpty(dList.get(position).getDiaryList().get(0).getImg())) {
            viewHolder.ll_tu.setVisibility(View.VISIBLE);

            // Bannerlist is a single field shared across rows and reassigned on each bind; the
            // grid adapter keeps its own reference to the list built here.
            Bannerlist = new ArrayList<BannerBean>();
            String[] strs = dList.get(position).getDiaryList().get(0).getImg().split(",");
            for (String substr : strs) {
                BannerBean bannerBeane = new BannerBean();
                bannerBeane.setId(substr);
                bannerBeane.setPicture(substr);
                Bannerlist.add(bannerBeane);
            }
            hAdapter = new DiaryimgGridviewAdapter(Bannerlist, activity);
            viewHolder.gv_gnzj.setAdapter(hAdapter);
        } else {
            // With no pictures the grid block is hidden and given an empty adapter, so a recycled
            // row cannot show the previous post's pictures.
            viewHolder.ll_tu.setVisibility(View.GONE);
            Bannerlist = new ArrayList<BannerBean>();
            hAdapter = new DiaryimgGridviewAdapter(Bannerlist, activity);
            viewHolder.gv_gnzj.setAdapter(hAdapter);
        }

        // getBpraise is used directly as a boolean condition, so it must not be null.
        if (dList.get(position).getDiaryList().get(0).getBpraise()) {
            viewHolder.iv_zan.setImageResource(R.drawable.zan1);

        } else {
            viewHolder.iv_zan.setImageResource(R.drawable.zan);

        }



        //点赞
        viewHolder.ll_guanzhunumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed; the host looks up the order in its own list.
                praiseback.praise(position);
            }
        });



        // When the follow state is null, the text, color and background are left as they were,
        // which on a recycled row means the previous post's follow look.
        if (dList.get(position).getDiaryList().get(0).getFollow() != null) {
            if (dList.get(position).getDiaryList().get(0).getFollow()) {
                viewHolder.tv_guanzhu.setText("取消关注");
                viewHolder.tv_guanzhu.setTextColor(viewHolder.tv_guanzhu.getResources().getColor(R.color.blackB3B3B3));
                viewHolder.ll_gz.setBackgroundResource(R.drawable.btn_follow);
            } else {
                viewHolder.tv_guanzhu.setText("+关注");
                viewHolder.tv_guanzhu.setTextColor(viewHolder.tv_guanzhu.getResources().getColor(R.color.brownBE8D38));
                viewHolder.ll_gz.setBackgroundResource(R.drawable.btn_guanzhu);
            }

        }

        viewHolder.ll_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow tap reports the position through CLICK without changing the button
                // itself; the label switches only after the host updates the data and the row is
                // bound again.
                clickBack.clIck(position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        /**
         * 头像
         */
        RoundImageView iv_image;
        /**
         * 点赞
         */
        ImageView iv_zan;
        /**
         * 等级
         */
        ImageView iv_grade;
        /**
         * 姓名
         */
        TextView tv_name;
        /**
         * 时间
         */
        TextView tv_time;
        /**
         * 内容
         */
        TextView tv_content;
        TextView tv_all;
        /**
         * 关注
         */
        TextView tv_guanzhu;

        TextView tv_payment;
        TextView tv_guanzhunumber;
        /**
         * 按钮
         */
        LinearLayout ll_guanzhunumber;
        /**
         * 按钮
         */
        LinearLayout ll_gz;
        /**
         * 按钮
         */
        LinearLayout ll_item;
        /**
         * 定义九宫格
         */
        MkGridView gv_gnzj;
        /**
         * 图片
         */
        LinearLayout ll_tu;

    }

    private ArrayList<BannerBean> Bannerlist;

    // 点击
    public void setOnCLICKListener(CLICK click) {
        this.clickBack = click;

    }

    /**
     * Callback for follow button taps, receiving the row position.
     */
    public interface CLICK {
        public void clIck(int position);
    }
}
