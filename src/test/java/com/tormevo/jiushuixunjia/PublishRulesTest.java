/*
 * Drives the publish screens under Robolectric against the stub server and checks each rule
 * through the toast, dialog message, popup or next activity it produces. Tests set shared state
 * before opening a screen: they add to the server's seeded catalogue, change the user's points,
 * call listed, set the profile flag through ShareUtil, or point UrlUtil.Url at a dead address to
 * force request errors. Each test opens its own activities, so the rule under test shows up on
 * that fresh screen.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.me.activity.MeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.MeToShopActivity;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.activity.NewMeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.NewMeToShopActivity;
import com.tormevo.jiushuixunjia.me.activity.NewSelectCommodityActivity;
import com.tormevo.jiushuixunjia.me.activity.SearchDatailsActivity;
import com.tormevo.jiushuixunjia.me.activity.SelectCommodityActivity;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShipMentDao;
import com.tormevo.jiushuixunjia.sqlite.dao.NewShopDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.User;

/** The rules and error paths of J25–J29: picker warnings and checks, publish checks, points, duplicates, server refusals. */
public class PublishRulesTest extends PublishBase {

    @Test
    public void pickerWarnsPerLevelAndChecksEachOnConfirm() throws Exception {
        seller(100);
        JsonObject cat = server.state.seed.getAsJsonObject("catalogue");
        // Each row is {catalogue array, id, name key, name, parent key, parent id}. It adds one
        // entry per level, and no entry of the next level points at its id, so picking it leaves
        // the level below empty. The types row gets no real parent key.
        String[][] empty = {{"types", "90", "type", "洋酒", "", ""}, {"brands", "91", "brand", "习酒", "type", "1"},
                {"series", "92", "series", "王子", "brand", "3"}, {"years", "93", "years", "2099", "series", "11"}};
        for (String[] e : empty) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e[1]);
            o.addProperty(e[2], e[3]);
            o.addProperty(e[4], e[5]);
            cat.getAsJsonArray(e[0]).add(o);
        }
        SelectCommodityActivity p = start(SelectCommodityActivity.class, new Intent(app, SelectCommodityActivity.class).putExtra("type", "haves"));
        String[] first = {"请先选择种类", "请先选择品牌", "请先选择系列", "请先选择年份"};
        // Before anything is picked, tapping the button for level 2, 3, 4 or 5 warns about the
        // level above it, in that order.
        for (int i = 0; i < 4; i++) {
            click(p, LEVELS[i + 1][0]);
            assertEquals(first[i], toast());
        }
        String[] none = {"本商品没有品牌", "本商品没有系列", "本商品没有年份", "本商品没有规格"};
        String[] missing = {"请选择种类", "请选择品牌", "请选择系列", "请选择年份", "请选择规格", "请选择属性"};
        String[] good = {"白酒", "茅台", "飞天", "2019", "500ml"};
        // Each pass walks one level. Confirm names the first level still unpicked. Picking the
        // childless entry makes the next level report that it has nothing, and then the good value
        // is picked. For example, with i = 0: "请选择种类", then 洋酒 gives "本商品没有品牌", then 白酒 is picked.
        for (int i = 0; i < 5; i++) {
            click(p, R.id.tv_affirm_toShop);
            assertEquals(missing[i], toast());
            if (i < 4) {
                pickAt(p, i, empty[i][3]);
                click(p, LEVELS[i + 1][0]);
                assertEquals(none[i], toast());
            }
            pickAt(p, i, good[i]);
        }
        // All five good levels are set, yet confirm still asks for an attribute. Picking 自定义 at
        // level 5 gives the same answer, and the screen stays open.
        click(p, R.id.tv_affirm_toShop);
        assertEquals("请选择属性", toast());
        pickAt(p, 5, "自定义");
        click(p, R.id.tv_affirm_toShop);
        assertEquals("请选择属性", toast());
        assertFalse(p.isFinishing());

        // Points requests at a local port that nothing here serves, so the attribute list fails to
        // load and the fresh picker reports "没有属性".
        UrlUtil.Url = "http://127.0.0.1:9/";
        SelectCommodityActivity offline = start(SelectCommodityActivity.class, new Intent(app, SelectCommodityActivity.class).putExtra("type", "haves"));
        click(offline, R.id.tv_select_commodity_shuxing);
        assertEquals("没有属性", toast());
    }

    /**
     * Sell form for market 31. The rules come in this order: a missing profile, no price, a price
     * under the floor, the relist question, points charged, and then points too low.
     */
    @Test
    public void sellFormChecksProfilePriceFloorPointsAndRelists() throws Exception {
        User u = merchant("13900000002", 100);
        login(u.mobile);
        BusinessActivity market = market(31);
        MeToShipmentActivity ship = sellForm(market);
        click(ship, R.id.tv_affirm_toShop);
        AlertDialog profile = dialog();
        assertEquals("用户资料未完善，无法出货商品，是否去完善信息？", message(profile));
        confirm(profile);
        // Confirming the profile dialog leads to the profile screen.
        assertEquals(MyInfoActivity.class.getName(), next(ship).getComponent().getClassName());

        // The flag is set before the new form opens, so the profile dialog no longer appears and
        // the price checks are reached.
        ShareUtil.setIsHasInfo(app, true);
        ship = sellForm(market);
        click(ship, R.id.tv_affirm_toShop);
        assertEquals("请输入价格", toast());
        type(ship, R.id.edit_select_price, "2400");
        click(ship, R.id.tv_affirm_toShop);
        // 2400 is refused as under the market floor, while 2600 below gets through.
        assertEquals("报价不能低于市场最低价", toast());

        // After listed("31", "0"), a valid price brings up the relist question instead of
        // publishing at once.
        listed("31", "0");
        type(ship, R.id.edit_select_price, "2600");
        click(ship, R.id.tv_affirm_toShop);
        settle();
        AlertDialog relist = dialog();
        assertEquals("您当前有未下架商品，是否重新上架商品？", message(relist));
        confirm(relist);
        assertEquals("出货成功", toast());
        // Publishing costs 2 points, so the balance goes from 100 to 98.
        assertEquals(98, u.score);
        // The server's own goods list must now carry the new price. This checks what was stored,
        // not just the toast.
        assertTrue(post("api/goods/UserGoodMsgList", "way", "0", "page", "1").contains("\"actual_price\":\"2600\""));

        // Takes the balance from 98 to 0, so the next publish of the same item is refused for
        // points.
        server.state.score(u, -98, "测试");
        ship = sellForm(market);
        type(ship, R.id.edit_select_price, "2600");
        click(ship, R.id.tv_affirm_toShop);
        assertEquals("积分不足，请前往充值", toast());
    }

    /**
     * Buy form for market 35, whose user holds only 1 point.
     */
    @Test
    public void buyFormChecksProfilePriceFloorAndServerRefusal() throws Exception {
        User u = merchant("13900000003", 1);
        login(u.mobile);
        BusinessActivity market = market(35);
        click(market, R.id.tv_to_shop);
        MeToShopActivity shop = follow(market, MeToShopActivity.class);
        click(shop, R.id.tv_affirm_toShop);
        assertEquals("用户资料未完善，无法求购商品，是否去完善信息？", message(dialog()));

        ShareUtil.setIsHasInfo(app, true);
        click(market, R.id.tv_to_shop);
        shop = follow(market, MeToShopActivity.class);
        click(shop, R.id.tv_affirm_toShop);
        // With the profile done but no price typed, confirm answers "请选择商品" rather than a price
        // message.
        assertEquals("请选择商品", toast());
        type(shop, R.id.edit_select_price, "850");
        click(shop, R.id.tv_affirm_toShop);
        // 850 is under this market's floor, while 950 passes the check and reaches the confirm
        // popup.
        assertEquals("报价不能低于市场最低价", toast());
        type(shop, R.id.edit_select_price, "950");
        click(shop, R.id.tv_affirm_toShop);
        settle();
        assertTrue(popup().findViewById(R.id.tv_affirm).performClick());
        settle();
        // The server refuses the buy. The point balance stays at 1 and the form stays open, so the
        // user can pick again.
        assertEquals("求购失败,请重新选择", toast());
        assertEquals(1, u.score);
        assertFalse(shop.isFinishing());
    }

    /**
     * Batch buy list. Each add runs the item picker with a price and six levels, and checks run in
     * this order: profile, price, floor, already listed, duplicate.
     */
    @Test
    public void batchItemChecksProfilePriceListedAndDuplicate() throws Exception {
        User u = merchant("13900000004", 100);
        login(u.mobile);
        ActivityController<NewMeToShopActivity> list = batch(NewMeToShopActivity.class);
        add(list.get(), "2600", "白酒", "茅台", "飞天", "2019", "500ml", "原件");
        assertEquals("用户资料未完善，无法出货商品，是否去完善信息？", message(dialog()));

        ShareUtil.setIsHasInfo(app, true);
        // The returned picker is reused below, so each new price is checked on the same chosen
        // product.
        NewSelectCommodityActivity item = add(list.get(), "", "白酒", "茅台", "飞天", "2019", "500ml", "原件");
        assertEquals("请输入价格", toast());
        add(item, "2000");
        assertEquals("报价不能低于市场最低价", toast());
        // listed("31", "1") makes the same product count as listed, so even a valid 2600 is turned
        // away.
        listed("31", "1");
        add(item, "2600");
        assertEquals("当前产品已上架请重新选择。", toast());

        // Here the 1000ml spec is added first at 5300. Adding it again at 5400 asks whether to
        // replace.
        add(list.get(), "5300", "白酒", "茅台", "飞天", "2019", "1000ml", "原件");
        assertEquals("已添加到求购列表", toast());
        add(list.get(), "5400", "白酒", "茅台", "飞天", "2019", "1000ml", "原件");
        AlertDialog duplicate = dialog();
        assertEquals("当前产品已存在于求购列表中,是否替换?", message(duplicate));
        // The negative button keeps the old row. The DAO still holds a single entry with its first
        // price of 5300.
        duplicate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, NewShopDao.getInstance(app).shipShopQuery().size());
        assertEquals("5300", NewShopDao.getInstance(app).shipShopQuery().get(0).getActual_price());

        // Drops the second spec from the catalogue and reloads the list through pause and resume.
        // The stored 茅台 row's refresh then finds its product gone.
        server.state.seed.getAsJsonObject("catalogue").getAsJsonArray("specs").remove(1);
        list.pause().resume();
        settle();
        row(list.get(), "茅台").findViewById(R.id.tvRefresh).performClick();
        NewSelectCommodityActivity gone = follow(list.get(), NewSelectCommodityActivity.class);
        assertEquals("商品不存在", toast());
        // The later picks carry no assertion. They only have to run on the picker that reported
        // the missing product.
        pickAt(gone, 5, "礼盒");
        pickAt(gone, 0, "白酒");
    }

    /**
     * Search for "shop": a hit fills the results, and a miss shows a toast and empties the list.
     * With UrlUtil.Url on a dead port, the request error gets its own toast.
     */
    @Test
    public void productSearchShowsTheLatestResultsAndItsErrors() throws Exception {
        seller(100);
        SearchDatailsActivity search = start(SearchDatailsActivity.class, new Intent(app, SearchDatailsActivity.class).putExtra("name", "shop"));
        find(search, "普五");
        assertEquals(2, results(search).size());
        find(search, "没有这种酒");
        assertEquals("未找到商品", toast());
        // The list is cleared on a miss, so stale hits from "普五" do not stay on screen.
        assertEquals(0, results(search).size());
        UrlUtil.Url = "http://127.0.0.1:9/";
        find(search, "普五");
        assertEquals("请求出错", toast());
    }

    /**
     * Reads the results straight from the BaseQuickAdapter behind the RecyclerView, so the count
     * is what the screen holds.
     */
    private List<?> results(SearchDatailsActivity search) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.rv_search_later)).getAdapter()).getData();
    }

    private void find(SearchDatailsActivity search, String word) {
        // Typing alone does not search. The IME search action fires the request, and settle() lets
        // the reply land before the caller asserts.
        type(search, R.id.edit_search, word);
        ((TextView) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * Batch sell list with a seller holding 0 points. It checks the empty list, then low points,
     * then a publish that succeeds with the listed product's toast.
     */
    @Test
    public void batchPublishChecksEmptyListPointsAndServerRefusal() throws Exception {
        User u = seller(0);
        ActivityController<NewMeToShipmentActivity> list = batch(NewMeToShipmentActivity.class);
        click(list.get(), R.id.tv_affirm_toShop);
        assertEquals("请先添加商品", toast());
        add(list.get(), "2600", "白酒", "茅台", "飞天", "2019", "500ml", "原件");
        // The added row is made before confirming, and pause/resume cycles the list screen first,
        // so the points check has an item to act on.
        list.pause().resume();
        settle();
        click(list.get(), R.id.tv_affirm_toShop);
        assertEquals("积分不足，请前往充值", toast());

        // Adds 100 points and marks product 31 through listed, so the next confirm gets past
        // points to the popup.
        server.state.score(u, 100, "测试");
        listed("31", "0");
        list.pause().resume();
        settle();
        click(list.get(), R.id.tv_affirm_toShop);
        View popup = popup();
        assertTrue(popup.findViewById(R.id.tv_affirm).performClick());
        settle();
        assertEquals("飞天53度 500ml已上架", toast());
        // After a successful batch publish the screen stays open and the DAO still has its one
        // row. Adding the same item again is then refused as already listed.
        assertFalse(list.get().isFinishing());
        assertEquals(1, NewShipMentDao.getInstance(app).shipShopQuery().size());
        add(list.get(), "2600", "白酒", "茅台", "飞天", "2019", "500ml", "原件");
        assertEquals("当前产品已上架请重新选择。", toast());
    }

    /**
     * The sell form keeps no price floor of its own. Once the product is picked again, the floor
     * of the new product applies.
     */
    @Test
    public void rePickedProductBringsItsOwnPriceFloor() throws Exception {
        seller(100);
        BusinessActivity market = market(31);
        MeToShipmentActivity ship = sellForm(market);
        reselect(ship, null, "葡萄酒", "长城", "干红", "2018", "750ml", "原件");
        // 150 is far below the 2400 refused for market 31's product, yet it reaches the confirm
        // popup for the re-picked wine.
        type(ship, R.id.edit_select_price, "150");
        click(ship, R.id.tv_affirm_toShop);
        settle();
        assertTrue(popup().isShown());
        click(market, R.id.tv_to_shop);
        MeToShopActivity shop = follow(market, MeToShopActivity.class);
        // Changing only the spec to 1000ml on the buy form gives a floor that 1000 does not meet.
        reselect(shop, null, null, null, null, null, "1000ml", "原件");
        type(shop, R.id.edit_select_price, "1000");
        click(shop, R.id.tv_affirm_toShop);
        assertEquals("报价不能低于市场最低价", toast());
    }

    /**
     * Opens a fresh sell form from the market's ship button. Tests call it each time they need the
     * form without earlier input.
     */
    private MeToShipmentActivity sellForm(BusinessActivity market) {
        click(market, R.id.tv_to_ship);
        return follow(market, MeToShipmentActivity.class);
    }
}
