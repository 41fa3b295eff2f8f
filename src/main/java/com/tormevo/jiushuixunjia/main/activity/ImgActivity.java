/*
 * Shows a swipeable pager of images, one ImgFragment per URL in the "url" string-list extra. It
 * opens at the position given by the "index" extra, which defaults to 0.
 */
package com.tormevo.jiushuixunjia.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.main.adapter.MyFragmentPagerAdapter;
import com.tormevo.jiushuixunjia.main.fragment.ImgFragment;
import com.tormevo.jiushuixunjia.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;

//查看大图
public class ImgActivity extends AppCompatActivity {
    ViewPager vpImg;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // Registered so that App.delAllActivity also closes this viewer.
        App.addDestoryActivity(this, "ImgActivity");
        setContentView(R.layout.activity_img);
        vpImg = findViewById(R.id.vp_img);
        // Requires the "url" extra, because getStringArrayListExtra returns null when it is
        // absent.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("url");
        for (String url : urls) {
            fragments.add(new ImgFragment(url));
        }
        vpImg.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // ViewPager clamps an index past the end to the last page.
        vpImg.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
