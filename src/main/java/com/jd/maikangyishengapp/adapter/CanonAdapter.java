/*
 * Binds a list of categories to rows, each showing the category name and a nested grid of its
 * books, and turns taps into launches of the second-level canon screen. getView inflates a row or
 * reuses a recycled one through a ViewHolder kept in the view tag. It reads the category at that
 * position and builds a fresh CanonGridviewAdapter for its books. Two listeners are attached on
 * every bind. A grid tap sends the category id, the tapped book's id, path and index, and the
 * category name. A tap on the header area sends only the category id, index "0" and the name.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.activity.CanonsecondActivity;
import com.jd.maikangyishengapp.bean.CanonlistBean;
import com.jd.maikangyishengapp.view.MkGridView;

import java.util.List;

public class CanonAdapter extends BaseAdapter {
    List<CanonlistBean> dList;
    Activity activity;
    /**
     * Holds whichever category was bound last; the click listeners read dList.get(position)
     * instead, because binding later rows overwrites this field.
     */
    CanonlistBean dBean;
    private  CanonGridviewAdapter hAdapter;

    public CanonAdapter(List<CanonlistBean> dList, Activity activity) {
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
        // Ids are simply list positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_canon, null);
            viewHolder.rl = convertView.findViewById(R.id.rl_rdmore);
            viewHolder.more = convertView.findViewById(R.id.more);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.gv_main = convertView.findViewById(R.id.gv_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding and only hides the header area.
        dBean = dList.get(position);
        if (dBean != null) {
            // A recycled row whose new item has no books has its grid adapter cleared.
            if (dBean.getBooks() != null && dBean.getBooks().size() > 0) {
                hAdapter = new CanonGridviewAdapter(dBean.getBooks(),activity);
                viewHolder.gv_main.setAdapter(hAdapter);
            } else {
                viewHolder.gv_main.setAdapter(null);
            }

            viewHolder.tv_name.setText(dBean.getName());


            viewHolder.gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                    //点击条目  跳转至具体列表
                    Intent intent;
                    intent = new Intent(activity, CanonsecondActivity.class);
                    // position is the row index captured at bind time and position2 the cell
                    // within that row's grid; e.g. tapping the third book of row 1 sends category
                    // 1's id and books.get(2)'s id and path.
                    intent.putExtra("fid", dList.get(position).getId());
                    intent.putExtra("id", dList.get(position).getBooks().get(position2).getId());
                    intent.putExtra("path", dList.get(position).getBooks().get(position2).getPath());
                    // The index is sent as a String extra, e.g. "2", not as an int.
                    intent.putExtra("position",position2+"");
                    intent.putExtra("name", dList.get(position).getName());
                    activity.startActivity(intent);

                }
            });


            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks getBooks() for null, like the bind code above.
                    if (dList.get(position).getBooks() != null && dList.get(position).getBooks().size()>0){
                        Intent intent;
                        intent = new Intent(activity, CanonsecondActivity.class);
                        intent.putExtra("fid", dList.get(position).getId());
                        // The header path always sends index "0" and no book id or path.
                        intent.putExtra("position","0");
                        intent.putExtra("name", dList.get(position).getName());
                        activity.startActivity(intent);

                    }else{
                        Toast.makeText(activity,"该分类下暂无更多",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            viewHolder.rl.setVisibility(View.GONE);
        }


        return convertView;
    }

    public class ViewHolder {
        RelativeLayout rl;
        TextView more;
        TextView tv_name;
        MkGridView gv_main;
    }
}
