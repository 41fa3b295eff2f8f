/*
 * Robolectric tests of the Me-tab screens: the profile form's checks and save, a failed photo
 * upload, points-history paging, the service dialer, the admin whitelist form, feedback, the
 * my-listings lists and contact rows. Each test drives real activities or fragments through MeBase
 * helpers (login, start, type, click, toast, waitFor, post) against a stub server. Assertions read
 * both what the screen shows and the stub server's state, such as User fields, profile values and
 * stored feedback. Several tests set UrlUtil.Url to an unreachable loopback port so that every
 * later request fails, which exposes each screen's error path.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.me.activity.AvoidAuditActivity;
import com.tormevo.jiushuixunjia.me.activity.IdeaFeedbackActivity;
import com.tormevo.jiushuixunjia.me.activity.MyInfoActivity;
import com.tormevo.jiushuixunjia.me.activity.MyIntegralActivity;
import com.tormevo.jiushuixunjia.me.activity.MyStoreActivity;
import com.tormevo.jiushuixunjia.me.adapter.MeStoreTwoAdapter;
import com.tormevo.jiushuixunjia.me.bean.MeStoreBean;
import com.tormevo.jiushuixunjia.me.fragment.BeContactedFragment;
import com.tormevo.jiushuixunjia.me.fragment.ContactedFragment;
import com.tormevo.jiushuixunjia.me.fragment.MeFragment;
import com.tormevo.jiushuixunjia.me.fragment.ShipmentLoadingFragment;
import com.tormevo.jiushuixunjia.me.fragment.ShoppingLoadingFragment;
import com.tormevo.jiushuixunjia.util.UrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

/** The input checks and server refusals that the Me-tab jobs rest on. */
public class MeRulesTest extends MeBase {

    /**
     * Opens the profile form with an empty type and waits until the company-name field is filled,
     * so a test only types once the loaded profile is on the form.
     */
    private MyInfoActivity info(User u) {
        MyInfoActivity info = start(MyInfoActivity.class, new Intent(app, MyInfoActivity.class).putExtra("user_id", u.id).putExtra("type", ""));
        waitFor(() -> !text(info, R.id.edit_name).isEmpty());
        return info;
    }

    /**
     * Keeps the field's current text, submits one bad value and expects exactly that refusal, then
     * puts the kept text back so the next check meets only its own rule.
     */
    private void submit(MyInfoActivity info, int field, String value, String refusal) {
        String kept = text(info, field);
        type(info, field, value);
        click(info, R.id.tv_modify_info);
        assertEquals(refusal, toast());
        type(info, field, kept);
    }

    /** A second tap before the first one's reply is refused. */
    private void twice(View submit) {
        submit.performClick();
        submit.performClick();
        // toast() reads the latest toast, which is the second tap's refusal; the first request
        // still runs, and callers go on to wait for its reply.
        assertEquals("请等待", toast());
    }

    @Test
    public void profileChecksEachShowTheirToast() throws Exception {
        User u = merchant("13900000061", 0);
        // The submitted profile holds the short name 老简称, which the form loads and the later "must
        // change" check relies on.
        post("api/login/AuthSubmit", "user_id", u.id, "company", "酒行", "abbreviation", "老简称", "mobile", u.mobile,
                "area", "010", "location", "朝阳路1号");
        // Sets the stub user's auth field directly in server state, next to the profile just
        // submitted.
        u.auth = 1;
        login(u.mobile);
        MyInfoActivity info = info(u);
        submit(info, R.id.edit_name, "", "公司名称不能为空");
        // A short name of only a space is refused like an empty one.
        submit(info, R.id.edit_abbreviation, " ", "个人简称不能为空");
        submit(info, R.id.edit_mobile, "", "手机号不能为空");
        // A seven-digit number passes the empty check but fails the format check.
        submit(info, R.id.edit_mobile, "1390000", "请填写正确的手机号");
        submit(info, R.id.edit_place, "", "店铺地址不能为空");
        submit(info, R.id.edit_location, "", "详细地址不能为空");
        // With every field restored, an unchanged short name is refused before any photo is
        // checked.
        click(info, R.id.tv_modify_info);
        assertEquals("请修改下公司简称", toast());
        type(info, R.id.edit_abbreviation, "新简称");
        // The four photo slots are checked in this order. Each pass expects the toast for the next
        // missing photo, then picks that photo: for example, i=0 expects the licence toast and
        // then picks the licence, so the next tap moves on to the ID photo.
        int[] photos = {R.id.iv_license, R.id.iv_legalPerson_ID_person, R.id.iv_store_picture, R.id.iv_staff_prove};
        String[] missing = {"请添加营业执照", "请添加身份证正面", "请添加门店照片", "请添加员工正面"};
        for (int i = 0; i < 4; i++) {
            click(info, R.id.tv_modify_info);
            assertEquals(missing[i], toast());
            pick(info, photos[i]);
        }
        // No request has reached the server yet, so the stored short name is still the old one.
        assertEquals("老简称", u.profile.get("abbreviation"));
        twice(info.findViewById(R.id.tv_modify_info));
        waitFor(() -> "信息已更改成功".equals(toast()));
        assertEquals("新简称", u.profile.get("abbreviation"));
        assertFalse(u.profile.get("store_pic").isEmpty());
    }

    @Test
    public void storePhotoThatFailedToUploadIsNotSaved() throws Exception {
        User u = profiled("13900000065", 0);
        // Keeps the stored store photo to show later that the failed upload did not replace it.
        String kept = u.profile.get("store_pic");
        MyInfoActivity info = info(u);
        type(info, R.id.edit_abbreviation, "新简称");
        Thread.sleep(850);
        click(info, R.id.rel_open);
        // Hands the picker's result back as the OS would, using a picture set built by
        // AccountJobsTest.pictures.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                AccountJobsTest.pictures(1, 0));
        waitFor(() -> "没有文件".equals(toast()));
        click(info, R.id.tv_modify_info);
        // The photo that failed to upload still blocks the save, with the missing-store-photo
        // refusal.
        assertEquals("请添加门店照片", toast());
        // Deleting the second row of the store-photo list lets the save go through, and the server
        // keeps the photo it had.
        row(info.findViewById(R.id.rv_store_layout), 1).findViewById(R.id.iv_del).performClick();
        click(info, R.id.tv_modify_info);
        waitFor(() -> "信息已更改成功".equals(toast()));
        assertEquals(kept, u.profile.get("store_pic"));

        // Port 9 on loopback takes no requests, so loading the reopened form fails with the
        // generic request-error toast.
        UrlUtil.Url = "http://127.0.0.1:9/";
        start(MyInfoActivity.class, new Intent(app, MyInfoActivity.class).putExtra("user_id", u.id).putExtra("type", ""));
        assertEquals("请求出错", toast());
    }

    @Test
    public void pointsHistoryReloadsFromItsFirstPageAndShowsAFailedPage() throws Exception {
        User u = merchant("13900000066", 0);
        // Twelve score entries are more than one page, because the reload check below expects
        // exactly 10 rows.
        for (int i = 0; i < 12; i++) {
            server.state.score(u, 1, "测试");
        }
        login(u.mobile);
        ActivityController<MyIntegralActivity> c = Robolectric.buildActivity(MyIntegralActivity.class,
                new Intent(app, MyIntegralActivity.class).putExtra("user_id", u.id)).setup();
        settle();
        RecyclerView rv = c.get().findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> history = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Bringing up the last row lets the list load its next page, so more than ten entries are
        // held.
        row(rv, history.getItemCount() - 1);
        settle();
        int all = history.getData().size();
        assertTrue(all > 10);
        // Pausing and resuming reloads the history from its first page, dropping the page loaded
        // earlier back to 10.
        c.pause().resume();
        settle();
        assertEquals(10, history.getData().size());
        UrlUtil.Url = "http://127.0.0.1:9/";
        row(rv, history.getItemCount() - 1);
        settle();
        // With the server unreachable, loading the next page ends in the load-more module's Fail
        // status.
        assertEquals(LoadMoreStatus.Fail, history.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void serviceNumberThatNeverCameStillOpensTheDialer() throws Exception {
        merchant("13900000067", 0);
        login("13900000067");
        // The service number request fails here, yet confirming the popup from Me row 4 must still
        // start ACTION_DIAL.
        UrlUtil.Url = "http://127.0.0.1:9/";
        tapRow(meTab().findViewById(R.id.recyclerView), 4);
        shadowOf((Application) app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_affirm).performClick();
        assertEquals(Intent.ACTION_DIAL, next(main).getAction());
    }

    @Test
    public void repliesAfterLeavingTheMeTab() throws Exception {
        User u = merchant("13900000068", 0);
        login(u.mobile);
        main = start(MainActivity.class);
        post("api/login/PassWordLogin", "mobile", u.mobile, "password", "123456");
        leaveBeforeReply(main, new MeFragment());
    }

    @Test
    public void preApprovedMerchantCompletesItsProfileWithoutAFee() throws Exception {
        // examine = 1 marks a new user that needs no review fee; the "wanshan" type opens the form
        // in completion mode.
        User u = server.state.newUser("13900000062");
        u.password = "123456";
        u.examine = 1;
        login(u.mobile);
        MyInfoActivity info = start(MyInfoActivity.class, new Intent(app, MyInfoActivity.class).putExtra("user_id", u.id).putExtra("type", "wanshan"));
        fill(info, u.mobile);
        click(info, R.id.tv_modify_info);
        // showedToast matches any toast shown so far, and the next wait reads the latest one, so
        // both messages are checked in order.
        waitFor(() -> ShadowToast.showedToast("本账号不用交审核费，页面即将关闭"));
        waitFor(() -> "信息已更改成功,请等待12小时后审核通过".equals(toast()));
        // No pay order was created, and auth was set, without any fee.
        assertTrue(server.state.payOrders.isEmpty());
        assertEquals(1, u.auth);
        login(u.mobile);
        View me = meTab();
        waitFor(() -> text(me, R.id.tv_name).equals("完善简称"));
    }

    @Test
    public void adminFormChecksAndAlreadyWhitelisted() throws Exception {
        login("13800000000");
        // Adds the merchant to the whitelist first, so the form's later add hits the "already
        // whitelisted" reply.
        post("api/center/AdminUserAdd", "abbreviation", "商户", "mobile", "13900000063", "score", "0");
        AvoidAuditActivity audit = start(AvoidAuditActivity.class, new Intent(app, AvoidAuditActivity.class).putExtra("user_id", "1"));
        // Each row gives short name, mobile, score and the expected toast. The checks run in that
        // order: for example, the last row fills all three fields but has a ten-digit mobile, so
        // only the format check refuses it.
        String[][] steps = {{"", "", "", "公司简称不能为空"}, {"商户", "", "", "手机号码不能为空"},
                {"商户", "1390000006", "", "赠送积分不能为空"}, {"商户", "1390000006", "10", "请输入正确的手机号"}};
        for (String[] s : steps) {
            type(audit, R.id.edit_abbreviation, s[0]);
            type(audit, R.id.edit_mobile, s[1]);
            type(audit, R.id.edit_give_integral, s[2]);
            click(audit, R.id.tv_affirm_add);
            assertEquals(s[3], toast());
        }
        type(audit, R.id.edit_mobile, "13900000063");
        twice(audit.findViewById(R.id.tv_affirm_add));
        waitFor(() -> "已经免审核了".equals(toast()));
        assertTrue(audit.isFinishing());
        // The already-whitelisted reply gives no points, so the score stays 0 even though 10 was
        // typed.
        assertEquals(0, server.state.byMobile("13900000063").score);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        IdeaFeedbackActivity feedback = start(IdeaFeedbackActivity.class, new Intent(app, IdeaFeedbackActivity.class).putExtra("user_id", "1"));
        // Whitespace-only feedback counts as empty: the screen stays open and the server stores
        // nothing.
        type(feedback, R.id.edit_idea, "   ");
        click(feedback, R.id.tv_affirm_feedback);
        waitFor(() -> "请输入反馈内容".equals(toast()));
        assertFalse(feedback.isFinishing());
        assertTrue(server.state.feedback.isEmpty());
    }

    @Test
    public void myListingsScreenMadeAgainShowsEachListOnce() throws Exception {
        User u = merchant("13900000069", 100);
        merchant("13900000169", 10);
        login(u.mobile);
        String goods = listing("0");
        // Eleven more listings added to the first make twelve, enough for a second page. spec is
        // 31 + i/2, so i=1 gives 31 and i=11 gives 36; type alternates with i % 2.
        for (int i = 1; i < 12; i++) {
            post("api/goods/GoodsSeekBuy", "spec", String.valueOf(31 + i / 2), "way", "0", "type", String.valueOf(i % 2), "stock", "3",
                    "actual_price", "9000", "special", "7");
        }
        login("13900000169");
        // The other merchant reserves the first listing, so the owner's contacted list holds
        // exactly one row.
        post("api/goods/GoodsOrderReserve", "goods_id", goods, "stock", "1");
        login(u.mobile);
        ActivityController<MyStoreActivity> c = Robolectric.buildActivity(MyStoreActivity.class,
                new Intent(app, MyStoreActivity.class).putExtra("index", 2).putExtra("user_id", u.id)).setup();
        settle();
        // Recreating the activity must not add a second BeContactedFragment beside the restored
        // one.
        c.recreate();
        settle();
        FragmentManager fm = c.get().getSupportFragmentManager();
        assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof BeContactedFragment).count());
        Fragment contacted = fm.findFragmentByTag(BeContactedFragment.class.getName());
        again(fm, contacted);
        assertEquals(1, rows(contacted.getView().findViewById(R.id.rv)));
        ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabAt(0).select();
        settle();
        Fragment ship = fm.findFragmentByTag(ShipmentLoadingFragment.class.getName());
        RecyclerView rv = ship.getView().findViewById(R.id.rv);
        // Loading up to the last row fetches the second page, so all twelve listings are held
        // before the view is rebuilt.
        AppraisalJobsTest.row(rv, rv.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(12, rows(rv));
        again(fm, ship);
        settle();
        assertEquals(12, rows(ship.getView().findViewById(R.id.rv)));
    }

    /** Takes the fragment's view down and makes it again, the instance kept (as a back stack does). */
    private void again(FragmentManager fm, Fragment f) {
        // Two separate commitNow calls take the view down and build it again at once, before
        // settle lets replies arrive.
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        settle();
    }

    @Test
    public void listRepliesAfterLeavingMyListings() throws Exception {
        User u = merchant("13900000070", 0);
        login(u.mobile);
        MyStoreActivity store = start(MyStoreActivity.class, new Intent(app, MyStoreActivity.class).putExtra("user_id", u.id));
        // leaveBeforeReply is run once for each of the four list fragments, after a password
        // login.
        post("api/login/PassWordLogin", "mobile", u.mobile, "password", "123456");
        leaveBeforeReply(store, ShipmentLoadingFragment.newInstance(u.id));
        leaveBeforeReply(store, ShoppingLoadingFragment.newInstance(u.id));
        leaveBeforeReply(store, BeContactedFragment.newInstance(u.id, null));
        leaveBeforeReply(store, ContactedFragment.newInstance(u.id, null));
    }

    @Test
    public void reusedContactRowShowsItsOwnAvatar() {
        String fixed = "http://images.example/0fff78383386e97da04dadd6ec01bce5.png?v=396486";
        // The list is mutable because rows.set swaps row 0 before the same holder is bound a
        // second time, as a reused holder would be.
        List<MeStoreBean> rows = new ArrayList<>(List.of(new MeStoreBean("1", "2", "", "", "酒", "1", "0", "other.png", "甲", "", "139")));
        MeStoreTwoAdapter adapter = new MeStoreTwoAdapter(rows, 2);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        rows.set(0, new MeStoreBean("1", "2", "", "", "酒", "1", "0", fixed, "乙", "", "139"));
        adapter.onBindViewHolder(holder, 0);
        // After the second bind, only the first avatar view shows and the second is gone.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_head_portrait).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_head_portrait2).getVisibility());
    }

    @Test
    public void contactedGoodsTakenDownSaySo() throws Exception {
        User buyer = merchant("13900000064", 10);
        merchant("13900000164", 10);
        login("13900000164");
        String goods = listing("0");
        login(buyer.mobile);
        post("api/goods/GoodsOrderReserve", "goods_id", goods, "stock", "1");
        login("13900000164");
        // The seller takes down the listing the buyer reserved, and the buyer then opens My
        // Listings on index 3, the contacted list.
        post("api/goods/GoodsOrderDown", "goods_id", goods, "remark", "售罄");
        login(buyer.mobile);
        AppCompatActivity store = start(MyStoreActivity.class, new Intent(app, MyStoreActivity.class).putExtra("index", 3).putExtra("user_id", buyer.id));
        RecyclerView rv = store.getSupportFragmentManager().findFragmentByTag(ContactedFragment.class.getName()).getView().findViewById(R.id.rv);
        row(rv, 0).performClick();
        waitFor(() -> "该商品已下架或删除".equals(toast()));
        // Tapping the row only shows the taken-down toast and starts no screen.
        assertEquals(null, next(store));
    }
}
