/*
 * Renders one category's child entries as a simple list of names inside a RecyclerView. Each bound
 * item view stores its adapter position in its tag, and the click listener set when the view is
 * created reads that tag back and passes it to the registered listener. Callers can insert or
 * remove entries, and the adapter mutates the list it was given and sends change notifications.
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
import com.jd.maikangyishengapp.bean.GoodtypeziBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CategorygoodsziAdapter extends RecyclerView.Adapter<CategorygoodsziAdapter.LabelHolder>{
    private Context mContext;
    private List<GoodtypeziBean> listLabel;
    private DiseasechildryAdapter.OnItemClickListener itemClickListener;
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * 设置上下文
     */
    Activity activity;
    public CategorygoodsziAdapter(List<GoodtypeziBean> dList, Context mContext){
        this.mContext = mContext;
        this.listLabel = dList;

    }
    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per created holder; it has no position of its own
        // and depends on onBindViewHolder having set the tag.
        View view=LayoutInflater.from(mContext).inflate(R.layout.rc_item_disease,null,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注意这里使用getTag方法获取数据
                if(itemClickListener!=null){
                    itemClickListener.onItemClick((int)v.getTag());
                }
            }
        });
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // The tag must be set on every bind because holders are reused for different positions; a
        // click reports the position from the latest bind.
        holder.itemView.setTag(position);
        GoodtypeziBean model=listLabel.get(position);
        holder.tv_name.setText(model.getName());

    }

    @Override
    public int getItemCount() {
        return listLabel != null ? listLabel.size() : 0;
    }


    /**
     * Takes the listener type declared in DiseasechildryAdapter, not the OnItemClickListener
     * nested in this class.
     */
    public void setOnItemClickListener(DiseasechildryAdapter.OnItemClickListener listener){
        itemClickListener=listener;
    }


    //    当RecyclerView中某个Item被删除
    //    当position位置处的Item被删除
//    这里需要在适配器的数据list中也要删除position位置处的值
    public  void deleteItem(int position){
        // After removal, the range notification from position covers every remaining item so later
        // rows rebind and get their shifted positions as tags. Example: 5 items, delete 2 leaves
        // 4, then items from 2 over 4 are reported changed.
        notifyItemRemoved(position);
        listLabel.remove(position);
        notifyItemRangeChanged(position,getItemCount());
    }

    /**
     * Inserting at position shifts later items by one; the range notification rebinds them so
     * their tags match their new positions.
     */
    public void  addItem(int position,GoodtypeziBean model){
        notifyItemInserted(position);
        listLabel.add(position,model);
        notifyItemRangeChanged(position,getItemCount());
    }


    //RecyclerView中某个Item内容发生了改变
    public void refreshItem(int position){
        notifyItemChanged(position);
    }

    class LabelHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        TextView tv_name;

        public LabelHolder(View itemView) {
            super(itemView);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);

        }

    }



    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
