/*
 * Drives the marketplace screens through their refusals and failure paths under Robolectric:
 * search, paging of search results and seller lists, reserving and taking down a listing, network
 * errors, adapter rebinding and the local database upgrade. Each test first seeds the stub
 * server's state or the shared preferences, then starts an activity, clicks its views or popups
 * and checks toasts, row counts, the next started intent or what the server recorded. After each
 * action that sends a request, the test calls settle or waitFor so the asynchronous reply reaches
 * the screen before anything is asserted.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.home.activity.CommodityDetailsActivity;
import com.tormevo.jiushuixunjia.home.activity.MoreCommodityActivity;
import com.tormevo.jiushuixunjia.home.activity.SearchActivity;
import com.tormevo.jiushuixunjia.home.adapter.CommondityAdapter;
import com.tormevo.jiushuixunjia.home.adapter.SearchLaterListAdapter;
import com.tormevo.jiushuixunjia.home.bean.CommodityBean;
import com.tormevo.jiushuixunjia.home.bean.NewSearchBean;
import com.tormevo.jiushuixunjia.home.fragment.HomeFragment;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.activity.MyIntegralActivity;
import com.tormevo.jiushuixunjia.sort.MyClass.SortLeft;
import com.tormevo.jiushuixunjia.sqlite.DBHelper;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules and error paths J12–J24 rest on. */
public class MarketRulesTest extends MarketBase {

    /**
     * Starts a new SearchActivity each time and fires the keyboard's search action on the box, as
     * the soft keyboard would. settle then lets the request's reply reach the list before the
     * caller asserts. The caller must use the returned instance, because an earlier activity no
     * longer reflects the latest search.
     */
    private SearchActivity search(String word) {
        SearchActivity s = start(SearchActivity.class);
        EditText edit = s.findViewById(R.id.edit_search);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        return s;
    }

    @Test
    public void searchNeedsAWordAndShowsNoResults() throws Exception {
        user("13900000001", 50);
        // An empty word is refused with a toast before anything is stored, so the history flow
        // layout still has no tags.
        SearchActivity s = search("");
        assertEquals("请输入搜索内容", toast());
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.flowLayout_history)).getChildCount());
        // A word that matches nothing leaves the empty-state image visible.
        s = search("茅台100年");
        assertEquals(View.VISIBLE, s.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void historyTagOfThisSessionSearchesItsWord() throws Exception {
        user("13900000001", 50);
        // One word is stored in history before the screen opens and a second is searched in this
        // session. Tapping the tag at index 1 puts "普五" back in the box, and the results list ends
        // with two entries.
        ShareUtil.addSearchHistory(app, "茅台");
        SearchActivity s = search("普五");
        ((ViewGroup) s.findViewById(R.id.flowLayout_history)).getChildAt(1).performClick();
        settle();
        assertEquals("普五", ((EditText) s.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(2, count(s, R.id.rv_search_later));
    }

    @Test
    public void searchLoadsMoreUntilAShortPage() throws Exception {
        // Appends four deep copies of the first catalogue spec with ids "90" to "93". The copies
        // are made so that a search finds more than a first page.
        JsonArray specs = server.state.seed.getAsJsonObject("catalogue").getAsJsonArray("specs");
        for (int i = 0; i < 4; i++) {
            JsonObject copy = specs.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "9" + i);
            specs.add(copy);
        }
        user("13900000001", 50);
        SearchActivity s = search("白酒");
        // The first page shows 9 rows. Loading more adds only 1 row, a page shorter than the
        // first, after which the load-more button is hidden.
        assertEquals(9, count(s, R.id.rv_search_later));
        click(s, R.id.tvLoadData);
        settle();
        assertEquals(10, count(s, R.id.rv_search_later));
        assertEquals(View.GONE, s.findViewById(R.id.tvLoadData).getVisibility());
    }

    @Test
    public void marketPageLoadsMoreSellers() throws Exception {
        // Adds twelve sellers of spec 31, for i from 10 to 21, with mobiles 13900000010 to
        // 13900000021. The first page shows 10 of them and leaves 2 for the next page.
        for (int i = 10; i < 22; i++) listing("139000000" + i, "31", "0", 5);
        user("13900000001", 50);
        BusinessActivity market = market(31);
        assertEquals(10, count(market, R.id.rv_ship));
        ((SmartRefreshLayout) market.findViewById(R.id.smart1)).autoLoadMore();
        settle();
        assertEquals(12, count(market, R.id.rv_ship));
    }

    @Test
    public void catalogueMarketPageFindsItsSpec() throws Exception {
        // Two sellers list different specs, 33 and 31. The page opened from a spec-33 tile must
        // show only seller 0002.
        listing("13900000002", "33", "0", 5);
        listing("13900000003", "31", "0", 4);
        user("13900000001", 50);
        // Builds the catalogue tile that the sort screen passes as "goods_sort". It carries "33",
        // the spec of seller 0002's listing.
        SortLeft.SortRight.SortRightYear.SortRightYearData tile = new SortLeft.SortRight.SortRightYear.SortRightYearData(
                "33", "22", "飞天53度", "500ml", "2800", "1", "0", new ArrayList<>(List.of(server.url() + "pics/spec_baijiu.png")));
        // The "activity" extra "sort" selects the catalogue path. The title joins the tile name,
        // "-", the series, the year and the volume: "飞天53度" + "-" + "飞天" + "2020" + "500ml".
        BusinessActivity market = start(BusinessActivity.class, new Intent(app, BusinessActivity.class)
                .putExtra("activity", "sort").putExtra("goods_sort", tile).putExtra("series", "飞天").putExtra("year", "2020"));
        assertEquals("飞天53度-飞天2020500ml", text(market, R.id.tv_title));
        assertEquals("商户0002", text(row(market, R.id.rv_ship, 0), R.id.tv_title));
        assertEquals(1, count(market, R.id.rv_ship));
    }

    @Test
    public void soldOutRowsLeaveTheMarketPage() throws Exception {
        // Three listings with stock 2, 4 and 1. The two reservations below take all the stock of
        // the first and the last, so only seller 0003 stays on the page, and the server holds two
        // tips afterwards.
        String first = listing("13900000002", "31", "0", 2);
        listing("13900000003", "31", "0", 4);
        String last = listing("13900000005", "31", "0", 1);
        user("13900000001", 50);
        post("api/goods/GoodsOrderReserve", "goods_id", first, "stock", "2");
        post("api/goods/GoodsOrderReserve", "goods_id", last, "stock", "1");
        BusinessActivity market = market(31);
        settle();
        assertEquals(1, ((RecyclerView) market.findViewById(R.id.rv_ship)).getChildCount());
        assertEquals("商户0003", text(row(market, R.id.rv_ship, 0), R.id.tv_title));
        assertEquals(2, server.state.tips.size());
    }

    @Test
    public void reserveQuantityMustBeWithinStock() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        user("13900000001", 50);
        CommodityDetailsActivity d = details(goods);
        click(d, R.id.tv_to_reserve);
        View qty = popup();
        EditText count = qty.findViewById(R.id.tv_count);
        // A quantity of 0 and an empty quantity get the same toast. 6 exceeds the stock of 5 and
        // gets the over-stock toast.
        count.setText("0");
        tap(qty, R.id.tv_affirm);
        assertEquals("数量不可为空或者0", toast());
        count.setText("");
        tap(qty, R.id.tv_affirm);
        assertEquals("数量不可为空或者0", toast());
        count.setText("6");
        tap(qty, R.id.tv_affirm);
        assertEquals("已选择数量大于库存，请减少数量", toast());
        // After each refusal the quantity popup is still the latest popup window, so the flow
        // never reached the confirm step.
        assertTrue(shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView() == qty);
    }

    @Test
    public void reserveNeedsPointsAndShowsServerRefusal() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        // The buyer starts with 0 points. Adding one unit and confirming twice shows the recharge
        // toast, and the recharge link opens MyIntegralActivity.
        user("13900000001", 0);
        CommodityDetailsActivity d = details(goods);
        click(d, R.id.tv_to_reserve);
        View qty = popup();
        tap(qty, R.id.iv_add);
        tap(qty, R.id.tv_affirm);
        View confirm = popup();
        tap(confirm, R.id.tv_affirm);
        assertEquals("请先去充值积分", toast());
        tap(confirm, R.id.tvChongZhi);
        assertEquals(MyIntegralActivity.class.getName(), next(d).getComponent().getClassName());
        // Awards 50 points on the server and reopens the details screen while it still shows
        // stock.
        server.state.score(server.state.byMobile("13900000001"), 50, "充值积分");
        d = details(goods);
        // Another buyer reserves all 5 units before 13900000001 logs back in. The confirm made on
        // the stale screen is refused by the server with a stock-shortage toast, and the balance
        // stays at 50.
        user("13900000004", 50);
        post("api/goods/GoodsOrderReserve", "goods_id", goods, "stock", "5");
        login("13900000001");
        click(d, R.id.tv_to_reserve);
        tap(popup(), R.id.iv_add);
        tap(popup(), R.id.tv_affirm);
        tap(popup(), R.id.tv_affirm);
        waitFor(() -> "库存不足".equals(toast()));
        assertEquals(50, server.state.byMobile("13900000001").score);
    }

    @Test
    public void incompleteProfileCannotReserve() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        user("13900000001", 50);
        // Marks the profile as incomplete in preferences with examine 0. The reserve tap then
        // shows an AlertDialog instead of the quantity popup, and its positive button opens
        // MyInfoActivity.
        ShareUtil.setIsHasInfo(app, false);
        ShareUtil.setExamine(0);
        CommodityDetailsActivity d = details(goods);
        click(d, R.id.tv_to_reserve);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户资料未完善，无法预订商品，是否去完善信息？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(MyInfoActivity.class.getName(), next(d).getComponent().getClassName());
    }

    @Test
    public void takeDownNeedsReasonAndPoints() throws Exception {
        String goods = listing("13900000002", "31", "0", 5);
        // This account is the one whose details screen offers tv_soldOut. The same account posts
        // takedowns in MeJobsTest.
        login("13800000000");
        ShareUtil.setIsHasInfo(app, true);
        CommodityDetailsActivity d = details(goods);
        click(d, R.id.tv_soldOut);
        View down = popup();
        // Confirming without a reason is refused with a toast.
        tap(down, R.id.tv_affirm);
        assertEquals("请写入下架原因", toast());
        // Takes 500 points from the account. With a reason typed on the reopened screen, the
        // takedown is then refused with the recharge toast, and no tip reaches the server.
        server.state.score(server.state.byMobile("13800000000"), -500, "测试");
        d = details(goods);
        click(d, R.id.tv_soldOut);
        down = popup();
        ((EditText) down.findViewById(R.id.edit_remark)).setText("价格不实");
        tap(down, R.id.tv_affirm);
        assertEquals("请先去充值积分", toast());
        assertTrue(server.state.tips.isEmpty());
    }

    @Test
    public void quoteListsStopLoadingOnANetworkError() throws Exception {
        user("13900000001", 50);
        MainActivity m = main();
        SmartRefreshLayout smart = home.findViewById(R.id.smart);
        tap(home, R.id.tv_business_all);
        // Starts MoreCommodityActivity from the intent that the home tab's "all" link issued, so
        // both lists exist before the base URL is changed.
        MoreCommodityActivity more = start(MoreCommodityActivity.class, next(m));
        // Points the base URL at port 1 on loopback so that every later request fails to connect.
        // Both lists must show the error toast and return the refresh layout to RefreshState.None
        // rather than stay loading.
        UrlUtil.Url = "http://127.0.0.1:1/";
        smart.autoLoadMore();
        waitFor(() -> "请求出错".equals(toast()));
        waitClock(() -> smart.getState() == RefreshState.None);
        // Clears the recorded toasts so that the second wait sees the toast from
        // MoreCommodityActivity, not the one from home.
        ShadowToast.reset();
        SmartRefreshLayout moreSmart = more.findViewById(R.id.smart);
        moreSmart.autoLoadMore();
        waitFor(() -> "请求出错".equals(toast()));
        waitClock(() -> moreSmart.getState() == RefreshState.None);
    }

    @Test
    public void sessionEndedAfterLeavingHome() throws Exception {
        user("13900000001", 50);
        MainActivity m = main();
        // Logs the same account in again through the API while MainActivity is open.
        // leaveBeforeReply then runs against a new HomeFragment.
        post("api/login/PassWordLogin", "mobile", "13900000001", "password", "123456");
        leaveBeforeReply(m, new HomeFragment());
    }

    @Test
    public void reusedRowsShowTheirOwnAttributeAndFallbackPicture() {
        // The first row's special is "无属性", and binding hides tv_special. Rebinding the same
        // holder with "老酒" must show tv_special again, so its visibility is set on each bind and
        // not kept from the earlier row.
        List<CommodityBean> rows = new ArrayList<>(List.of(new Gson().fromJson("{\"special\":\"无属性\"}", CommodityBean.class)));
        CommondityAdapter adapter = new CommondityAdapter(rows, 1);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_special).getVisibility());
        rows.set(0, new Gson().fromJson("{\"special\":\"老酒\"}", CommodityBean.class));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_special).getVisibility());

        // The search-result adapter gets a RecyclerView with a layout manager as parent. Its
        // single row has an empty "pic" array, and binding must still complete and set the title.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        SearchLaterListAdapter results = new SearchLaterListAdapter(new ArrayList<>(List.of(
                new Gson().fromJson("{\"title\":\"飞天\",\"pic\":[]}", NewSearchBean.ContentBean.class))));
        list.setAdapter(results);
        BaseViewHolder row = results.createViewHolder(list, 0);
        results.bindViewHolder(row, 0);
        assertEquals("飞天", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void olderLocalDatabaseIsBuiltAgain() {
        // Creates jiushui.db by hand at version 8 with only a searchlist table. Opening it through
        // DBHelper must build it again.
        SQLiteDatabase old = app.openOrCreateDatabase("jiushui.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE searchlist (search_id integer primary key, search text)");
        old.setVersion(8);
        old.close();
        SQLiteDatabase db = new DBHelper(app).getWritableDatabase();
        // Queries each of the seven tables. A table missing after the upgrade would make query
        // throw.
        for (String table : new String[]{"mystore", "myattention", "soldoutcommodity", "searchlist", "shopcommodity", "newshipmentdao", "newshopdao"}) {
            db.query(table, null, null, null, null, null, null).close();
        }
        db.close();
    }

    @Test
    public void goneListingCloses() throws Exception {
        user("13900000001", 50);
        // An empty goods id matches no listing. The details screen shows the closed-listing toast
        // and finishes itself.
        CommodityDetailsActivity d = details("");
        assertEquals("你来晚了，该商品已经被关闭", toast());
        assertTrue(d.isFinishing());
    }
}
