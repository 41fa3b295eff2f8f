/*
 * Builds what the market tests reuse. Users and listings are made on the server through JobTest's
 * merchant, login and post. MainActivity, the market page and the details page are opened with
 * Intents shaped like the app's own. Lookups poll the main looper until lists, texts and popups
 * are ready. login stores the token that post sends, so the order of listing, login and market
 * calls decides which user each request is made as.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.home.activity.CommodityDetailsActivity;
import com.tormevo.jiushuixunjia.home.fragment.HomeFragment;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.json.JSONObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the market job tests (J12–J24): users, listings and the screens that show them. */
public abstract class MarketBase extends JobTest {
    /**
     * View of the last HomeFragment found by main(); it is null until main() runs, and home-screen
     * tests read it afterwards.
     */
    protected View home;

    /** A reviewed, paid merchant logged in as LoginActivity leaves it (profile complete). */
    protected void user(String mobile, int score) throws Exception {
        merchant(mobile, score);
        login(mobile);
        ShareUtil.setIsHasInfo(app, true);
    }

    /** The owner publishes a listing of the spec (way "0" sell, "1" buy); the login is left with the owner. */
    protected String listing(String owner, String spec, String way, int stock) throws Exception {
        // An owner the server doesn't know is first made a merchant with 20 points; a known owner
        // keeps its account and score.
        if (server.state.byMobile(owner) == null) merchant(owner, 20);
        login(owner);
        String body = post("api/goods/GoodsSeekBuy", "spec", spec, "way", way, "type", "0", "stock", "" + stock,
                "actual_price", "2600", "special", "7");
        // Returns content.id of the server's reply, the value later passed as goods_id.
        return new JSONObject(body).getJSONObject("content").getString("id");
    }

    protected MainActivity main() {
        MainActivity m = start(MainActivity.class);
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = f.getView();
        }
        return m;
    }

    /** The market page of a spec as the home quotes open it (activity "home"). */
    protected BusinessActivity market(int spec) throws Exception {
        // Only page 1 of the quotes is searched, and the request carries whichever login was
        // stored last.
        TodayBean today = new Gson().fromJson(post("api/goods/TSpec", "page", "1"), TodayBean.class);
        for (TodayBean.ContentBean b : today.getContent()) {
            if (b.getId() == spec) {
                return start(BusinessActivity.class, new Intent(app, BusinessActivity.class)
                        .putExtra("activity", "home").putExtra("goods_home", b));
            }
        }
        throw new AssertionError("no spec " + spec);
    }

    protected CommodityDetailsActivity details(String goodsId) {
        return start(CommodityDetailsActivity.class, new Intent(app, CommodityDetailsActivity.class).putExtra("goods_id", goodsId));
    }

    protected View row(View parent, int list, int position) {
        RecyclerView rv = parent.findViewById(list);
        // Polls until at least position + 1 child views are laid out. getChildAt counts laid-out
        // children, so position 0 is the first row on screen.
        waitFor(() -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    protected View row(Activity a, int list, int position) {
        return row(a.getWindow().getDecorView(), list, position);
    }

    protected int count(Activity a, int list) {
        // Reads the adapter count at once, without waiting for replies.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    protected String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected View popup() {
        // Waits until the most recently created popup is showing; an earlier popup is not returned
        // once a newer one exists.
        waitFor(() -> shadowOf((Application) app).getLatestPopupWindow() != null
                && shadowOf((Application) app).getLatestPopupWindow().isShowing());
        return shadowOf((Application) app).getLatestPopupWindow().getContentView();
    }

    protected void tap(View parent, int id) {
        // Fails unless the view had a click listener, then settles so the replies that the click
        // triggers arrive.
        assertTrue(parent.findViewById(id).performClick());
        settle();
    }

    /** Runs the main looper's clock on (the location SDK answers only then) until the condition holds. */
    protected void waitClock(BooleanSupplier done) {
        // Unlike waitFor, the condition is checked before the clock moves. Each round then
        // advances the simulated clock 50 ms plus 20 ms of real sleep, for up to 20 real seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
