/*
 * Shows up to six photo thumbnails in a grid, each sized to a third of the screen width minus a
 * margin, with one highlighted item and a delete button on each real photo. An entry whose picture
 * is "add" is the add-photo slot: it shows a placeholder image and no delete button. Deleting is
 * left to the MyGoodsEvaluation callback, which receives the tapped position; the adapter does not
 * change the list itself.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.BannerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhoteGridviewAdapter extends BaseAdapter {
    List<BannerBean> dList;
    BannerBean dBean;
    Activity activity;
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .build();
    /**
     * Receives delete taps. The delete listener calls it without a null check.
     */
    private MyGoodsEvaluation callBack;
    /**
     * Screen width in pixels, read once in the constructor from the default display.
     */
    private int width;

    /**
     * Position of the highlighted item. It starts at 0, so the first item is highlighted until
     * setDefSelect changes it.
     */
    private int defItem;


    public PhoteGridviewAdapter(List<BannerBean> dList, Activity activity,MyGoodsEvaluation callBack) {
        this.dList = dList;
        this.activity = activity;
        this.callBack=callBack;
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        width = display.getWidth();
    }

    @Override
    public int getCount() {
        // Caps the count at 6. For example, 3 entries give 3 items and 7 entries give 6, so a
        // seventh entry is never drawn; a null list gives 0.
        return dList != null ? dList.size() < 7 ? dList.size() : 6 : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Stores the highlighted position and redraws the grid so that only that item shows its cover.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_note_photo, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //改变GridView中条目的大小
        ViewGroup.LayoutParams lp = viewHolder.iv_photo.getLayoutParams();
        // Three columns share the width less 60 px; a 1080 px screen gives (1080 - 60) / 3 = 340
        // px square items.
        lp.width = (width - 60) / 3;
        lp.height = (width - 60) / 3;
        viewHolder.iv_photo.setLayoutParams(lp);
        if (dList.size() == 7 || dList.size() - 1 != position)
            viewHolder.iv_cover.setVisibility(View.VISIBLE);
        else
            viewHolder.iv_cover.setVisibility(View.GONE);

        dBean = dList.get(position);

        viewHolder.iv_photo.setTag(dList.get(position).getPicture());
        viewHolder.iv_photo.setImageResource(R.drawable.btn_pm_banner);
        if (viewHolder.iv_photo.getTag() != null && viewHolder.iv_photo.getTag().equals(dList.get(position).getPicture())) {
            if (dList.get(position).getPicture().equals("add")) {
                viewHolder.iv_photo.setImageResource(R.drawable.btn_pm_banner);
            } else {
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dList.get(position).getPicture().replace("\\", "//"), viewHolder.iv_photo, mOptions);
            }
        }
        // Only the highlighted item shows the cover. The others use INVISIBLE, which keeps the
        // cover's space in the layout.
        if (defItem == position) {
            viewHolder.iv_cover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_cover.setVisibility(View.INVISIBLE);
        }
        if (dList.get(position).getPicture().equals("add")){
            viewHolder.iv_delete.setVisibility(View.GONE);
            viewHolder.iv_photo.setImageResource(R.drawable.btn_pm_banner);
        }else {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this item was bound.
                    callBack.deleteImgId(position);
                }
            });
        }

        return convertView;

    }

    public interface set {
        void set(int position);
    }

    public interface MyGoodsEvaluation {

        void deleteImgId(int position);
    }

    public class ViewHolder {
        ImageView iv_photo;
        ImageView iv_cover;
        ImageView iv_delete;
    }


}
