/*
 * Shows a fixed layout under a transparent status bar, and its only action is a back button that
 * finishes the activity. onCreate registers the activity with App under its name, inflates the
 * layout, binds iv_back and then sets its listener.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.TitleUtil;

public class IntegralRuleActivity extends AppCompatActivity {
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "IntegralRuleActivity");
        setContentView(R.layout.activity_integral_rule);
        // Must come before initClick, or iv_back would still be null when its listener is set.
        ButterKnife.bind(this);
        initClick();
    }

    private void initClick() {
        iv_back.setOnClickListener(v -> finish());
    }
}
