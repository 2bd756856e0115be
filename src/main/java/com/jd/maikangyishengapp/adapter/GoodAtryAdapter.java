/*
 * Binds BookBean names into RecyclerView rows and reports taps to an optional OnItemClickListener
 * by row position. Each row's position is stored as its view tag while binding, and the click
 * handler created once per holder reads that tag, so the reported position is the one from the
 * row's latest bind. The add and delete helpers change the backing list in place and then rebind
 * the rows after the change point so those tags stay current.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.BookBean;

import java.util.List;

public class GoodAtryAdapter extends RecyclerView.Adapter<GoodAtryAdapter.LabelHolder> {

    Activity activity;
    private Context mContext;
    private List<BookBean> listLabel;
    private OnItemClickListener itemClickListener;

    public GoodAtryAdapter(List<BookBean> dList, Context mContext) {
       this.mContext=mContext;
       listLabel=dList;

    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rc_item_disease,parent, false);

        // Attached once per created holder rather than on every bind; while no listener is set,
        // taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((Integer) v.getTag());
                }
            }
        });
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // The tag is refreshed on every bind, which is what lets the shared click handler report
        // the current position.
        holder.itemView.setTag(position);
        BookBean model = listLabel.get(position);
        holder.tv_name.setText(model.getBookname());

    }

    @Override
    public int getItemCount() {
        return listLabel.size();
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {


        TextView tv_name;

        public LabelHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }



    /**
     * 删除item
     */
    public void deleteItem(int position) {
        notifyItemRemoved(position);
        //记得调用这个方法，刷新position
        listLabel.remove(position);
        // Rebinds every row from position to the end so their stored tags shift down by one; with
        // 5 items, deleting index 1 leaves 4 and rebinds from index 1 with a count of 4.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * 添加item
     */
    public void addItem(int position,BookBean model) {
        notifyItemInserted(position);
        listLabel.add(position, model);
        // With 3 items, adding at index 1 makes 4 and rebinds from index 1 onward, so each later
        // row's tag moves up by one.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * 刷新position
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
