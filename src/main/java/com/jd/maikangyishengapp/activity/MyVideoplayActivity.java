/*
 * Fetches the details of one video using the "id" extra and the stored token. It then fills in the
 * name and introduction and sets up the JCVideoPlayerStandard with the video address and, when an
 * image path exists, a cover thumbnail. The fetch is a loaddata task run through
 * ThreadWithProgressDialog: TaskMain stores the bean in dBean and OnTaskDone reads it. onPause and
 * onBackPressed defer to the player library, so playback is released when the screen pauses and
 * back presses the player handles do not close the screen.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.MyVideodetaialBean;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 我的视频详情：播放我上传的一个视频，显示名称和简介
 */
public class MyVideoplayActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout back_layout;
    private TextView title_name, tv_name, tv_comtemt;
    private String id;
    private MyVideodetaialBean dBean;
    /**
     * Static, so one set of options with memory and disk caching serves the thumbnail loads of
     * every instance.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    JCVideoPlayerStandard mJcVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideoplay);
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("我的视频");
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_comtemt = (TextView) this.findViewById(R.id.tv_comtemt);
        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        // Passed to the request as it is, null included when the extra is absent.
        id = this.getIntent().getStringExtra("id");
        back_layout.setOnClickListener(this);
        loadingData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    private void loadingData() {
        // When offline only a toast appears, and the views keep their layout defaults.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this, new loaddata(), "亲，正在努力加载...");
        } else {
            Toast.makeText(this, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos is called on the player class, not on this view, so any active player
        // is released.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            dBean = MaikangyishengApplication.cRequest
                    .get_MYVIDEODETAIAL(MaikangyishengApplication.preferences.getString("token"), id);
            return true;
        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // A missing bean and an empty video path are treated alike, and nothing is set up.
            if (dBean == null || TextUtils.isEmpty(dBean.getUrl())) {
                Toast.makeText(MyVideoplayActivity.this, "亲，没有数据哦", Toast.LENGTH_SHORT).show();
            } else {
                tv_name.setText(dBean.getName());
                tv_comtemt.setText(dBean.getIntroduce());
                // Every backslash in the stored path becomes "//" before the path is appended to
                // the server's show prefix, so "v\a.mp4" becomes "v//a.mp4". The video name also
                // serves as the player title.
                mJcVideoPlayerStandard.setUp(HttpGetUtil.url("http://203.0.113.10:4001/show/" + dBean.getUrl().replace("\\", "//")),
                        JCVideoPlayer.SCREEN_LAYOUT_NORMAL, dBean.getName());
                // The cover image is loaded only when a path exists; otherwise the player's own
                // thumbnail view stays as it is.
                if (!TextUtils.isEmpty(dBean.getImage())) {
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"
                            + dBean.getImage().replace("\\", "//"), mJcVideoPlayerStandard.thumbImageView, mOptions);
                }
            }
            return true;
        }
    }
}
