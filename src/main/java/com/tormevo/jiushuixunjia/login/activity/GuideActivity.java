/*
 * Shows a full-screen splash for three seconds, then sends the user on and closes itself. onCreate
 * registers the activity with App, sets the layout and binds the logo view. A delayed main-thread
 * task calls Jump, which chooses the next screen from the stored login flag. Finishing keeps the
 * splash out of the back stack.
 */
package com.tormevo.jiushuixunjia.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.util.ShareUtil;

public class GuideActivity extends AppCompatActivity
{
    ImageView logo;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        App.addDestoryActivity(this, "GuideActivity");
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        Handler handler = new Handler(Looper.getMainLooper());
        // The 3000 ms delay is the splash duration; the handler runs on the main looper, so Jump
        // may start activities directly.
        handler.postDelayed(() -> Jump(), 3000);
    }

    private void Jump()
    {
        Intent intent = null;
        // A stored logged-in flag goes straight to MainActivity; any other value goes to the login
        // screen.
        if (ShareUtil.getIsLogin(GuideActivity.this))
            intent = new Intent(GuideActivity.this, MainActivity.class);
        else
        {
            intent = new Intent(GuideActivity.this, LoginActivity.class);
        }

        startActivity(intent);
        // Finishing here means Back from the next screen leaves the app instead of returning to
        // the splash.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
