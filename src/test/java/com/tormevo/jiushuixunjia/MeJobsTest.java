/*
 * Runs each Me-tab job end to end under Robolectric against the stub server. Each test seeds
 * users, listings, reservations or payments through server.state and post, and logs in. It then
 * reaches the screen the way a user would, through a grid entry, a header view or the intent the
 * previous screen started (MeBase's grid, open and next). Finally it acts on the screen and checks
 * toasts, list rows, started intents and the server's records. The payment tests keep a fixed
 * order: the screen's WeChat Pay launch fails with a toast, the test settles the stored order on
 * the server, and only then does wechatPaid deliver the callback.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tormevo.jiushuixunjia.home.activity.CommodityDetailsActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.me.activity.IntegralRuleActivity;
import com.tormevo.jiushuixunjia.me.activity.MeToShipmentActivity;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.activity.RechargeActivity;
import com.tormevo.jiushuixunjia.me.activity.ShareActivity;
import com.tormevo.jiushuixunjia.me.fragment.BeContactedFragment;
import com.tormevo.jiushuixunjia.me.fragment.ContactedFragment;
import com.tormevo.jiushuixunjia.me.fragment.ShipmentLoadingFragment;
import com.tormevo.jiushuixunjia.me.fragment.ShoppingLoadingFragment;
import com.tormevo.jiushuixunjia.sqlite.bean.MyAttentionDaoBean;
import com.tormevo.jiushuixunjia.sqlite.dao.MyAttentionDao;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.User;

/** One run per Me-tab job (J37–J51), from where the app reaches it to its result. */
public class MeJobsTest extends MeBase {

    /**
     * Finds a tab fragment by a tag equal to its class name and returns its "rv" list. If no
     * fragment carries that tag, or it has no view yet, the call throws NullPointerException.
     */
    private RecyclerView list(AppCompatActivity a, Class<?> fragment) {
        return a.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView().findViewById(R.id.rv);
    }

    @Test
    public void j37TakenDownGoodsShowWhyAndGetDeleted() throws Exception {
        // The owner publishes a ship listing, 13800000000 takes it down with a reason, and the
        // owner opens grid entry 3.
        merchant("13900000037", 10);
        login("13900000037");
        String goods = listing("0");
        login("13800000000");
        post("api/goods/GoodsOrderDown", "goods_id", goods, "remark", "价格异常");
        login("13900000037");
        AppCompatActivity sold = open(grid(3));
        RecyclerView rv = sold.findViewById(R.id.rv);
        assertEquals("下架原因：价格异常", text(row(rv, 0), R.id.tv_soldOut_cause));
        // Once the screen has loaded, the server's pending tips are empty.
        waitFor(server.state.tips::isEmpty);
        settle();
        // Before the delete, the listing is still in the server's remark "1" list. After the
        // delete that list is an empty array.
        assertTrue(post("api/goods/GoodMsgList", "remark", "1", "page", "1").contains(goods));
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "商品已删除".equals(toast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("[]", new JSONObject(post("api/goods/GoodMsgList", "remark", "1", "page", "1")).getJSONArray("content").toString());
    }

    @Test
    public void j38ProfileSummaryRefillsFollows() throws Exception {
        profiled("13900000038", 30);
        post("api/goods/Follow", "spec", "31");
        // Inserts a local follow of spec 32 that the server does not know about. After the Me tab
        // loads, only the server's follow of spec 31 is left locally.
        MyAttentionDao.getInstance(app).myAttentionInsert("旧", "", "", "32", "32", "", "32", "", "");
        View me = meTab();
        // profiled sets the abbreviation to "简称" plus mobile.substring(7). For 13900000038 that
        // gives "简称0038".
        waitFor(() -> text(me, R.id.tv_name).equals("简称0038"));
        assertEquals("30", text(me, R.id.tv_integral));
        assertTrue(text(me, R.id.tv_time).startsWith("有效期至：20"));
        // This merchant's grid has 8 entries. j50 waits for 9 with account 13800000000.
        assertEquals(8, ((RecyclerView) me.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        List<MyAttentionDaoBean> follows = MyAttentionDao.getInstance(app).myAttentionQuery();
        assertEquals(1, follows.size());
        assertEquals("31", follows.get(0).getSpec());
    }

    @Test
    public void j39EditProfileWithAreaAndPhoto() throws Exception {
        User u = profiled("13900000039", 0);
        meTab();
        click(main, R.id.iv_head_img);
        MyInfoActivity info = open(next(main));
        waitFor(() -> text(info, R.id.edit_name).equals("酒行13900000039"));
        // profiled submitted area "010", and the form shows it as "北京".
        assertEquals("北京", text(info, R.id.edit_place));
        type(info, R.id.edit_abbreviation, "新简称");
        shenzhen(info);
        // Keeps the stored license URL so the test can show the save replaced it with the newly
        // uploaded photo.
        String oldLicense = u.profile.get("license");
        pick(info, R.id.iv_license);
        click(info, R.id.tv_modify_info);
        waitFor(() -> "信息已更改成功".equals(toast()));
        assertTrue(info.isFinishing());
        assertEquals("新简称", u.profile.get("abbreviation"));
        assertEquals("0755", u.profile.get("area"));
        assertFalse(oldLicense.equals(u.profile.get("license")));
        // auth stays 1. Changing the abbreviation, area and license photo does not send the
        // account back to review, unlike the change of company name below.
        assertEquals(1, u.auth);
    }

    @Test
    public void j39NewCompanyOfAPaidAccountGoesToReviewWithoutAFee() throws Exception {
        User u = profiled("13900000139", 0);
        // Opens the form directly with the user id and an empty "type".
        MyInfoActivity info = start(MyInfoActivity.class, new Intent(app, MyInfoActivity.class).putExtra("user_id", u.id).putExtra("type", ""));
        waitFor(() -> !text(info, R.id.edit_name).isEmpty());
        type(info, R.id.edit_name, "新酒行");
        type(info, R.id.edit_abbreviation, "新简称");
        click(info, R.id.tv_modify_info);
        // showedToast checks the toast history because the review toast replaces the no-fee toast.
        // No pay order is made, auth becomes 2, and the register id and mobile end up in
        // preferences.
        waitFor(() -> ShadowToast.showedToast("本账号不用交审核费，页面即将关闭"));
        waitFor(() -> "信息已更改成功,请等待12小时后审核通过".equals(toast()));
        assertTrue(server.state.payOrders.isEmpty());
        assertEquals("新酒行", u.profile.get("company"));
        assertEquals(2, u.auth);
        waitFor(() -> u.id.equals(ShareUtil.getRegisterUserId(app)));
        assertEquals("13900000139", ShareUtil.getRegisterMobile(app));
    }

    @Test
    public void j39MerchantWithoutProfileCompletesItAfterTheFee() throws Exception {
        // A bare user with a password and no profile. The Me tab shows the default name.
        User u = server.state.newUser("13900000239");
        u.password = "123456";
        login(u.mobile);
        View me = meTab();
        waitFor(() -> text(me, R.id.tv_name).equals("酒水行情网"));
        // Confirming a shipment opens a dialog, and its positive button leads to the empty profile
        // form.
        MeToShipmentActivity ship = start(MeToShipmentActivity.class, new Intent(app, MeToShipmentActivity.class).putExtra("me", "me"));
        click(ship, R.id.tv_affirm_toShop);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        MyInfoActivity info = open(next(ship));
        fill(info, u.mobile);
        click(info, R.id.tv_modify_info);
        // The WeChat Pay launch fails under Robolectric, but the fee order of 100 is already on
        // the server. The profile stays null until that order is paid.
        waitFor(() -> "微信支付发起出错".equals(toast()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_wxpay_layout).getVisibility());
        Map<String, Object> fee = order(u);
        assertEquals("100", fee.get("price"));
        assertNull(u.profile);
        // Settling the order and delivering the WeChat callback saves the filled form: company
        // "完善酒行", area "0755" from the area picker, and auth 2 for review.
        server.state.settle((String) fee.get("id"));
        wechatPaid();
        waitFor(() -> "信息已更改成功,请等待12小时后审核通过".equals(toast()));
        assertEquals("完善酒行", u.profile.get("company"));
        assertEquals("0755", u.profile.get("area"));
        assertEquals(2, u.auth);
    }

    @Test
    public void j40FollowedProductsUnfollow() throws Exception {
        User u = merchant("13900000040", 0);
        login("13900000040");
        // Follows spec 31 through the API. Grid entry 2 lists it by name.
        post("api/goods/Follow", "spec", "31");
        AppCompatActivity follows = open(grid(2));
        RecyclerView rv = follows.findViewById(R.id.rv);
        assertEquals("飞天53度", text(row(rv, 0), R.id.tv_name));
        // Unfollowing empties the adapter, the local follow table and the server's follow set.
        row(rv, 0).findViewById(R.id.tv_cancel_attention).performClick();
        waitFor(() -> "取消关注成功".equals(toast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(MyAttentionDao.getInstance(app).myAttentionQuery().isEmpty());
        assertTrue(server.state.follows.get(u.id).isEmpty());
    }

    @Test
    public void j41ListingsInProgressAndDeleteOne() throws Exception {
        merchant("13900000041", 10);
        login("13900000041");
        // Way "0" is a ship listing and way "1" a buy listing, each on spec 31.
        listing("0");
        listing("1");
        click(meScreen(), R.id.ll_shipment);
        AppCompatActivity store = open(next(main));
        RecyclerView ship = list(store, ShipmentLoadingFragment.class);
        assertEquals("飞天53度 500ml", text(row(ship, 0), R.id.tv_name));
        row(ship, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "商品已删除".equals(toast()));
        // rows counts the adapter's data only, since BaseQuickAdapter's item count includes its
        // load-more footer.
        assertEquals(0, rows(ship));
        ((TabLayout) store.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab lists the buy listing. The server's ship list for way "0" is empty after
        // the delete.
        waitFor(() -> rows(list(store, ShoppingLoadingFragment.class)) == 1);
        assertTrue(post("api/goods/UserGoodMsgList", "way", "0", "page", "1").contains("\"content\":[]"));
    }

    @Test
    public void j42WhoContactedMeCallAndDelete() throws Exception {
        merchant("13900000042", 10);
        merchant("13900000142", 10);
        login("13900000042");
        String goods = listing("0");
        login("13900000142");
        // A second merchant reserves one unit. The owner's "be contacted" list then shows that
        // merchant's name.
        post("api/goods/GoodsOrderReserve", "goods_id", goods, "stock", "1");
        login("13900000042");
        click(meScreen(), R.id.ll_be_contacted);
        AppCompatActivity store = open(next(main));
        RecyclerView rv = list(store, BeContactedFragment.class);
        assertEquals("商户0142", text(row(rv, 0), R.id.tv_user_name));
        // The phone icon starts an intent for tel: with the reserver's mobile. Delete shows the
        // toast and empties the server's type "2" order list.
        row(rv, 0).findViewById(R.id.iv_phone).performClick();
        assertEquals(Uri.parse("tel:13900000142"), next(store).getData());
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "取消联系".equals(toast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(post("api/goods/GoodsOrderList", "type", "2").contains("\"content\":[]"));
    }

    @Test
    public void j43ListingsIContactedOpenAndDelete() throws Exception {
        merchant("13900000043", 10);
        merchant("13900000143", 10);
        login("13900000043");
        String goods = listing("0");
        login("13900000143");
        // The buyer's side of the same reservation, read from the type "1" order list.
        post("api/goods/GoodsOrderReserve", "goods_id", goods, "stock", "1");
        click(meScreen(), R.id.ll_ok_contacted);
        AppCompatActivity store = open(next(main));
        RecyclerView rv = list(store, ContactedFragment.class);
        row(rv, 0).performClick();
        // The row tap starts CommodityDetailsActivity asynchronously, so the test waits for the
        // started intent before reading its goods_id.
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent details = next(store);
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(goods, details.getStringExtra("goods_id"));
        row(rv, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "取消联系".equals(toast()));
        assertTrue(post("api/goods/GoodsOrderList", "type", "1").contains("\"content\":[]"));
    }

    @Test
    public void j44PointsBalanceHistoryAndRules() throws Exception {
        merchant("13900000044", 30);
        login("13900000044");
        listing("0");
        click(meScreen(), R.id.lin_integral);
        AppCompatActivity points = open(next(main));
        // Publishing a listing takes 2 points from 30, leaving 28. The history lists the newest
        // first: -2 for the listing, then +30.
        waitFor(() -> text(points, R.id.tv_show_score).equals("28"));
        RecyclerView rv = points.findViewById(R.id.rv);
        assertEquals("-2", text(row(rv, 0), R.id.tv_count));
        assertEquals("发布出货", text(row(rv, 0), R.id.tv_type));
        assertEquals("+30", text(row(rv, 1), R.id.tv_count));
        click(points, R.id.tv_integral_rule);
        RichTextActivity rules = open(next(points));
        assertEquals("积分规则", text(rules, R.id.tv_title_text));
        assertTrue(text(rules, R.id.tv_RichText).contains("积分有效期：长期有效"));
    }

    @Test
    public void j45RechargeStaysUnpaidUntilSettledThenShowsNewBalance() throws Exception {
        User u = merchant("13900000045", 0);
        login("13900000045");
        click(meScreen(), R.id.tv_chongzhi);
        AppCompatActivity points = open(next(main));
        click(points, R.id.tv_recharge);
        RechargeActivity recharge = open(next(points));
        // The rate is 1 yuan to 10 points, and the fourth option is hidden.
        waitFor(() -> text(recharge, R.id.tv_change).equals("1元=10积分"));
        assertEquals("充50", text(recharge, R.id.rb_recharge_two));
        assertEquals(View.GONE, recharge.findViewById(R.id.rb_recharge_four).getVisibility());
        recharge.findViewById(R.id.rb_recharge_two).performClick();
        click(recharge, R.id.tv_confirm_recharge);
        waitFor(() -> "微信支付发起出错".equals(toast()));
        // Choosing the 50 option records an order of price "50". A second later the balance still
        // reads "0" because the order is unpaid.
        Map<String, Object> bill = order(u);
        assertEquals("50", bill.get("price"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals("0", text(recharge, R.id.tv_show_score));
        // After settling and the callback, both the recharge and points screens show 500, that is
        // 50 × 10.
        server.state.settle((String) bill.get("id"));
        wechatPaid();
        assertEquals("支付成功", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(recharge, R.id.tv_show_score).equals("500") && text(points, R.id.tv_show_score).equals("500"));
        click(recharge, R.id.tv_integral_rule);
        assertEquals(IntegralRuleActivity.class.getName(), next(recharge).getComponent().getClassName());
    }

    @Test
    public void j46CustomerServiceDialsTheNumber() throws Exception {
        merchant("13900000046", 0);
        login("13900000046");
        // Grid entry 4 opens a popup whose number comes from the server. Its confirm button starts
        // ACTION_DIAL with that number.
        grid(4);
        PopupWindow popup = shadowOf((Application) app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        waitFor(() -> text(content, R.id.tv_tel).equals("4000000000"));
        content.findViewById(R.id.tv_affirm).performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void j47InvitationsAndEarnings() throws Exception {
        User u = merchant("13900000047", 0);
        // Registers two users with this merchant's invite code. Their abbreviations are "友" plus
        // mobile.substring(9), which is "友47" for both.
        for (String mobile : new String[]{"13900000147", "13900000247"}) {
            String id = new JSONObject(post("api/login/Register", "mobile", mobile)).getJSONObject("content").getString("id");
            post("api/login/AuthSubmit", "user_id", id, "abbreviation", "友" + mobile.substring(9), "qrcode", u.qrcode);
        }
        // Only the first invitee is reviewed. Its row shows +5 points, the other row shows the
        // unregistered label, and the total earnings read 5.
        server.state.byMobile("13900000147").auth = 1;
        login("13900000047");
        AppCompatActivity share = open(grid(5));
        RecyclerView rv = share.findViewById(R.id.rv);
        assertEquals("友47", text(row(rv, 0), R.id.tv_name));
        assertEquals("我的邀请码：" + u.qrcode, text(share, R.id.tv_invitation_code));
        assertEquals("5", text(share, R.id.tv_earnings));
        assertEquals("+5积分", text(row(rv, 0), R.id.tv_score));
        assertEquals("未注册", text(row(rv, 1), R.id.tv_score));
        click(share, R.id.rel_share_get_integral);
        assertEquals(ShareActivity.class.getName(), next(share).getComponent().getClassName());
    }

    @Test
    public void j48SavePosterAndShareWithoutWeChat() throws Exception {
        merchant("13900000048", 0);
        login("13900000048");
        // Even with storage write granted, starting ShareActivity starts a permission-request
        // intent first.
        shadowOf((Application) app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShareActivity share = start(ShareActivity.class);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(share).getAction());
        click(share, R.id.tv_save_poster);
        assertEquals("已保存至图片库", toast());
        // Saving the poster writes exactly one non-empty file under the "dearxy" folder of
        // external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        click(share, R.id.tv_transmit);
        PopupWindow popup = shadowOf((Application) app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tapping the WeChat-friends icon closes the popup and starts no activity.
        popup.getContentView().findViewById(R.id.iv_weChat_friends).performClick();
        assertFalse(popup.isShowing());
        assertNull(next(share));
    }

    @Test
    public void j49SendFeedbackWithPicture() throws Exception {
        User u = merchant("13900000049", 0);
        login("13900000049");
        AppCompatActivity feedback = open(grid(6));
        type(feedback, R.id.edit_idea, "行情更新慢");
        // The counter reads 5/200 after typing five characters.
        assertEquals("5/200", text(feedback, R.id.tv_char_count));
        // choose returns one picture to the screen, which makes the picture list visible.
        // Submitting stores one feedback entry with the user id and the text.
        choose(feedback, R.id.iv_idea_pic);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.rv_idea_feedback).getVisibility());
        click(feedback, R.id.tv_affirm_feedback);
        waitFor(() -> "反馈成功".equals(toast()));
        assertTrue(feedback.isFinishing());
        assertEquals(1, server.state.feedback.size());
        assertEquals(u.id, server.state.feedback.get(0).get("user_id"));
        assertEquals("行情更新慢", server.state.feedback.get(0).get("content"));
    }

    @Test
    public void j50AdminWhitelistsAMerchant() throws Exception {
        login("13800000000");
        View me = meTab();
        // This account's grid grows to 9 entries. The entry at index 7 opens the screen that adds
        // a merchant.
        waitFor(() -> ((RecyclerView) me.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 9);
        tapRow(me.findViewById(R.id.recyclerView), 7);
        AppCompatActivity audit = open(next(main));
        type(audit, R.id.edit_abbreviation, "新商户");
        type(audit, R.id.edit_mobile, "13900000050");
        type(audit, R.id.edit_give_integral, "20");
        click(audit, R.id.tv_affirm_add);
        waitFor(() -> "免审核成功".equals(toast()));
        assertTrue(audit.isFinishing());
        User u = server.state.byMobile("13900000050");
        // The added merchant gets examine 1 and the 20 points entered in the form.
        assertEquals(1, u.examine);
        assertEquals(20, u.score);
    }

    @Test
    public void j51SettingsAndStaticPages() throws Exception {
        merchant("13900000051", 0);
        login("13900000051");
        click(meScreen(), R.id.iv_setting);
        AppCompatActivity set = open(next(main));
        assertEquals("2.91 | 20", text(set, R.id.tvGuanyu));
        int[] rows = {R.id.rl_user_agreement, R.id.rl_privacy_agreement, R.id.rl_about};
        String[] fields = {"user_agreement", "privacy_agreement", "about_agreement"};
        Intent[] pages = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // k is the effectively final copy of i that the lambda below needs.
            int k = i;
            // Clicks the row again until the html extra of the started page equals the server's
            // setting for that page. The "type" extra must be 1, 2 or 3 in row order.
            waitFor(() -> {
                click(set, rows[k]);
                pages[k] = next(set);
                return server.state.setting(fields[k]).equals(pages[k].getStringExtra("html"));
            });
            assertEquals(k + 1, pages[k].getIntExtra("type", 0));
        }
        // Opens the privacy page, index 1, from its saved intent and checks its title and a line
        // of its text.
        RichTextActivity page = open(pages[1]);
        assertEquals("隐私协议", text(page, R.id.tv_title_text));
        assertTrue(text(page, R.id.tv_RichText).contains("我们仅保存提供服务所需的资料"));
        IntegralRuleActivity rule = start(IntegralRuleActivity.class);
        ArrayList<View> rules = new ArrayList<>();
        // The points rule line must be on screen in IntegralRuleActivity. The back button then
        // finishes that activity.
        rule.getWindow().getDecorView().findViewsWithText(rules, "三、积分有效期：长期有效", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(rules.get(0).isShown());
        click(rule, R.id.iv_back);
        assertTrue(rule.isFinishing());
    }
}
