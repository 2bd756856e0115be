/*
 * Pages through images whose stored paths arrive comma-separated in the "img" extra, with one
 * ImageView per page, starting at the "position" extra. initViews splits the extra, then
 * initEvents calls initActions, which attaches a PagerAdapter over imgs and selects the starting
 * page.
 */
package com.jd.maikangyishengapp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.maikangyishengapp.BaseActivity;
import com.jd.maikangyishengapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看图片: shows the photos it is opened with ("img", comma-separated stored paths), one page
 * each, starting at "position".
 */
public class PicViewerActivity extends BaseActivity {
    private ViewPager vp_pic;
    private String[] imgs;
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picviewer);
        initViews();
    }

    @Override
    protected void initViews() {
        vp_pic = (ViewPager) findViewById(R.id.vp_pic);
        String img = getIntent().getStringExtra("img");
        // A missing extra gives an empty array and therefore zero pages. split drops trailing
        // empty parts, so "a.jpg,b.jpg," gives two pages.
        imgs = img == null ? new String[0] : img.split(",");
        initEvents();
    }

    @Override
    protected void initEvents() {
        initActions();
    }

    @Override
    protected void initActions() {
        vp_pic.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check
                // matches each page to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PicViewerActivity.this);
                // Every backslash in the path becomes "//" before the path is appended to the
                // server's show prefix.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:4001/show/" + imgs[position].replace("\\", "//"), iv, mOptions);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after the adapter is set so the index refers to existing pages; it defaults to
        // the first page.
        vp_pic.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
