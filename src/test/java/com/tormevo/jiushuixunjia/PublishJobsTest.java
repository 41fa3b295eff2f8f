/*
 * Robolectric tests of publishing: walking the product picker level by level, publishing one sell
 * or buy listing from a market page, and building batch sell and buy lists that are kept in local
 * DAO tables and then published together. PublishBase supplies the shared steps. Before each test
 * it resets the DAO singletons, then logs in a seller, opens a spec's market page, follows each
 * started intent into the next screen and hands finished screens' results back to the screens that
 * started them. Outcomes are checked on screen, in the popups and dialogs, in the DAO tables, and
 * in the stub server's score and listing replies.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.me.activity.MeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.MeToShopActivity;
import com.tormevo.jiushuixunjia.me.activity.NewMeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.NewMeToShopActivity;
import com.tormevo.jiushuixunjia.me.activity.NewSelectCommodityActivity;
import com.tormevo.jiushuixunjia.me.activity.SearchDatailsActivity;
import com.tormevo.jiushuixunjia.me.activity.SelectCommodityActivity;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShipMentDao;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShopDao;
import com.tormevo.jiushuixunjia.sqlite.dao.ShipShopDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.User;

/** J25–J29: picking a product, publishing one sell or buy listing from a market page, and the batch lists. */
public class PublishJobsTest extends PublishBase {

    @Test
    public void pickAProductLevelByLevel() throws Exception {
        seller(100);
        BusinessActivity market = market(31);
        click(market, R.id.tv_to_shop);
        MeToShopActivity shop = follow(market, MeToShopActivity.class);
        click(shop, R.id.tv_anew_select);
        SelectCommodityActivity picker = follow(shop, SelectCommodityActivity.class);
        // The picker opens on the market spec's own product, read here as all five level texts
        // joined together.
        assertEquals("白酒茅台飞天2019500ml", text(picker, R.id.tv_select_commodity_type) + text(picker, R.id.tv_select_commodity_brand)
                + text(picker, R.id.tv_select_commodity_series) + text(picker, R.id.tv_select_commodity_years)
                + text(picker, R.id.tv_select_commodity_specification));
        // The last level is set to 自定义, which makes the typed custom text become part of the spec.
        choose(picker, "葡萄酒", "长城", "干红", "2018", "750ml", "自定义");
        type(picker, R.id.edit_select_commodity_custom, "剪角");
        click(picker, R.id.tv_affirm_toShop);
        settle();
        back(picker, shop);
        assertEquals("葡萄酒长城-干红2018", text(shop, R.id.tv_reserve_goods_title));
        assertEquals("750ml ; 剪角", text(shop, R.id.tv_reserve_goods_spec));
        // The custom attribute reaches the server, since GoodsSpecial now returns it.
        assertTrue(post("api/goods/GoodsSpecial").contains("剪角"));
    }

    @Test
    public void sellOneListingFromTheMarketPage() throws Exception {
        User u = seller(100);
        BusinessActivity market = market(31);
        click(market, R.id.tv_to_ship);
        MeToShipmentActivity ship = follow(market, MeToShipmentActivity.class);
        // Only the attribute level is changed, to 自定义 with the typed text; the other levels keep
        // the market spec.
        reselect(ship, "带红包", null, null, null, null, null, "自定义");
        type(ship, R.id.edit_select_price, "2600");
        click(ship, R.id.tv_type_count);
        click(ship, R.id.tv_add);
        click(ship, R.id.tv_affirm_toShop);
        settle();
        View popup = popup();
        waitFor(() -> !text(popup, R.id.tv_deduct_score).isEmpty());
        // The popup names the sell cost, which matches the 100 to 98 drop asserted below.
        assertEquals("发布出货/求购需要消耗2以下积分，确认发布吗？", text(popup, R.id.tv_deduct_score));
        assertTrue(popup.findViewById(R.id.tv_affirm).performClick());
        settle();
        assertEquals("出货成功", toast());
        back(ship, market);
        assertEquals(98, u.score);
        List<String> row = shown(market.findViewById(R.id.rv_ship));
        // The new listing shows on the market page with its typed attribute, its price and a stock
        // of 2.
        assertTrue(row.toString(), row.contains("带红包") && row.contains("2600") && row.contains("库存:2"));
    }

    @Test
    public void buyOneListingFromTheMarketPage() throws Exception {
        // Setting the buy cost to 3 makes it differ from the sell cost of 2 seen above, so the
        // popup text and the 97 balance show which setting was charged.
        server.state.seed.getAsJsonObject("settings").addProperty("buy_score", "3");
        User u = seller(100);
        BusinessActivity market = market(35);
        click(market, R.id.tv_to_shop);
        MeToShopActivity shop = follow(market, MeToShopActivity.class);
        reselect(shop, null, null, null, null, null, null, "礼盒");
        type(shop, R.id.edit_select_price, "950");
        click(shop, R.id.tv_affirm_toShop);
        settle();
        View popup = popup();
        waitFor(() -> !text(popup, R.id.tv_deduct_score).isEmpty());
        assertEquals("发布出货/求购需要消耗3以下积分，确认发布吗？", text(popup, R.id.tv_deduct_score));
        assertTrue(popup.findViewById(R.id.tv_affirm).performClick());
        settle();
        assertEquals("求购成功", toast());
        back(shop, market);
        assertEquals(97, u.score);
        List<String> row = shown(market.findViewById(R.id.rv_shop));
        assertTrue(row.toString(), row.contains("礼盒") && row.contains("950") && row.contains("库存:1"));
    }

    @Test
    public void batchSellListBuiltAndPublished() throws Exception {
        User u = seller(100);
        ActivityController<NewMeToShipmentActivity> list = batch(NewMeToShipmentActivity.class);
        // Adds the first item through the list footer with all six levels set.
        add(list.get(), "2600", "白酒", "茅台", "飞天", "2019", "500ml", "原件");
        assertEquals("已添加到出货列表", toast());
        // Pausing and resuming lets the list show what is now stored.
        list.pause().resume();
        settle();
        click(list.get(), R.id.tvRight);
        SearchDatailsActivity search = follow(list.get(), SearchDatailsActivity.class);
        type(search, R.id.edit_search, "普五");
        ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        shown(search.findViewById(R.id.rv_search_later));
        ((RecyclerView) search.findViewById(R.id.rv_search_later)).getChildAt(0).performClick();
        add(follow(search, NewSelectCommodityActivity.class), "950", null, null, null, null, null, "原件");
        list.pause().resume();
        settle();
        assertEquals(2, NewShipMentDao.getInstance(app).shipShopQuery().size());
        // Re-adding the product on the 茅台 row with a new price brings up the replace dialog, since
        // that product is already in the list.
        row(list.get(), "茅台").findViewById(R.id.tvRefresh).performClick();
        add(follow(list.get(), NewSelectCommodityActivity.class), "2700", null, null, null, null, null, "原件");
        AlertDialog replace = dialog();
        assertEquals("当前产品已存在于出货列表中,是否替换?", message(replace));
        confirm(replace);
        assertEquals("已添加到出货列表", toast());
        list.pause().resume();
        settle();
        // Deletes the row mentioning 五粮液, the one the search added, which leaves one stored item.
        row(list.get(), "五粮液").findViewById(R.id.tvDelete).performClick();
        assertEquals(1, NewShipMentDao.getInstance(app).shipShopQuery().size());
        click(list.get(), R.id.tv_affirm_toShop);
        View popup = popup();
        // The batch popup gives the cost with two decimals, here 2.00 for the single remaining
        // item.
        assertEquals("本次发布出货需要消耗2.00个积分", text(popup, R.id.tv_deduct_score));
        assertTrue(popup.findViewById(R.id.tv_affirm).performClick());
        settle();
        assertEquals("出货成功", toast());
        assertTrue(list.get().isFinishing());
        assertEquals(0, NewShipMentDao.getInstance(app).shipShopQuery().size());
        assertEquals(98, u.score);
        String mine = post("api/goods/UserGoodMsgList", "way", "0", "page", "1");
        // Only the replaced item was published: spec 31 at 2700, and nothing for spec 35.
        assertTrue(mine, mine.contains("\"spec\":\"31\"") && mine.contains("\"actual_price\":\"2700\"") && !mine.contains("\"spec\":\"35\""));
    }

    @Test
    public void batchBuyListBuiltAndPublished() throws Exception {
        server.state.seed.getAsJsonObject("settings").addProperty("buy_score", "3");
        User u = seller(100);
        ActivityController<NewMeToShopActivity> list = batch(NewMeToShopActivity.class);
        shown(list.get().findViewById(R.id.recyclerView));
        assertTrue(list.get().findViewById(R.id.bottomView).performClick());
        NewSelectCommodityActivity item = follow(list.get(), NewSelectCommodityActivity.class);
        choose(item, "葡萄酒", "长城", "干红", "2018", "750ml", "老酒");
        type(item, R.id.edit_select_commodity_custom, "十年陈");
        // No titles are passed, so the levels picked just above are kept and only the price is
        // typed.
        add(item, "130");
        assertEquals("已添加到求购列表", toast());
        list.pause().resume();
        settle();
        click(list.get(), R.id.tv_affirm_toShop);
        View popup = popup();
        assertEquals("本次发布求购需要消耗3.00个积分", text(popup, R.id.tv_deduct_score));
        assertTrue(popup.findViewById(R.id.tv_affirm).performClick());
        settle();
        assertEquals("求购成功", toast());
        assertEquals(0, NewShopDao.getInstance(app).shipShopQuery().size());
        assertEquals(97, u.score);
        String mine = post("api/goods/UserGoodMsgList", "way", "1", "page", "1");
        // The published buy listing carries spec 37 and the typed custom text.
        assertTrue(mine, mine.contains("\"spec\":\"37\"") && mine.contains("\"special\":\"十年陈\""));
    }

}

abstract class PublishBase extends JobTest {
    /**
     * Each row pairs the tap target that opens one picker level with the list of that level's
     * options, in picker order. The row index is the level number used by choose and pickAt, so at
     * most six titles can be given.
     */
    protected static final int[][] LEVELS = {
            {R.id.tv_select_commodity_type, R.id.rv_select_commodity_type},
            {R.id.tv_select_commodity_brand, R.id.rv_select_commodity_brand},
            {R.id.tv_select_commodity_series, R.id.rv_select_commodity_series},
            {R.id.tv_select_commodity_years, R.id.rv_select_commodity_years},
            {R.id.tv_select_commodity_specification, R.id.rv_select_commodity_specification},
            {R.id.tv_select_commodity_shuxing, R.id.rv_select_commodity_shuxing}};

    /** The DAOs keep their first context in a static; each test starts with its own database. */
    @Before
    public void freshTables() throws Exception {
        // Each pair names a DAO class and the private static field holding its instance; nulling
        // it makes getInstance build a new one for this test. A renamed field makes
        // getDeclaredField throw.
        Object[][] daos = {{NewShipMentDao.class, "newShipMentDao"}, {NewShopDao.class, "newShopDao"}, {ShipShopDao.class, "shipShopDao"}};
        for (Object[] dao : daos) {
            Field f = ((Class<?>) dao[0]).getDeclaredField((String) dao[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Puts ShareUtil's examine value back to 0 before each test.
        ShareUtil.setExamine(0);
    }

    /** An approved, paid merchant logged in through LoginActivity's 200 path (which marks the profile as filled). */
    protected User seller(int score) throws Exception {
        // Every test's seller uses the same mobile; score sets its starting points.
        User u = merchant("13900000001", score);
        login(u.mobile);
        ShareUtil.setIsHasInfo(app, true);
        return u;
    }

    /** The market page of a spec, opened as HomeFragment opens it from a quote row. */
    protected BusinessActivity market(int specId) throws Exception {
        // Only the first TSpec page is searched, so a spec on a later page ends in the
        // AssertionError below.
        for (TodayBean.ContentBean c : new Gson().fromJson(post("api/goods/TSpec", "page", "1"), TodayBean.class).getContent()) {
            if (c.getId() == specId) {
                return start(BusinessActivity.class, new Intent(app, BusinessActivity.class).putExtra("activity", "home").putExtra("goods_home", c));
            }
        }
        throw new AssertionError("no spec " + specId);
    }

    /**
     * Takes the next intent the activity started, checks its target class and starts that screen
     * with the same intent, so its extras carry over.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent i = next(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    /** Hands a finished screen's result to the screen that started it, as the OS does. */
    protected void back(Activity child, Activity parent) {
        // The child must already be finishing; its result code and data are delivered as the
        // result for the child's own starting intent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Opens each picker level and taps the row with that title; null leaves a level as it is. */
    protected void choose(Activity a, String... titles) {
        // Index i chooses LEVELS[i], so the position of a title, not its text, decides which level
        // it sets.
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] != null) {
                pickAt(a, i, titles[i]);
            }
        }
    }

    protected void pickAt(Activity a, int level, String title) {
        click(a, LEVELS[level][0]);
        RecyclerView rv = a.findViewById(LEVELS[level][1]);
        // Only rows that fit in the fixed layout size exist as children, so a title further down
        // the list would fail.
        layout(rv);
        for (int j = 0; j < rv.getChildCount(); j++) {
            if (title.equals(text(rv.getChildAt(j), R.id.tv_title))) {
                rv.getChildAt(j).performClick();
                settle();
                return;
            }
        }
        fail("no row " + title);
    }

    /** 重新选择 on a publish form: the picker opens on the form's product; picks the given levels (null keeps one), types the attribute text if given. */
    protected void reselect(Activity form, String typed, String... titles) {
        // The picker is started from the form and must finish on confirm, because back() asserts
        // that it is finishing.
        click(form, R.id.tv_anew_select);
        SelectCommodityActivity picker = follow(form, SelectCommodityActivity.class);
        choose(picker, titles);
        if (typed != null) {
            type(picker, R.id.edit_select_commodity_custom, typed);
        }
        click(picker, R.id.tv_affirm_toShop);
        back(picker, form);
    }

    /** A live listing of the logged-in user, published earlier. */
    protected void listed(String spec, String way) throws Exception {
        // Passes only if the server reply contains code 200.
        assertTrue(post("api/goods/GoodsSeekBuy", "spec", spec, "special", "7", "way", way, "type", "0", "stock", "1", "actual_price", "9000").contains("\"code\":200"));
    }

    /** A batch list opened as 我的 → 批量出货 / 批量求购 opens it. */
    protected <T extends Activity> ActivityController<T> batch(Class<T> type) {
        // setup() runs create, start and resume; the "me" extra is passed as the Me tab passes it.
        ActivityController<T> c = Robolectric.buildActivity(type, new Intent(app, type).putExtra("me", "me")).setup();
        settle();
        return c;
    }

    /** Fills the batch item screen (opened from a list's footer when given the list) and confirms it. */
    protected NewSelectCommodityActivity add(Activity a, String price, String... titles) {
        // Given a list screen, this first lays out its items, taps the footer and follows into the
        // item screen; given an item screen, it fills that screen directly.
        if (!(a instanceof NewSelectCommodityActivity)) {
            shown(a.findViewById(R.id.recyclerView));
            assertTrue(a.findViewById(R.id.bottomView).performClick());
            a = follow(a, NewSelectCommodityActivity.class);
        }
        choose(a, titles);
        type(a, R.id.edit_select_price, price);
        click(a, R.id.tv_affirm_toShop);
        settle();
        return (NewSelectCommodityActivity) a;
    }

    /** The batch list's row whose texts mention the given part. */
    protected View row(Activity list, String part) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Requiring tvDelete skips children that mention the text but are not item rows.
            if (shown(rv.getChildAt(i)).toString().contains(part) && rv.getChildAt(i).findViewById(R.id.tvDelete) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + part);
    }

    /**
     * Sets the text directly, without key events, so it is the text the screen reads on its next
     * action.
     */
    protected void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static String text(Activity a, int id) {
        // Searches from the decor view, so every view in the window can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected View popup() {
        // Waits until the newest popup window exists and is showing, because the popup may appear
        // only after a reply.
        waitFor(() -> shadowOf((Application) app).getLatestPopupWindow() != null && shadowOf((Application) app).getLatestPopupWindow().isShowing());
        return shadowOf((Application) app).getLatestPopupWindow().getContentView();
    }

    protected AlertDialog dialog() {
        // The cast fails if the newest dialog is not an AppCompat AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("dialog showing", d != null && d.isShowing());
        return d;
    }

    protected String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    protected void confirm(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static void layout(View v) {
        // A fixed 360 px width and a height of up to 3000 px let a RecyclerView create its
        // children without a real window.
        v.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 360, v.getMeasuredHeight());
    }

    /** The texts a list shows, once laid out. */
    protected static List<String> shown(View v) {
        layout(v);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Depth-first with each parent before its children, so the texts come out in view-tree
        // order.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
