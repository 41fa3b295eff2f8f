/*
 * Runs the market flows end to end against the stub server. Users and listings are made through
 * server.state and API posts, and each screen is started from the Intent that the screen before it
 * queued. Assertions check on-screen texts and server state such as follows, tips, search terms,
 * areas and scores. Results that Robolectric doesn't deliver by itself are handed back with
 * receiveResult. Mobile 13800000000 is the account that takes listings down in J17 and J24.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.home.activity.ChooseCityActivity;
import com.tormevo.jiushuixunjia.home.activity.CommodityDetailsActivity;
import com.tormevo.jiushuixunjia.home.activity.MoreCommodityActivity;
import com.tormevo.jiushuixunjia.home.activity.SearchActivity;
import com.tormevo.jiushuixunjia.main.activity.ImgActivity;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.me.activity.SoldOutCommodityActivity;
import com.tormevo.jiushuixunjia.sqlite.dao.MyAttentionDao;
import com.tormevo.jiushuixunjia.sqlite.dao.SoldOutDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stubserver.User;

/** J12–J24 run end to end through the app's screens against the stub server. */
public class MarketJobsTest extends MarketBase {

    @Test
    public void j12HomeShowsBannerAndQuotes() throws Exception {
        user("13900000001", 50);
        MainActivity m = main();
        RecyclerView three = home.findViewById(R.id.rv_business_three);
        // For the seeded data the home screen shows 3 rows in the three-quote list and 1 row in
        // the ten-quote list.
        assertEquals(3, three.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_business_ten)).getAdapter().getItemCount());
        assertEquals("飞天53度", text(row(home, R.id.rv_business_three, 0), R.id.tv_name));
        assertEquals("2900", text(row(home, R.id.rv_business_three, 0), R.id.tv_price));
        // The banner's first child holds the page views; page 0 opens rich text and page 1 opens
        // the image viewer with the picture URL.
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bn_home_banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        RichTextActivity rich = start(RichTextActivity.class, next(m));
        assertTrue(text(rich, R.id.tv_RichText).contains("每日行情实时更新"));
        pages.getChildAt(1).performClick();
        Intent img = next(m);
        assertEquals(server.url() + "pics/banner_pic.png", img.getStringArrayListExtra("url").get(0));
        ActivityController<ImgActivity> viewer = Robolectric.buildActivity(ImgActivity.class, img).setup();
        // Recreating the viewer checks that its fragment still gets the URL after a configuration
        // change.
        viewer.recreate();
        Fragment shown = viewer.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(server.url() + "pics/banner_pic.png", shown.getArguments().getString("url"));
        row(home, R.id.rv_business_three, 0).performClick();
        BusinessActivity market = start(BusinessActivity.class, next(m));
        assertEquals("飞天53度", text(market, R.id.tv_title));
    }

    @Test
    public void j13LocationErrorShowsOnHome() throws Exception {
        // Permissions are granted before main() so the home screen asks for a location; the error
        // toast only arrives while waitClock moves the clock.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        user("13900000001", 50);
        main();
        waitClock(() -> "定位出错，请开启GPS或打开定位权限".equals(toast()));
        // After the error the location label still shows its placeholder.
        assertEquals("定位中..", text(home, R.id.tv_location_text));
    }

    @Test
    public void j14ChooseCityByHand() throws Exception {
        user("13900000001", 50);
        MainActivity m = main();
        home.findViewById(R.id.ll_location).performClick();
        Intent open = next(m);
        ChooseCityActivity choose = start(ChooseCityActivity.class, open);
        // Row 1 of the city list is the city whose area the server then stores as 021.
        row(choose, R.id.city_recycler, 1).performClick();
        waitFor(choose::isFinishing);
        assertEquals("021", server.state.byMobile("13900000001").area);
        // Robolectric doesn't return the picker's result by itself, so it is fed back to
        // MainActivity before the label and the city preference are checked.
        shadowOf(m).receiveResult(open, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("上海市", text(home, R.id.tv_location_text));
        assertEquals("上海市", app.getSharedPreferences("city", Context.MODE_PRIVATE).getString("city", ""));
    }

    @Test
    public void j15AllQuotes() throws Exception {
        user("13900000001", 50);
        MainActivity m = main();
        home.findViewById(R.id.tv_business_all).performClick();
        MoreCommodityActivity more = start(MoreCommodityActivity.class, next(m));
        RecyclerView rv = more.findViewById(R.id.rv_today);
        // The list fills after the reply, so the count is polled until all 8 quotes are in.
        waitFor(() -> rv.getAdapter().getItemCount() == 8);
        row(more, R.id.rv_today, 0).performClick();
        assertEquals("home", next(more).getStringExtra("activity"));
    }

    @Test
    public void j16ForcedUpdate() throws Exception {
        // Settings are seeded before main() so the first version check reads them.
        server.state.seed.getAsJsonObject("settings").addProperty("Android_version", "21");
        server.state.seed.getAsJsonObject("settings").addProperty("Android_url", "pics/app.apk");
        user("13900000001", 50);
        main();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The update dialog can't be dismissed by back or an outside touch.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void j17TakenDownNotice() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        login("13800000000");
        post("api/goods/GoodsOrderDown", "goods_id", goods, "remark", "价格不实");
        login("13900000002");
        // The owner logs back in with the sold flag set before MainActivity starts, and confirming
        // the popup that shows opens SoldOutCommodityActivity for the owner's id.
        ShareUtil.setSold(app, true);
        MainActivity m = main();
        tap(popup(), R.id.tv_affirm);
        Intent sold = next(m);
        assertEquals(SoldOutCommodityActivity.class.getName(), sold.getComponent().getClassName());
        assertEquals(server.state.byMobile("13900000002").id, sold.getStringExtra("user_id"));
        // The server holds no tips for anyone once the notice has been handled.
        assertTrue(server.state.tips.isEmpty());
    }

    @Test
    public void j18Search() throws Exception {
        user("13900000001", 50);
        MainActivity m = main();
        home.findViewById(R.id.ll_search).performClick();
        SearchActivity search = start(SearchActivity.class, next(m));
        // Three hot terms are shown before any search.
        assertEquals(3, ((ViewGroup) search.findViewById(R.id.flowLayout_hot)).getChildCount());
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText("飞天");
        // The IME search action runs the search as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View result = row(search, R.id.rv_search_later, 0);
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.rv_search_later)).getAdapter().getItemCount());
        assertEquals(List.of("飞天"), ShareUtil.getSearchHistory(app));
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.flowLayout_history)).getChildCount());
        // Waits for the server to record the term before the result row is clicked.
        waitFor(() -> server.state.terms.containsKey("飞天"));
        result.performClick();
        Intent open = next(search);
        // Search results open the market page with activity "select", where the home quotes pass
        // "home".
        assertEquals("select", open.getStringExtra("activity"));
        BusinessActivity market = start(BusinessActivity.class, open);
        assertEquals("飞天53度", text(market, R.id.tv_title));
    }

    @Test
    public void j19MarketPageListsSellersAndBuyers() throws Exception {
        // Spec 31 gets a sell listing from 13900000002 and a buy listing from 13900000003; way 0
        // shows in rv_ship and way 1 in rv_shop.
        listing("13900000002", "31", "0", 5);
        listing("13900000003", "31", "1", 3);
        user("13900000001", 50);
        BusinessActivity market = market(31);
        assertEquals("2900", text(market, R.id.tv_price));
        View sell = row(market, R.id.rv_ship, 0);
        // Merchant names are 商户 plus the mobile from index 7, so 13900000002 gives 商户0002.
        assertEquals("商户0002", text(sell, R.id.tv_title));
        assertEquals("库存:5", text(sell, R.id.tv_count));
        assertEquals("商户0003", text(row(market, R.id.rv_shop, 0), R.id.tv_title));
    }

    @Test
    public void j20FollowAndUnfollow() throws Exception {
        user("13900000001", 50);
        User me = server.state.byMobile("13900000001");
        BusinessActivity market = market(31);
        click(market, R.id.iv_is_attention);
        assertEquals("关注成功", toast());
        waitFor(() -> server.state.follows.getOrDefault(me.id, Map.of()).containsKey("31"));
        // Spec 33 was not followed, so its unfollow button stays hidden.
        assertEquals(View.GONE, market(33).findViewById(R.id.tv_ok_attention).getVisibility());
        BusinessActivity again = market(31);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_ok_attention).getVisibility());
        click(again, R.id.tv_ok_attention);
        assertEquals("取消关注成功", toast());
        waitFor(() -> server.state.follows.get(me.id).isEmpty());
        // Unfollowing also empties the local attention table.
        assertTrue(MyAttentionDao.getInstance(app).myAttentionQuery().isEmpty());
    }

    @Test
    public void j21ListingDetails() throws Exception {
        listing("13900000002", "31", "0", 5);
        user("13900000001", 50);
        BusinessActivity market = market(31);
        row(market, R.id.rv_ship, 0).performClick();
        CommodityDetailsActivity d = start(CommodityDetailsActivity.class, next(market));
        assertEquals("飞天53度 500ml", text(d, R.id.tv_title));
        assertEquals("出货价：", text(d, R.id.tv_way));
        // The actual_price of 2600 set by listing() is shown as a decimal, 2600.0.
        assertEquals("2600.0", text(d, R.id.tv_price));
        assertEquals("库存:5", text(d, R.id.tv_count));
        assertEquals("商户0002", text(d, R.id.tv_company));
        // Before a reservation the seller's mobile is masked.
        assertEquals("***********", text(d, R.id.tv_mobile));
        // A plain merchant sees no take-down button, only the reserve button.
        assertEquals(View.GONE, d.findViewById(R.id.tv_soldOut).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_to_reserve).getVisibility());
    }

    @Test
    public void j22ReserveRevealsContact() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        user("13900000001", 50);
        CommodityDetailsActivity d = details(goods);
        click(d, R.id.tv_to_reserve);
        View qty = popup();
        // The starting quantity is read rather than assumed, and each tap on add raises it by one.
        int shown = Integer.parseInt(text(qty, R.id.tv_count));
        tap(qty, R.id.iv_add);
        assertEquals(String.valueOf(shown + 1), text(qty, R.id.tv_count));
        tap(qty, R.id.iv_add);
        tap(qty, R.id.tv_affirm);
        View confirm = popup();
        assertEquals("查看联系方式和出货地址需要消耗5个积分", text(confirm, R.id.tv_deduct_score));
        // The confirm popup shows the 50 points that user() gave.
        assertEquals("50", text(confirm, R.id.tvJiFen));
        tap(confirm, R.id.tv_affirm);
        waitFor(() -> "预订成功".equals(toast()));
        // Stock falls from 5 to 3 and the mobile is revealed. The score check is 50 minus the 5
        // quoted points, giving 45.
        assertEquals("库存:  3", text(d, R.id.tv_count));
        assertEquals("13900000002", text(d, R.id.tv_mobile));
        assertEquals(45, server.state.byMobile("13900000001").score);
    }

    @Test
    public void j23CallAndNavigate() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        user("13900000001", 50);
        // Reserving through the API first reveals the contact, so the details page can dial and
        // navigate.
        post("api/goods/GoodsOrderReserve", "goods_id", goods, "stock", "1");
        CommodityDetailsActivity d = details(goods);
        click(d, R.id.lin_mobile);
        Intent dial = next(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
        click(d, R.id.lin_address);
        // With no map app installed only a toast appears.
        assertEquals("未检测到高德、百度地图，请安装", toast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        // A new details page is opened after the package is installed.
        d = details(goods);
        click(d, R.id.lin_address);
        View maps = popup();
        // Only the installed map's option is visible, and tapping it sends an Intent aimed at that
        // package.
        assertEquals(View.GONE, maps.findViewById(R.id.tvBDMap).getVisibility());
        tap(maps, R.id.tvGDMap);
        assertEquals("com.autonavi.minimap", next(d).getPackage());
    }

    @Test
    public void j24AdminTakesListingDown() throws Exception {
        listing("13900000002", "31", "0", 5);
        login("13800000000");
        // The take-down account is marked as having a complete profile, as user() does for
        // merchants.
        ShareUtil.setIsHasInfo(app, true);
        // The local sold-out table may already hold rows, so the check is relative to this count.
        int before = SoldOutDao.getInstance(app).soldOutDaoQuery().size();
        BusinessActivity market = market(31);
        row(market, R.id.rv_ship, 0).performClick();
        Intent open = next(market);
        CommodityDetailsActivity d = start(CommodityDetailsActivity.class, open);
        click(d, R.id.tv_soldOut);
        View down = popup();
        ((EditText) down.findViewById(R.id.edit_remark)).setText("价格不实");
        tap(down, R.id.tv_affirm);
        waitFor(() -> "下架成功".equals(toast()));
        assertEquals(before + 1, SoldOutDao.getInstance(app).soldOutDaoQuery().size());
        // The server keeps a tip addressed to the listing's owner.
        assertEquals(server.state.byMobile("13900000002").id, server.state.tips.get(0).get("user_id"));
        // The details page's result is passed back to the market page, after which its seller list
        // is empty.
        shadowOf(market).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        settle();
        assertEquals(0, count(market, R.id.rv_ship));
    }
}
