/*
 * Mostly static download screen: it sets a transparent, light status bar, registers itself with
 * App for bulk finishing, then inflates and binds its layout. Four views are bound, but only the
 * back icon gets a listener, and it closes the screen.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.TitleUtil;

public class H5DownLoad extends AppCompatActivity {
    ImageView icon_back;
    ImageView iv;
    TextView iphone_download;
    TextView android_download;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; //6.0系统状态栏黑色字体
        decorView.setSystemUiVisibility(option); //设置状态栏黑字
        // Registration under this name lets App.delAllActivity finish this screen along with the
        // others.
        App.addDestoryActivity( this, "H5DownLoad" );

        setContentView(R.layout.activity_h5_down_load);
        // Binding must follow setContentView, since initClick uses icon_back, which is null until
        // bound.
        ButterKnife.bind(this);
        initClick();
    }

    private void initClick(){
        icon_back.setOnClickListener(v -> finish());
    }
}
