/*
 * A RecyclerView adapter that shows the names of a list of DiseaseSecondBean items and reports
 * taps through an OnItemClickListener with the tapped position. The position travels through the
 * item view's tag. onBindViewHolder writes it, and the single click listener created per view in
 * onCreateViewHolder reads it back, so a recycled view reports its current position. The list is
 * held by reference, and deleteItem and addItem change it in place together with RecyclerView
 * change notifications.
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
import com.jd.maikangyishengapp.bean.DiseaseSecondBean;

import java.util.List;

public class DiseasechildryAdapter extends RecyclerView.Adapter<DiseasechildryAdapter.LabelHolder> {

    private List<DiseaseSecondBean> listLabel;
    private OnItemClickListener itemClickListener;
    private Context mContext;
    Activity activity;


    public DiseasechildryAdapter(List<DiseaseSecondBean> dList, Context mContext) {
        this.mContext = mContext;
        this.listLabel = dList;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rc_item_disease, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps made before setOnItemClickListener is called are
                // ignored.
                if (DiseasechildryAdapter.this.itemClickListener != null) {
                    // The tag holds the Integer written in onBindViewHolder, and the cast unboxes
                    // it.
                    DiseasechildryAdapter.this.itemClickListener.onItemClick((int) v.getTag());
                }
            }
        });
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // The tag is rewritten on every bind, so a view moved to a new position reports that
        // position when clicked.
        holder.itemView.setTag(position);
        DiseaseSecondBean model = listLabel.get(position);
        holder.tv_name.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        // The count is read directly from the list, so the list must be non-null.
        return listLabel.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public LabelHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * The element at position is removed from the shared list. Rows from position onward are then
     * rebound so their tags hold shifted positions: e.g. with 5 items, deleting index 1 leaves 4
     * and refreshes starting at 1.
     */
    public void deleteItem(int position) {
        notifyItemRemoved(position);//刷新被删除的地方
        listLabel.remove(position); //删除数据源,移除集合中当前下标的数据
        notifyItemRangeChanged(position, getItemCount()); //刷新被删除数据，以及其后面的数据
    }

    /**
     * Later items move up one index, so the range refresh also updates their position tags that
     * the click listener reads.
     */
    public void addItem(int position, DiseaseSecondBean model) {
        notifyItemInserted(position);
        listLabel.add(position, model); // 添加数据源
        //刷新数据  position后面的数据全部刷新
        //做删除操作的时候，删除方法没有问题，集合移除了数据
        //加入我们删除的是第二个条目，那么删除过后，第3个条目排到了第2个条目的位置
        //而我们删除的时候刷新，新的2位置的条目没有刷新，就会出现条目上的数据错乱
        //所以这边添加，if position  = 2 那么当前2号位置的条目，以及以后的条目全部刷新
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Rebinds one row after its bean has been changed in place in the list.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
