/*
 * Binds VideoBean entries into grid cells that show a name, a cover image loaded through Universal
 * Image Loader, and a status label. Each cell is first reset to a placeholder image and tagged
 * with the entry's id. Then its cover is requested from a fixed base URL plus the entry's img
 * value. The status label is hidden for status "0" and shown for "1" with text chosen by type.
 */
package com.jd.maikangyishengapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.VideoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**视频列表适配器*/
public class ViedoGridviewAdapter extends BaseAdapter {
    VideoBean dBean;
    Activity activity;
    List<VideoBean> dList;
    /**
     * Static, so every instance of this adapter shares one set of options. Caching in memory and
     * on disk lets scrolling back reuse covers already fetched instead of downloading them again.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true).build();
    public ViedoGridviewAdapter(List<VideoBean> dList, Activity activity) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.gv_item_viedo,null);
            viewHolder.tv_videoname = convertView.findViewById(R.id.tv_videoname);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        dBean = dList.get(position);
        // The id is tagged first and the placeholder set at once, so a reused cell does not keep
        // showing the previous entry's cover while the new one loads.
        viewHolder.iv_video.setTag(dBean.getId());
        viewHolder.iv_video.setImageResource(R.drawable.moren3);
        // This compares the tag just set above, so it holds whenever getId is non-null.
        if (viewHolder.iv_video.getTag() != null
                && viewHolder.iv_video.getTag().equals(dBean.getId())) {
            // An empty or null img leaves the placeholder in place and makes no request.
            if(!TextUtils.isEmpty(dBean.getImg())){
                // Every backslash becomes two forward slashes before the value is appended. For
                // example, "a\b.jpg" becomes "a//b.jpg".
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + dBean.getImg().replace("\\","//")  , viewHolder.iv_video, mOptions);
            }
        }
        viewHolder.tv_videoname.setText(dBean.getName());
        // When status is null or empty, or is neither "0" nor "1", tv_state keeps whatever
        // visibility and text the reused cell had.
        if(!TextUtils.isEmpty(dBean.getStatus())){
            if(dBean.getStatus().equals("0")){
                viewHolder.tv_state.setVisibility(View.GONE);
            }else if(dBean.getStatus().equals("1")){
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                // A type of "1" shows the paid text. Any other type shows the charged text.
                if(dBean.getType().equals("1")){
                    viewHolder.tv_state.setText("已付款");
                }else{
                    viewHolder.tv_state.setText("收费");
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_video;
        TextView tv_state, tv_videoname;
    }
}
