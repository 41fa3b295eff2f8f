/*
 * Hosts the app's main screen: a pager with four fragments and a bottom bar whose tabs switch
 * between them. onCreate sets things up in order: receiver registration, login-state update, pager
 * setup, tab click handlers, and a runtime permission request. Tab clicks call seleter to swap the
 * tab icons and then move the pager to the matching index, so the fragment list order and the
 * seleter cases share the indices 0 to 3. A receiver on the action "通知" can show a forced-logout
 * dialog that sends the user to LoginActivity. Back presses become a press-twice-to-exit gesture,
 * and the system font scale is ignored.
 */
package com.tormevo.jiushuixunjia.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.authenticate.fragment.AuthenticateFragment;
import com.tormevo.jiushuixunjia.home.fragment.HomeFragment;
import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.main.adapter.MyFragmentPagerAdapter;
import com.tormevo.jiushuixunjia.me.fragment.MeFragment;
import com.tormevo.jiushuixunjia.sort.Fragment.SortFragment;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.upDataUI.MsgCode;
import com.tormevo.jiushuixunjia.util.upDataUI.MyUIReceiver;
import com.tormevo.jiushuixunjia.view.CustomViewPage;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private HomeFragment homeFragment;
    private AuthenticateFragment authenticateFragment;
    private SortFragment sortFragment;
    private MeFragment meFragment;
    /**
     * Order defines the page indices: 0 home, 1 authenticate, 2 sort, 3 me; these must match the
     * indices used by seleter and setCurrentItem in initOnClick.
     */
    private List<Fragment> fragment = new ArrayList<>();//fragment列表

    // views are bound by MainActivity$$ViewBinder
    ImageView ivItemMe;
    TextView tvItemMe;
    TextView tvItemMeNum;
    RelativeLayout rlLayoutMe;
    LinearLayout layout1;
    LinearLayout layout2;
    RelativeLayout rlLayoutAddBg;
    ImageView ivItemHome;
    TextView tvItemHome;
    TextView tvItemHomeNum;
    RelativeLayout rlLayoutHome;
    ImageView ivItemSort;
    TextView tvItemSortNum;
    RelativeLayout rlLayoutSort;
    ImageView ivItemCircle;
    TextView tvItemCircleNum;
    RelativeLayout rlLayoutCircle;
    TextView tvItemSort;
    TextView tvItemCircle;
    RelativeLayout rl_layout_authenticate;
    ImageView iv_item_authenticate;



    CustomViewPage customViewPage;   //viewPage
    private MyUIReceiver myUiReceiver;
    /**
     * Read only by initData: 1 sends the user to login, and any other value marks the session as
     * logged in, so with its starting value 0 onCreate takes the logged-in path.
     */
    private int isLogining = 0;
    //点击两次退出
    private long exitTime = 0;

    /**
     * Call order matters: ButterKnife.bind must follow setContentView because it looks views up in
     * the inflated layout, and it must precede initView and initOnClick, which use the bound
     * fields; initManager runs first so the receiver is registered before a tab click can
     * broadcast to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        // Lets the content draw behind the status bar and asks for dark status bar icons over a
        // light background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        App.addDestoryActivity(this,"MainActivity");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initManager();
        initData();
        initView();
        initOnClick();
        initPer();
    }

    /**
     * Requests phone, camera and fine location permissions through HiPermission, and each item's
     * label and icon appear in the library's prompt; the callbacks change no state, so the result
     * does not affect this activity.
     */
    private void initPer() {
        List<PermissionItem> mPermissionItems = new ArrayList<PermissionItem>();
        mPermissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "电话", R.drawable.permission_ic_phone));
        mPermissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
        mPermissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "获取当前位置信息", R.drawable.permission_ic_location));
        HiPermission.create(this)
                .permissions(mPermissionItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        //关闭页面或者Dialog时触发
                    }

                    @Override
                    public void onFinish() {
                        //所有权限通过或者权限申请成功之后的回调
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        //对应权限被禁止之后的回调
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        //对应权限申请通过之后的回调
                    }
                });
    }

    /**
     * When isLogining is 1, clears the stored login flag and search history, opens LoginActivity
     * and calls App.delAllActivity; otherwise it records the user as logged in.
     */
    private void initData() {
        if(isLogining==1){
            ShareUtil.setIsLogin(getApplicationContext(),false);
            ShareUtil.delAllSearchHistory(getApplicationContext());
            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
            App.delAllActivity();
        }else {
            ShareUtil.setIsLogin(getApplicationContext(),true);
        }
    }


    private void initView() {
        homeFragment = new HomeFragment();
        authenticateFragment  = new AuthenticateFragment();
        sortFragment = new SortFragment();
        meFragment = new MeFragment();
        fragment.add(homeFragment);
        fragment.add(authenticateFragment);
        fragment.add(sortFragment);
        fragment.add(meFragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragment);
        customViewPage.setAdapter(adapter);
        // With four pages, at most three are off screen, so a limit of 4 keeps every fragment
        // retained and a tab switch does not rebuild its page.
        customViewPage.setOffscreenPageLimit(4);
    }

    /**
     * Each tab handler updates the icons through seleter first, then jumps the pager without
     * animation because smoothScroll is false.
     */
    private void initOnClick() {
        rlLayoutHome.setOnClickListener(view -> {
            Intent intent = new Intent();
            // Before switching to home, broadcasts the action "通知" with the extra key "-3";
            // setPackage keeps the broadcast inside this app, where the receiver registered in
            // initManager listens for that action.
            intent.putExtra("key","-3" );
            intent.setAction("通知");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            seleter(0);
            customViewPage.setCurrentItem(0, false);
        });

        rl_layout_authenticate.setOnClickListener(view -> {
            seleter(1);
            customViewPage.setCurrentItem(1, false);
        });

        rlLayoutSort.setOnClickListener(view -> {
            seleter(2);
            customViewPage.setCurrentItem(2, false);
        });
        rlLayoutCircle.setOnClickListener(view -> {
        });
        rlLayoutMe.setOnClickListener(view -> {
            seleter(3);
            customViewPage.setCurrentItem(3, false);
        });

    }
    /**
     * Maps a tab index to the selected icon: 0 home, 1 authenticate, 2 sort, 3 me. The chosen tab
     * shows its yes image and the other three of these show their unselected image, while the
     * circle icon is unselected in every case and any other index changes nothing. For example,
     * seleter(2) sets only the sort icon to icon_main_sort_yes.
     */
    private void seleter(int i) {
        switch (i) {
            case 0:
                ivItemHome.setImageResource(R.mipmap.icon_main_home_yes);
                iv_item_authenticate.setImageResource(R.mipmap.icon_main_authenticate_false);
                ivItemSort.setImageResource(R.mipmap.icon_main_sort_no);
                ivItemCircle.setImageResource(R.mipmap.icon_main_circle_no);
                ivItemMe.setImageResource(R.mipmap.icon_main_me_no);
                break;
            case 1:
                ivItemHome.setImageResource(R.mipmap.icon_main_home_no);
                iv_item_authenticate.setImageResource(R.mipmap.icon_main_authenticate_yes);
                ivItemSort.setImageResource(R.mipmap.icon_main_sort_no);
                ivItemCircle.setImageResource(R.mipmap.icon_main_circle_no);
                ivItemMe.setImageResource(R.mipmap.icon_main_me_no);
                break;
            case 2:
                ivItemHome.setImageResource(R.mipmap.icon_main_home_no);
                iv_item_authenticate.setImageResource(R.mipmap.icon_main_authenticate_false);
                ivItemSort.setImageResource(R.mipmap.icon_main_sort_yes);
                ivItemCircle.setImageResource(R.mipmap.icon_main_circle_no);
                ivItemMe.setImageResource(R.mipmap.icon_main_me_no);
                break;
            case 3:
                ivItemHome.setImageResource(R.mipmap.icon_main_home_no);
                iv_item_authenticate.setImageResource(R.mipmap.icon_main_authenticate_false);
                ivItemSort.setImageResource(R.mipmap.icon_main_sort_no);
                ivItemCircle.setImageResource(R.mipmap.icon_main_circle_no);
                ivItemMe.setImageResource(R.mipmap.icon_main_me_yes);
                break;
        }

    }


    /**
     * Consumes back key releases so they skip the default handling; all other keys and actions
     * fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {

        // Only unregisters a receiver that initManager created, because unregistering one that was
        // never registered throws IllegalArgumentException.
        if (myUiReceiver!=null)
            unregisterReceiver(myUiReceiver);
        super.onDestroy();
    }

    /**
     * Forces the font scale back to 1 each time resources are requested, so text sizes ignore the
     * system font setting. For example, a user scale of 1.3 is reset to 1 and the configuration is
     * reapplied, while a scale already at 1 skips the update.
     */
    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小变换
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Implements press back twice to exit. A key-down more than 2000 ms after the last recorded
     * press shows a toast and records the time, and the first press always qualifies since
     * exitTime starts at 0; a press within 2000 ms finishes the activity. For example, presses at
     * 10000 and 11500 ms differ by 1500, so the second one exits. Key repeats from holding the
     * button are ignored, and back events always return true, so the default back handling is not
     * reached.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_LONG).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
    /**
     * 注册广播
     */
    private void initManager() {
        // Registers the receiver for the action "通知" as not exported, so only broadcasts from this
        // app, such as the home tab's, reach it; onDestroy unregisters it.
        myUiReceiver = new MyUIReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("通知");
        ContextCompat.registerReceiver(this, myUiReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The listener parses each message as JSON and acts only when its code equals
        // MsgCode.OFFLINE; malformed JSON is printed and otherwise ignored.
        myUiReceiver.SetOnUpdateUIListenner(json->{
            try {
                JSONObject res = new JSONObject(json);
                String code = res.optString("code");
                if(code.equals(MsgCode.OFFLINE)){
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("您的账号在其他设备上登陆")
                            .setPositiveButton("确认", (dialog, which) -> {
                                dialog.dismiss();
                                Log.e("MyUIReceiver", "请重新登录");
                                // Confirming clears the login flag and search history, then opens
                                // LoginActivity and finishes this activity, matching the logout
                                // branch of initData.
                                ShareUtil.setIsLogin(getApplicationContext(),false);
                                ShareUtil.delAllSearchHistory(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                                // With CLEAR_TOP, if LoginActivity is already in the task, the
                                // activities above it are closed instead of a new one being
                                // stacked on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            })
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
