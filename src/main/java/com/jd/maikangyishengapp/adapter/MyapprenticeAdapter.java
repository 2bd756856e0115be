/*
 * Supplies list rows for apprentice records, each showing a name and a review state that maps to a
 * status text and an icon. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, then binds the record at the given position. The two callbacks passed to the constructor
 * receive the row position. The first is called when the detail area is tapped. The second is
 * called when the see area is tapped, and that area is visible only for state "1".
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyapprenticeBean;

import java.util.List;

public class MyapprenticeAdapter extends BaseAdapter {
    Activity activity;
    List<MyapprenticeBean> dList;
    MyapprenticeBean dBean;
    private ONCLICK onclick;
    private SEEONCLICK seeonclick;
    public MyapprenticeAdapter(List<MyapprenticeBean> List, Activity activity, ONCLICK onclick, SEEONCLICK seeonclick) {
        // The list is kept by reference, so later edits to it by the caller show up on the next
        // bind.
        this.dList=List;
        this.activity=activity;
        this.onclick=onclick;
        this.seeonclick=seeonclick;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return dList != null ? dList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and looks up its children; the holder goes into the
        // tag so recycled rows skip those lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_myapprentice, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_state =  (ImageView)convertView.findViewById(R.id.iv_state);
            viewHolder.ll_detaial=(LinearLayout)convertView.findViewById(R.id.ll_detaial);
            viewHolder.ll_see=(LinearLayout)convertView.findViewById(R.id.ll_see);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       dBean = dList.get(position);
        viewHolder.tv_name.setText(dBean.getName());
      // The state string picks the label, icon and see-area visibility: "0" and "2" hide the see
      // area and "1" shows it. Visibility is set in each branch because a recycled row may still
      // carry another row's setting.
      if (dList.get(position).getState().equals("0")){
          viewHolder.tv_state.setText("审核中");
          viewHolder.iv_state.setImageResource(R.drawable.icon_sh1);
          viewHolder.ll_see.setVisibility(View.GONE);
      }else if (dList.get(position).getState().equals("1")){
          viewHolder.tv_state.setText("审核通过");
          viewHolder.iv_state.setImageResource(R.drawable.icon_sh2);
          viewHolder.ll_see.setVisibility(View.VISIBLE);
      }else if (dList.get(position).getState().equals("2")){
          viewHolder.tv_state.setText("审核失败 ");
          viewHolder.iv_state.setImageResource(R.drawable.icon_sh3);
          viewHolder.ll_see.setVisibility(View.GONE);
      }
        // Both listeners are replaced on every bind so that a recycled row reports its current
        // position, not the one it was created for.
        viewHolder.ll_detaial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onclIck(position);
            }
        });
        viewHolder.ll_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              seeonclick.seeonclick(position);
            }
        });
        return convertView;
    }


    public class ViewHolder {
        TextView tv_name;
        TextView tv_state;
        TextView tv_content;
        ImageView iv_state;
        LinearLayout ll_detaial;
        LinearLayout ll_see;
    }
    /**
     * Called with the position of the row whose detail area was tapped.
     */
    public interface ONCLICK{
        void onclIck(int positon);
    }
    /**
     * Called with the position of the row whose see area was tapped.
     */
    public interface SEEONCLICK{
        void seeonclick(int positon);
    }

}
