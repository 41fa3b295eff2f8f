package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.fragment.MeFragment;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.User;

/** Steps shared by the Me tab tests (J37–J51): the Me tab, its grid, list rows and a filled profile. */
public abstract class MeBase extends JobTest {
    protected MainActivity main;

    /** Opens the app at MainActivity (its permissions granted once before) and taps the 我的 tab. */
    protected View meTab() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        main = start(MainActivity.class);
        click(main, R.id.rl_layout_me);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MeFragment");
    }

    protected MainActivity meScreen() {
        meTab();
        return main;
    }

    /** Taps the Me tab's grid entry at this position and returns the screen it starts. */
    protected Intent grid(int position) {
        tapRow(meTab().findViewById(R.id.recyclerView), position);
        return next(main);
    }

    protected void tapRow(RecyclerView rv, int position) {
        assertTrue(row(rv, position).performClick());
        settle();
    }

    /** Data rows of a list (BaseQuickAdapter counts its load-more footer as an item). */
    protected int rows(RecyclerView rv) {
        return rv.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() : rv.getAdapter().getItemCount();
    }

    protected View row(RecyclerView rv, int position) {
        waitFor(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 360, rv.getMeasuredHeight());
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, vh);
        return vh.itemView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A reviewed merchant with a submitted profile (photos uploaded), logged in. */
    protected User profiled(String mobile, int score) throws Exception {
        User u = merchant(mobile, score);
        String pic = server.state.upload("a.png", new byte[]{1});
        post("api/login/AuthSubmit", "user_id", u.id, "company", "酒行" + mobile, "abbreviation", "简称" + mobile.substring(7),
                "mobile", mobile, "area", "010", "location", "朝阳路1号", "license", pic, "card_up", pic, "store_pic", pic,
                "staff_pic", pic, "px_lat", "0", "px_lon", "0");
        u.auth = 1;
        u.authTime = server.state.now();
        login(mobile);
        return u;
    }

    /** Publishes a listing of spec 31 as the logged-in user (way "0" ship, "1" buy); returns its id. */
    protected String listing(String way) throws Exception {
        return new JSONObject(post("api/goods/GoodsSeekBuy", "spec", "31", "way", way, "type", "0", "stock", "3",
                "actual_price", "2600", "special", "7")).getJSONObject("content").getString("id");
    }

    /** Taps a view that opens the gallery and returns one picture from it as PictureSelector does. */
    protected void choose(Activity a, int viewId) throws Exception {
        Thread.sleep(850);
        click(a, viewId);
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
    }

    /** Chooses a picture and waits until the screen has uploaded it. */
    protected void pick(Activity a, int viewId) throws Exception {
        int mark = server.state.nextId();
        choose(a, viewId);
        waitFor(() -> !server.state.uploadUrl(String.valueOf(mark + 1)).isEmpty());
        settle();
    }

    /** Picks 广东省深圳市南山区 (area 0755) in the profile form's three-level area picker. */
    protected void shenzhen(MyInfoActivity info) {
        click(info, R.id.edit_place);
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup lists = (ViewGroup) picker.getChildAt(1);
        int[] choice = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            ListView lv = (ListView) lists.getChildAt(i);
            lv.getOnItemClickListener().onItemClick(lv, null, choice[i], choice[i]);
        }
        picker.getChildAt(0).performClick();
        assertEquals("广东省深圳市南山区", text(info, R.id.edit_place));
    }

    /** Fills an empty profile form (完善资料): its texts, area and four photos. */
    protected void fill(MyInfoActivity info, String mobile) throws Exception {
        type(info, R.id.edit_name, "完善酒行");
        type(info, R.id.edit_abbreviation, "完善简称");
        type(info, R.id.edit_mobile, mobile);
        shenzhen(info);
        type(info, R.id.edit_location, "南山路1号");
        for (int photo : new int[]{R.id.iv_license, R.id.iv_legalPerson_ID_person, R.id.iv_store_picture, R.id.iv_staff_prove}) {
            pick(info, photo);
        }
    }

    /** The user's latest WeChat Pay order as the server keeps it. */
    protected Map<String, Object> order(User u) {
        Map<String, Object> last = null;
        for (Map<String, Object> o : server.state.payOrders.values()) {
            if (u.id.equals(o.get("user_id"))) {
                last = o;
            }
        }
        return last;
    }

    protected void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }
}
