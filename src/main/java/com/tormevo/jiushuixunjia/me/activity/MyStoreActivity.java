/*
 * Shows a four-tab screen where each tab swaps in one fragment built for the user_id passed in the
 * intent; all fragments live in one container and are only hidden or shown. onCreate binds the
 * views first. initData then builds the fragments, adds the tabs and shows the tab named by the
 * intent's index, and only after that does initOnClick attach the tab listener. The selected tab
 * gets a red custom label, which is removed again when the tab loses selection. Text sizes ignore
 * the system font scale because getResources pins it to 1.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.fragment.BeContactedFragment;
import com.tormevo.jiushuixunjia.me.fragment.ContactedFragment;
import com.tormevo.jiushuixunjia.me.fragment.ShipmentLoadingFragment;
import com.tormevo.jiushuixunjia.me.fragment.ShoppingLoadingFragment;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyStoreActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ImageView iv_back;
    FrameLayout frame;

    /**
     * Starting tab from the intent extra index, default 0; it must be 0 to 3, since getTabAt
     * returns null for any other value.
     */
    private int index;

    private String user_id;

    private ShipmentLoadingFragment shipmentLoadingFragment;

    private ShoppingLoadingFragment shoppingLoadingFragment;

    private BeContactedFragment beContactedFragment;

    private ContactedFragment contactedFragment;

    /**
     * titles and fragments are filled in the same order as the tabs, so a tab position indexes
     * both lists.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);//页面重建时不恢复旧的Fragment，initData会重新添加
        //透明状态栏
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this,"MyStoreActivity");
        setContentView(R.layout.activity_my_store);
        ButterKnife.bind(this);

        initData();

        initOnClick();

    }

    private void initData() {
        index = getIntent().getIntExtra("index", 0);
        user_id = getIntent().getStringExtra("user_id");
        titles.add("出货中");
        titles.add("求购中");
        titles.add("被联系");
        titles.add("已联系");
        shipmentLoadingFragment = ShipmentLoadingFragment.newInstance(user_id);
        shoppingLoadingFragment = ShoppingLoadingFragment.newInstance(user_id);
        beContactedFragment = BeContactedFragment.newInstance(user_id, null);
        contactedFragment = ContactedFragment.newInstance(user_id, null);
        fragments.add(shipmentLoadingFragment);
        fragments.add(shoppingLoadingFragment);
        fragments.add(beContactedFragment);
        fragments.add(contactedFragment);
        tabLayout.addTab(tabLayout.newTab().setText("出货中"));
        tabLayout.addTab(tabLayout.newTab().setText("求购中"));
        tabLayout.addTab(tabLayout.newTab().setText("被联系"));
        tabLayout.addTab(tabLayout.newTab().setText("已联系"));

        // The tab listener is not attached yet, so selecting here fires no callback; the block
        // below does by hand what onTabSelected would do.
        tabLayout.getTabAt(index).select();

        if (tabLayout.getTabAt(index).isSelected()) {
            TextView textView = new TextView(MyStoreActivity.this);
            // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so the label is set
            // to 20sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
            textView.setTextColor(getResources().getColor(R.color.colorE12D38));
            textView.setText(titles.get(index));
            tabLayout.getTabAt(index).setCustomView(textView);
            selectFragment(fragments.get(index));
        }
    }

    private void initOnClick() {
        iv_back.setOnClickListener(v -> {
            finish();
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                TextView textView = new TextView(MyStoreActivity.this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
                textView.setTextColor(getResources().getColor(R.color.colorE12D38));
                textView.setText(tab.getText());
                tab.setCustomView(textView);

                // Positions follow the order the tabs were added in initData, so 0 to 3 map to the
                // four fragments in that same order.
                switch (tab.getPosition()) {
                    case 0:
                        selectFragment(shipmentLoadingFragment);
                        break;
                    case 1:
                        selectFragment(shoppingLoadingFragment);
                        break;
                    case 2:
                        selectFragment(beContactedFragment);
                        break;
                    case 3:
                        selectFragment(contactedFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Dropping the custom view brings back the plain tab text, so only the selected
                // tab shows the red label.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Hides every fragment, adds the target to the frame container the first time it is shown
     * (tagged with its class name), then shows it, all in one committed transaction; added
     * fragments stay added, so their state persists across tab switches.
     */
    private void selectFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragement(transaction);
        if (!fragment.isAdded()) {
            transaction.add(R.id.frame, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment).commit();
    }

    /*隐藏所有的Fragment*/
    public void hideAllFragement(FragmentTransaction transaction) {
        // Each fragment is hidden only once it exists; the fields stay null until initData assigns
        // them.
        if (shipmentLoadingFragment != null) {
            transaction.hide(shipmentLoadingFragment);
        }
        if (shoppingLoadingFragment != null) {
            transaction.hide(shoppingLoadingFragment);
        }
        if (beContactedFragment != null) {
            transaction.hide(beContactedFragment);
        }
        if (contactedFragment != null) {
            transaction.hide(contactedFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key event whose action is ACTION_UP is consumed here; every other key event
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1 whenever it differs, so sp sizes such as the 20sp tab label
        // render the same under any system font-size setting; the update rewrites the existing
        // configuration in place.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
