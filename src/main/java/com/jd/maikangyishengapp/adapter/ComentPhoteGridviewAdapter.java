/*
 * Shows up to three photo cells for a comment. Each cell is a square sized from the screen width.
 * An entry whose picture is "add" is drawn as an add-image placeholder with no delete icon. Any
 * other entry loads its picture through Universal Image Loader, with memory and disk caching, and
 * shows a delete icon whose tap reports the cell position to the MyGoodsEvaluation callback passed
 * to the constructor. The screen width is read once, at construction, and reused for every cell.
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

public class ComentPhoteGridviewAdapter extends BaseAdapter {
    List<BannerBean> dList;
    Activity activity;
    BannerBean dBean;
    private int width;  //图片宽
    private int defItem;   //定义需要选中的item位置
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();
    private MyGoodsEvaluation callBack;  //定义接口


    public ComentPhoteGridviewAdapter(List<BannerBean> dList, Activity activity,MyGoodsEvaluation callBack) {
        this.dList = dList;
        this.activity = activity;
        this.callBack = callBack;


        //取屏幕宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth gives the width in pixels at construction time; a later rotation does
        // not update the stored width.
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        this.width = screenWidth;
    }

    //定义外部调取的方法
    public static interface set{
        void  set(int position);
    }

    @Override
    public int getCount() {
        // Caps the count at three: a list of 2 gives 2, a list of 5 gives 3, so entries past index
        // 2 are never shown; a null list gives 0.
        return dList != null ? ((dList.size() < 4) ? dList.size() : 3) : 0;
    }

    @Override
    public Object getItem(int position) {
        return dList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public  void  setDefSelect(int position){
        this.defItem=position;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_commentphoto, null);
            viewHolder.iv_photo = convertView .findViewById(R.id.iv_photo);
            viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams lp=viewHolder.iv_photo.getLayoutParams();
        // e.g. a 1080-pixel-wide screen gives (1080-60)/3 = 340, so each cell is 340 by 340
        // pixels.
        lp.width=(width-60)/3;
        lp.height=(width-60)/3;
        viewHolder.iv_photo.setLayoutParams(lp);
        dBean = dList.get(position);


        viewHolder.iv_photo.setTag(dList.get(position).getPicture());
        // The placeholder is drawn first so a recycled cell does not show the previous image while
        // the new one loads.
        viewHolder.iv_photo.setImageResource(R.drawable.btn_add_img);
        if (viewHolder.iv_photo.getTag() != null && viewHolder.iv_photo.getTag().equals(dList.get(position).getPicture()) ) {
            if (dList.get(position).getPicture().equals("add")){
                viewHolder.iv_photo.setImageResource(R.drawable.btn_add_img);
            }else {
                // Backslashes in the stored path are replaced by "//", so "a\b.jpg" is requested
                // as "a//b.jpg".
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"+dList.get(position).getPicture().replace("\\", "//"), viewHolder.iv_photo, mOptions);
            }

        }

        // The "add" entry hides the delete icon; every other entry shows it and gets a fresh
        // listener bound to this position.
        if (dList.get(position).getPicture().equals("add")){
            viewHolder.iv_delete.setVisibility(View.GONE);
            viewHolder.iv_photo.setImageResource(R.drawable.btn_add_img);
        }else {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is reported; removing the entry and refreshing the grid is
                    // up to the callback's owner.
                    callBack.deleteImgId(position);
                }
            });
        }



        return convertView;
    }


    public interface MyGoodsEvaluation {
        public void deleteImgId(int position);

    }


    public class ViewHolder {
        ImageView iv_photo;
        ImageView iv_delete;
    }
}
