/*
 * Shows one video's introduction and cover image, plays the video inline or fullscreen, and lets
 * the user add or remove it as a favorite. onCreate binds the views, installs a player-event
 * listener that only logs, and starts loading the detail for the "id" extra. onResume starts the
 * same load again. Each network step is a task handed to ThreadWithProgressDialog: TaskMain
 * fetches and stores the result, then OnTaskDone applies it to the views. The fields dBean,
 * videoPath and isCollection are shared by these tasks and the click handler, which reads whatever
 * the latest finished call left in them.
 */
package com.jd.maikangyishengapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.maikangyishengapp.MaikangyishengApplication;
import com.jd.maikangyishengapp.R;
import com.jd.maikangyishengapp.bean.VideoBean;
import com.jd.maikangyishengapp.net.HttpGetUtil;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialog;
import com.jd.maikangyishengapp.tools.ThreadWithProgressDialogTask;
import com.jd.maikangyishengapp.uitl.AbAppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoplayActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout back_layout, rl_collect, rl_video;
    private TextView title_name;
    private TextView tv_comtemt, tv_collect;
    private ImageView iv_collect, iv_start;
    private String id;
    /**
     * Favorite state as the server's string, where "0" means not favorited and "1" means
     * favorited. It starts at "0", so a tap on the favorite row before any load has finished tries
     * to add. Any other value makes that tap do nothing.
     */
    private String isCollection = "0";
    /**
     * Latest loaded detail. It is null until a load's TaskMain has run, and it takes whatever
     * get_VIDEODETAIAL returned, null included.
     */
    private VideoBean dBean;
    /**
     * Static, so it is shared by every instance of this screen. Cover images are cached in memory
     * and on disk, so the reload on each resume does not have to download them again.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Inline player from the layout. It receives videoPath through setUp only after a load has
     * returned data.
     */
    JCVideoPlayerStandard mJcVideoPlayerStandard;

    /**
     * Full video address built in loaddata.OnTaskDone. It stays null until the first load with
     * data reaches OnTaskDone, and the fullscreen taps in onClick pass it as is.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viedeopaly);
        back_layout = (RelativeLayout) this.findViewById(R.id.back_layout);
        title_name = (TextView) this.findViewById(R.id.title_name);
        title_name.setText("迈康学院");
        tv_comtemt = (TextView) this.findViewById(R.id.tv_comtemt);
        tv_collect = (TextView) this.findViewById(R.id.tv_collect);
        iv_collect = (ImageView) this.findViewById(R.id.iv_collect);
        rl_collect = (RelativeLayout) this.findViewById(R.id.rl_collect);
        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        rl_video = (RelativeLayout) this.findViewById(R.id.rl_video);
        iv_start = (ImageView) this.findViewById(R.id.iv_start);
        // The listener is installed through a static method of the player class, not on the
        // mJcVideoPlayerStandard instance.
        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        // Every request on this screen uses this id, and it is also forwarded to the payment
        // screen. If the extra is absent it stays null and is passed along unchanged.
        id = this.getIntent().getStringExtra("id");
        back_layout.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        loadingData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_video:
                // dBean is only set once a load has finished. Tapping before that, or after a load
                // that returned null, does nothing. For status "1", type "0" goes to the payment
                // screen and any other type plays the video.
                if (dBean == null) {
                    break;
                }
                if (dBean.getStatus().equals("1")) {
                    if (dBean.getType().equals("0")) {
                        Intent intent = new Intent(this, CollegepaymentActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        JCVideoPlayerStandard.startFullscreen(this, JCVideoPlayerStandard.class, videoPath, "");
                    }
                } else {
                    JCVideoPlayerStandard.startFullscreen(this, JCVideoPlayerStandard.class, videoPath, "");
                }
                break;
            case R.id.rl_collect:
                // isCollection changes only inside the tasks' OnTaskDone, after the server returns
                // a success code, so the action chosen here follows the last confirmed state.
                if (isCollection.equals("0")) {
                    collectvideo();
                } else if (isCollection.equals("1")) {
                    detatecollection();
                }
                break;
        }
    }

    private void loadingData() {
        // The only guard is network availability. Without a network a toast is shown, and dBean
        // and the views keep their previous values.
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this,
                    new loaddata(),
                    "亲，正在努力加载...");
        } else {
            //采用Toast信息提示模式
            Toast.makeText(this, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the favorite through the collection task, with the same network check and progress
     * dialog as loadingData.
     */
    private void collectvideo() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this,
                    new collection(),
                    "亲，正在努力加载...");
        } else {
            //采用Toast信息提示模式
            Toast.makeText(this, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the favorite through the delete task. On success that task also reloads the detail.
     */
    private void detatecollection() {
        if (AbAppUtil.isNetworkAvailable(this)) {
            ThreadWithProgressDialog tDialog = new ThreadWithProgressDialog();
            tDialog.Run(this,
                    new delete(),
                    "亲，正在努力加载...");
        } else {
            //采用Toast信息提示模式
            Toast.makeText(this, "亲，请检查您的网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the players when the screen leaves the foreground. Playback is not resumed on
        // return; onResume only reloads the data, and that load calls setUp again.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has handled the press, and the activity stays
        // open. Only a false result lets the activity close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 使自定义点击事件生效
     */
    class MyUserActionStandard implements JCUserActionStandard {

        /**
         * Only logs. Each known type code is written with its label, the title (taken from the
         * first extra object, or empty if there are none), the url and the screen value. Unknown
         * codes log "unknow", and no branch changes playback.
         */
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case 0:
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 1:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 2:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 3:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 4:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 5:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 6:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 7:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 8:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 9:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 10:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 11:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 12:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 101:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 102:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " +
                            (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Runs right after onCreate and again on every return to this screen, for example from
        // payment or fullscreen. Each run refreshes the introduction, the cover and the favorite
        // state from the server.
        loadingData();
        super.onResume();
    }

    class loaddata implements ThreadWithProgressDialogTask {

        @Override
        public boolean TaskMain() {
            // Runs in the task's background step and writes dBean directly. The field therefore
            // changes before OnTaskDone updates the views, and onClick may already see the new
            // bean.
            dBean = MaikangyishengApplication.cRequest
                    .get_VIDEODETAIAL(MaikangyishengApplication.preferences
                            .getString("token"), id);
            // Returns true whether or not data came back. The null case is handled in OnTaskDone.
            return true;

        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            // A null bean and a bean whose toString is empty both count as no data. In that case
            // only a toast appears, and the views keep their earlier content.
            if (dBean == null
                    || TextUtils.isEmpty(dBean.toString())) {
                Toast.makeText(VideoplayActivity.this, "亲，没有数据哦", Toast.LENGTH_SHORT)
                        .show();
            } else {
                tv_comtemt.setText(dBean.getIntroduce());
                // Backslashes in the server path are replaced by "//" before the path is appended
                // to the fixed base. For example, a\b.mp4 becomes a//b.mp4. The result then goes
                // through HttpGetUtil.url.
                videoPath = HttpGetUtil.url("http://203.0.113.10:4001/show/" + dBean.getUrl().replace("\\", "//"));
                mJcVideoPlayerStandard.setUp(videoPath, 0,
                        "");
                // The cover is requested only when an image path exists, and it gets the same
                // backslash replacement as the video path.
                if (!TextUtils.isEmpty(dBean.getImg())) {
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/"
                            + dBean.getImg().replace("\\", "//"), iv_start, mOptions);
                }
                // The star and the label change only for "0" or "1". For any other value they keep
                // their previous state, while isCollection still takes the new value.
                isCollection = dBean.getIsCollection();
                if (isCollection.equals("0")) {
                    iv_collect.setImageResource(R.drawable.icon_star_collect_af);
                    tv_collect.setText("收藏");
                } else if (isCollection.equals("1")) {
                    iv_collect.setImageResource(R.drawable.icon_star_collect_befor);
                    tv_collect.setText("已收藏");
                }


            }
            return true;
        }
    }

    /**
     * Posts the favorite for id and keeps the raw response string in json for OnTaskDone.
     */
    class collection implements ThreadWithProgressDialogTask {

        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest
                    .post_COLLECTION_VIDEO(MaikangyishengApplication.preferences
                            .getString("token"), id);
            return true;

        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json == null
                        || TextUtils.isEmpty(json)) {
                    Toast.makeText(VideoplayActivity.this, "亲，没有数据哦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // optString returns an empty string for a missing key. A response without
                    // "code" therefore takes the else branch and shows a toast with the message,
                    // which may be empty.
                    String message = new JSONObject(json).optString("message");
                    // Only code "201" counts as success. The star, the label and the flag then
                    // switch to favorited without reloading the detail.
                    if (new JSONObject(json).optString("code").equals("201")) {
                        iv_collect.setImageResource(R.drawable.icon_star_collect_befor);
                        tv_collect.setText("已收藏");
                        isCollection = "1";
                    } else {
                        Toast.makeText(VideoplayActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed. No toast is shown and no state changes.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Removes the favorite for id and keeps the raw response string in json for OnTaskDone.
     */
    class delete implements ThreadWithProgressDialogTask {

        String json;

        @Override
        public boolean TaskMain() {
            json = MaikangyishengApplication.cRequest
                    .delete_MY_COLLECTION(MaikangyishengApplication.preferences
                            .getString("token"), id);
            return true;

        }

        @Override
        public boolean OnTaskDismissed() {
            return false;
        }

        @Override
        public boolean OnTaskDone() {
            try {
                if (json == null
                        || TextUtils.isEmpty(json)) {
                    Toast.makeText(VideoplayActivity.this, "亲，没有数据哦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String message = new JSONObject(json).optString("message");
                    // The success code for removal is "204", not the "201" used when adding.
                    if (new JSONObject(json).optString("code").equals("204")) {
                        iv_collect.setImageResource(R.drawable.icon_star_collect_af);
                        tv_collect.setText("收藏");
                        isCollection = "0";
                        // After a successful removal the detail is also reloaded. When that load
                        // finishes, the server's isCollection value overwrites the local "0".
                        loadingData();
                    } else {
                        Toast.makeText(VideoplayActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
