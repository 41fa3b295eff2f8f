/*
 * Drives the account screens end to end under Robolectric. Each test seeds the stub server's
 * state, starts activities, types into fields and clicks views. It then checks the next started
 * intent, the latest dialog or toast, the values ShareUtil stored, and the server-side records.
 * The static helpers take the test as a parameter so that flows such as reaching the login screen,
 * logging in with a password or filling the registration form can be reused. Many steps call
 * settle or waitFor after a click because the screens answer asynchronously, and assertions made
 * earlier would see stale state.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.login.activity.LoginCodeActivity;
import com.tormevo.jiushuixunjia.login.activity.RegisterActivity;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.me.activity.ForgetPasswordActivity;
import com.tormevo.jiushuixunjia.me.activity.MySetActivity;
import com.tormevo.jiushuixunjia.util.ProgressLoadingDialog;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.User;

/** J2-J11: first run, agreements, login, registration, audit fee, password, logout, leaving. */
public class AccountJobsTest extends JobTest {
    /**
     * A number that passes PhoneFormatCheckUtils: a 1, then a 3, then nine more digits.
     */
    static final String PHONE = "13912345678";

    /**
     * Writes the text straight into the field, without simulated key presses.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The login screen after the first-run agreement, with the login tick set. */
    static LoginActivity loginScreen(JobTest t) {
        // Storing 1 first means the first-run agreement dialog counts as already accepted; j2
        // shows that accepting it records 1.
        ShareUtil.setIsAgreementOne(t.app, 1);
        LoginActivity login = t.start(LoginActivity.class);
        // Ticks the agreement box on the login screen before any login action is tried.
        t.click(login, R.id.iv_seleter);
        return login;
    }

    /** Types a phone and password and presses 登录. */
    static LoginActivity passwordLogin(JobTest t, String mobile, String password) {
        LoginActivity login = loginScreen(t);
        type(login, R.id.et_name, mobile);
        type(login, R.id.ed_password, password);
        t.click(login, R.id.tv_login);
        // Lets the login request and whatever follows it finish before the caller inspects the
        // result.
        t.settle();
        return login;
    }

    static void pressText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains label; if none is found, get(0) fails the test
        // with an index error.
        assertTrue(label, found.get(0).performClick());
    }

    /** The main screen of a stored login, its start-up permissions granted. */
    static MainActivity main(JobTest t) {
        // Granted before the start, so the main screen finds these permissions already held.
        shadowOf((Application) t.app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return t.start(MainActivity.class);
    }

    static <T extends Activity> T follow(JobTest t, Activity from, Class<T> type) {
        // next returns the intent the activity started. A null or different target fails here,
        // before any new screen is started from that intent.
        Intent next = t.next(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return t.start(type, next);
    }

    /** What the picker hands back: n pictures of the given size, real files behind them, as the gallery keeps them. */
    static Intent pictures(int n, int size) throws Exception {
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pic", ".png");
            // Each file holds size zero bytes, which is enough to give the upload a real file to
            // send.
            Files.write(f.toPath(), new byte[size]);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setMimeType("image/png");
            list.add(m);
        }
        // putIntentResult wraps the list in the result intent the picker would return.
        return PictureSelector.putIntentResult(list);
    }

    /** Taps a photo tile (a second apart, as the picker ignores faster taps), feeds back the picker's result and waits out the upload's loading dialog. */
    static void pick(JobTest t, Activity a, int tile, Intent result) throws Exception {
        Thread.sleep(900);
        t.click(a, tile);
        // The tile starts the picker for a result; that request is taken and answered with result
        // as RESULT_OK.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
        t.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressLoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
        t.settle();
    }

    /** Opens registration from the login screen and fills the whole form; photos as the picker returns them. */
    static RegisterActivity registration(JobTest t, String mobile) throws Exception {
        LoginActivity login = loginScreen(t);
        t.click(login, R.id.tv_register);
        RegisterActivity reg = follow(t, login, RegisterActivity.class);
        type(reg, R.id.et_register_name, "测试酒业");
        type(reg, R.id.et_register_msg, "小王");
        type(reg, R.id.et_register_phone, mobile);
        // Opens the address dialog and presses its confirm button without changing the selection;
        // later tests read the resulting area back.
        t.click(reg, R.id.tv_register_address);
        pressText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        type(reg, R.id.et_register_address_msg, "东城区一号");
        pick(t, reg, R.id.rl_register_business_license, pictures(1, 8));
        pick(t, reg, R.id.rl_register_idcard_just, pictures(1, 8));
        // Two store photos, so the store list can later be checked for two entries.
        pick(t, reg, R.id.rl_register_store, pictures(2, 8));
        pick(t, reg, R.id.rl_register_staff, pictures(1, 8));
        return reg;
    }

    @Test
    public void j2FirstRunAgreementIsAccepted() {
        // A fresh state with no agreement stored must open the agreement dialog on the first
        // start.
        LoginActivity login = start(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The box is ticked before confirming; the test then expects both the int flag 1 and the
        // sold flag to be stored.
        dialog.findViewById(R.id.iv_agreement).performClick();
        dialog.findViewById(R.id.tv_affirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, ShareUtil.getIsAgreementOne(app));
        assertTrue(ShareUtil.getSold(app));
        start(LoginActivity.class);
        // A second start shows no new dialog, because the latest dialog is still the old one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void j3AgreementPagesShowTheServerText() throws Exception {
        LoginActivity login = loginScreen(this);
        // Three agreement pages are opened, from the login screen, registration and settings; page
        // compares each body with its server setting.
        click(login, R.id.iv_agreement2);
        settle();
        page(follow(this, login, RichTextActivity.class), "用户协议", "user_agreement");
        click(login, R.id.tv_register);
        RegisterActivity reg = follow(this, login, RegisterActivity.class);
        click(reg, R.id.tv_settlement_agreement);
        settle();
        page(follow(this, reg, RichTextActivity.class), "入驻协议", "settlement_agreement");
        // Settings needs a logged-in merchant, so one is created and logged in before
        // MySetActivity starts.
        merchant(PHONE, 0);
        login(PHONE);
        MySetActivity set = start(MySetActivity.class);
        click(set, R.id.rl_privacy_agreement);
        page(follow(this, set, RichTextActivity.class), "隐私协议", "privacy_agreement");
        click(set, R.id.rl_about);
        // The about page is checked by its title only.
        assertEquals("关于酒水行情网", text(follow(this, set, RichTextActivity.class), R.id.tv_title_text));
    }

    void page(RichTextActivity page, String title, String field) {
        assertEquals(title, text(page, R.id.tv_title_text));
        // HTML tags and all whitespace are stripped from the server text, and whitespace from the
        // shown text, so only the visible characters must agree. For example, <p>a b</p> and a
        // shown ab both reduce to ab.
        assertEquals(server.state.setting(field).replaceAll("<[^>]*>|\\s", ""), text(page, R.id.tv_RichText).replaceAll("\\s", ""));
    }

    @Test
    public void j4PasswordLoginOpensMain() throws Exception {
        User u = merchant(PHONE, 0);
        LoginActivity login = passwordLogin(this, PHONE, "123456");
        // Login must lead to MainActivity and finish the login screen. It must also store the
        // user's id as the uid header and set the has-info and login flags.
        follow(this, login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(u.id, ShareUtil.getToken(app).get("uid"));
        assertTrue(ShareUtil.getIsHasInfo(app));
        assertTrue(ShareUtil.getIsLogin(app));
    }

    @Test
    public void j5SmsCodeLogin() {
        User u = merchant(PHONE, 0);
        LoginActivity login = loginScreen(this);
        type(login, R.id.et_name, PHONE);
        // The send-code button is visible on the password login screen once a phone is typed.
        assertTrue(login.findViewById(R.id.tv_push_code).isShown());
        click(login, R.id.tv_push_code);
        settle();
        assertEquals("发送成功", toast());
        // The stub server records each sent code by phone, and the test types that code in later.
        assertNotNull(server.state.sms.get(PHONE));
        click(login, R.id.tv_code_login);
        LoginCodeActivity codeLogin = follow(this, login, LoginCodeActivity.class);
        type(codeLogin, R.id.et_name, PHONE);
        click(codeLogin, R.id.tv_push_code);
        settle();
        assertEquals("发送成功", toast());
        click(codeLogin, R.id.tv_push_code);
        // A second send right away is refused with a wait message that carries a number of
        // seconds.
        assertTrue(toast(), toast().matches("请等待\\d+秒后操作"));
        type(codeLogin, R.id.et_code, server.state.sms.get(PHONE));
        click(codeLogin, R.id.tv_login);
        settle();
        follow(this, codeLogin, MainActivity.class);
        assertEquals(u.id, ShareUtil.getToken(app).get("uid"));
        // Code login also closes the original password login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void j6RegisterMerchantWithPhotosUpToTheAuditFee() throws Exception {
        RegisterActivity reg = registration(this, PHONE);
        click(reg, R.id.tv_submit);
        // After submitting, the test waits for the payment panel and then checks its fee text
        // against the server's audit_fee setting.
        waitFor(() -> reg.findViewById(R.id.rl_wxpay_layout).getVisibility() == View.VISIBLE);
        assertEquals("入驻示例网需要交审核费" + server.state.setting("audit_fee") + "元", text(reg, R.id.tv_register_text));
        User u = server.state.byMobile(PHONE);
        // auth is 2 after a submitted registration; the rejected-merchant test resets it to 0 and
        // expects 2 again after resubmitting.
        assertEquals(2, u.auth);
        assertEquals("测试酒业", u.profile.get("company"));
        assertEquals("010", u.profile.get("area"));
        // Both store photos are joined into one comma-separated field.
        assertEquals(2, u.profile.get("store_pic").split(",").length);
        // The license value must resolve to a non-empty upload on the server, which shows the
        // photo really went up.
        assertFalse(server.state.uploadUrl(u.profile.get("license")).isEmpty());
        click(reg, R.id.tv_wxpay_button);
        settle();
        // Here, starting WeChat pay fails with that toast, yet the order must already exist at the
        // audit fee price while the user's cash stays 0.
        assertEquals("微信支付发起出错", toast());
        assertEquals(server.state.setting("audit_fee"), server.state.payOrders.values().iterator().next().get("price"));
        assertEquals(0, u.cash);
    }

    @Test
    public void j6RejectedMerchantRefillsItsFormAndOwesNoSecondFee() throws Exception {
        RegisterActivity reg = registration(this, PHONE);
        click(reg, R.id.tv_submit);
        waitFor(() -> reg.findViewById(R.id.rl_wxpay_layout).getVisibility() == View.VISIBLE);
        click(reg, R.id.tv_wxpay_button);
        settle();
        // Marks the only pay order as paid on the server, and wechatPaid then reports the payment
        // to the app.
        server.state.settle((String) server.state.payOrders.values().iterator().next().get("id"));
        wechatPaid();
        assertEquals("支付成功，页面即将关闭", toast());
        User u = server.state.byMobile(PHONE);
        // Simulates a rejection with auth 0 and a reason, which the registration screen must show
        // when reopened.
        u.auth = 0;
        u.reason = "门店照片不清晰";
        LoginActivity login = loginScreen(this);
        click(login, R.id.tv_register);
        RegisterActivity again = follow(this, login, RegisterActivity.class);
        // The form refills from the server asynchronously, so the test waits for the company name
        // to appear.
        waitFor(() -> text(again, R.id.et_register_name).equals("测试酒业"));
        assertEquals("门店照片不清晰, 请重新填写资料", text(again, R.id.tv_refuse));
        click(again, R.id.tv_chongxintianxie);
        assertTrue(again.findViewById(R.id.et_register_name).isShown());
        assertEquals("小王", text(again, R.id.et_register_msg));
        assertEquals(PHONE, text(again, R.id.et_register_phone));
        assertEquals("北京", text(again, R.id.tv_register_address));
        assertEquals("东城区一号", text(again, R.id.et_register_address_msg));
        for (int photo : new int[]{R.id.iv_register_business_license, R.id.iv_register_idcard_just, R.id.iv_register_staff}) {
            assertTrue(again.findViewById(photo).isShown());
        }
        // The store list adapter holds one item beyond the photos, hence the minus 1 when checking
        // for two photos.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_register_store_layout)).getAdapter().getItemCount() - 1);
        click(again, R.id.tv_submit);
        // An account that has already paid gets the no-fee toast when resubmitting; no second pay
        // order appears and auth returns to 2.
        waitFor(() -> "本账号不用交审核费，页面即将关闭".equals(toast()));
        assertEquals(1, server.state.payOrders.size());
        assertEquals(2, u.auth);
    }

    @Test
    public void j7AuditFeeIsPaidBeforeLogin() throws Exception {
        User u = merchant(PHONE, 0);
        // cash 0 marks an unpaid fee, so password login must start a pay order instead of opening
        // the main screen.
        u.cash = 0;
        LoginActivity login = passwordLogin(this, PHONE, "123456");
        assertEquals(null, next(login));
        assertEquals("微信支付发起出错", toast());
        Map<String, Object> order = server.state.payOrders.values().iterator().next();
        assertEquals(u.id, order.get("user_id"));
        assertEquals("0", order.get("type"));
        // Once the order is settled on the server, a second press of login opens the main screen.
        server.state.settle((String) order.get("id"));
        click(login, R.id.tv_login);
        settle();
        follow(this, login, MainActivity.class);
    }

    @Test
    public void j8ResetPasswordWithSmsCode() throws Exception {
        User u = merchant(PHONE, 0);
        login(PHONE);
        MySetActivity set = start(MySetActivity.class);
        click(set, R.id.rl_change_password);
        ForgetPasswordActivity forget = follow(this, set, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_push_code);
        settle();
        assertEquals("发送成功", toast());
        type(forget, R.id.et_code, server.state.sms.get(PHONE));
        type(forget, R.id.et_pass1, "654321");
        type(forget, R.id.et_pass2, "654321");
        click(forget, R.id.tv_login);
        settle();
        assertEquals("修改成功", toast());
        assertEquals("654321", u.password);
        // After the reset the app returns to the login screen, clears the login flag and finishes
        // the settings screen.
        assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
        assertFalse(ShareUtil.getIsLogin(app));
        assertTrue(set.isFinishing());
    }

    @Test
    public void j9Logout() throws Exception {
        merchant(PHONE, 0);
        login(PHONE);
        // Seeds the search history so the test can check that logout clears it.
        ShareUtil.addSearchHistory(app, "茅台");
        MySetActivity set = start(MySetActivity.class);
        click(set, R.id.rl_cancellation);
        assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertFalse(ShareUtil.getIsLogin(app));
        assertTrue(ShareUtil.getSearchHistory(app).isEmpty());
        assertTrue(set.isFinishing());
    }

    @Test
    public void j10ForcedLogoutWhenLoggedInElsewhere() throws Exception {
        merchant(PHONE, 0);
        login(PHONE);
        // A second password login through the server API, outside the app, makes the stored
        // session stale; the main screen must then raise the logged-in-elsewhere alert.
        post("api/login/PassWordLogin", "mobile", PHONE, "password", "123456");
        MainActivity main = main(this);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备上登陆", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the alert sends the user to the login screen with the login flag cleared.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(ShareUtil.getIsLogin(app));
        assertTrue(main.isFinishing());
    }

    @Test
    public void j11DoubleBackLeaves() throws Exception {
        merchant(PHONE, 0);
        login(PHONE);
        MainActivity main = main(this);
        // A full down-and-up press only warns with a toast; the second press, here just its down
        // event, finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
