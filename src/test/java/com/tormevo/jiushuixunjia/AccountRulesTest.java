/*
 * Covers the input checks and server refusals behind start-up, password login, SMS-code login,
 * registration and password reset. Each test seeds the stub server with a merchant, often through
 * user() so its review state is set, then types into and clicks an activity's views and reads the
 * latest toast. Pointing UrlUtil.Url at loopback port 1 sends the app's next request nowhere,
 * which exercises the request-error path. Most tests end by showing that no screen was opened, no
 * account was created or the password is unchanged, so a refused step left nothing behind.
 */
package com.tormevo.jiushuixunjia;

import static com.tormevo.jiushuixunjia.AccountJobsTest.PHONE;
import static com.tormevo.jiushuixunjia.AccountJobsTest.follow;
import static com.tormevo.jiushuixunjia.AccountJobsTest.loginScreen;
import static com.tormevo.jiushuixunjia.AccountJobsTest.passwordLogin;
import static com.tormevo.jiushuixunjia.AccountJobsTest.pick;
import static com.tormevo.jiushuixunjia.AccountJobsTest.pictures;
import static com.tormevo.jiushuixunjia.AccountJobsTest.registration;
import static com.tormevo.jiushuixunjia.AccountJobsTest.text;
import static com.tormevo.jiushuixunjia.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.login.activity.LoginCodeActivity;
import com.tormevo.jiushuixunjia.login.activity.RegisterActivity;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.me.activity.ForgetPasswordActivity;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import stubserver.User;

/** The input checks and server refusals that the start-up, login, registration and password jobs rest on. */
public class AccountRulesTest extends JobTest {

    /**
     * Seeds the merchant at PHONE and overrides its review fields. The tests read auth 2 as under
     * review, 0 as rejected and 3 as approved without a profile. Because
     * codeLoginChecksItsInputAndShowsReviewState changes these fields between clicks and gets
     * different replies, the stub must read this same live object on each request.
     */
    User user(int auth, int cash) {
        User u = merchant(PHONE, 0);
        u.auth = auth;
        u.cash = cash;
        return u;
    }

    @Test
    public void agreementDialogStaysUntilTicked() {
        start(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming without ticking the box must keep the dialog open and leave the stored flag
        // at 0.
        dialog.findViewById(R.id.tv_affirm).performClick();
        assertEquals("请阅读并同意协议", toast());
        assertTrue(dialog.isShowing());
        assertEquals(0, ShareUtil.getIsAgreementOne(app));
    }

    @Test
    public void passwordLoginChecksItsInputThenShowsTheServersRefusal() {
        merchant(PHONE, 0);
        // Marks the agreement as accepted so the dialog does not cover the login screen.
        ShareUtil.setIsAgreementOne(app, 1);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_name, PHONE);
        type(login, R.id.ed_password, "123456");
        // The in-form tick box iv_seleter starts unticked, so the first refusal is about it even
        // though phone and password are valid.
        click(login, R.id.tv_login);
        assertEquals("请勾选用户协议", toast());
        click(login, R.id.iv_seleter);
        type(login, R.id.et_name, "");
        click(login, R.id.tv_login);
        assertEquals("请补全手机号", toast());
        // A 7-digit number is not empty, so it reaches the format check instead of the "fill in
        // the phone" check.
        type(login, R.id.et_name, "1391234");
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.et_name, PHONE);
        type(login, R.id.ed_password, "");
        click(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        // The merchant's password is 123456, so 000000 passes every local check and only the
        // server refuses it.
        type(login, R.id.ed_password, "000000");
        click(login, R.id.tv_login);
        settle();
        assertEquals("账号或密码错误", toast());
        // Nothing listens on loopback port 1, so the request fails and the app must show its
        // generic error toast. The wait is needed because the failure arrives asynchronously.
        UrlUtil.Url = "http://127.0.0.1:1/";
        click(login, R.id.tv_login);
        waitFor(() -> "请求出错".equals(toast()));
        assertNull(next(login));
        assertFalse(ShareUtil.getIsLogin(app));
    }

    @Test
    public void loginUnderReviewIsRefused() {
        user(2, 0);
        LoginActivity login = passwordLogin(this, PHONE, "123456");
        assertEquals("资料审核中，请耐心等待", toast());
        assertNull(next(login));
    }

    @Test
    public void loginOfARejectedMerchantReopensRegistration() {
        User u = user(0, 0);
        LoginActivity login = passwordLogin(this, PHONE, "123456");
        assertEquals("抱歉，审核未通过，请重新注册", toast());
        Intent reg = next(login);
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        // User.id is a String, while the registration screen receives it as an int extra.
        assertEquals(Integer.parseInt(u.id), reg.getIntExtra("user_id", 0));
    }

    @Test
    public void loginWithoutProfileEntersWithInfoMissing() {
        user(3, 0);
        LoginActivity login = passwordLogin(this, PHONE, "123456");
        // An auth of 3 still lets the merchant into MainActivity, but the stored has-info flag
        // stays false.
        follow(this, login, MainActivity.class);
        assertFalse(ShareUtil.getIsHasInfo(app));
        assertTrue(ShareUtil.getIsLogin(app));
    }

    @Test
    public void smsCodeRequestShowsRefusalAndCountdown() {
        LoginActivity login = loginScreen(this);
        // With the phone box empty, the request is refused locally.
        click(login, R.id.tv_push_code);
        settle();
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_name, PHONE);
        click(login, R.id.tv_push_code);
        settle();
        assertEquals("发送成功", toast());
        // A third tap during the countdown is refused. The seconds left depend on timing, so a
        // pattern is matched and the actual toast is the failure message.
        click(login, R.id.tv_push_code);
        assertTrue(toast(), toast().matches("请等待\\d+秒后操作"));
    }

    @Test
    public void codeLoginChecksItsInputAndShowsReviewState() {
        User u = user(2, 0);
        // The stored rejection reason is echoed into the toast once auth turns 0, as in "<reason>,
        // 请重新填写资料".
        u.reason = "营业执照不清晰";
        LoginActivity login = loginScreen(this);
        click(login, R.id.tv_code_login);
        LoginCodeActivity code = follow(this, login, LoginCodeActivity.class);
        type(code, R.id.et_name, "12345");
        click(code, R.id.tv_login);
        assertEquals("请输入正确的手机号", toast());
        type(code, R.id.et_name, PHONE);
        click(code, R.id.tv_login);
        assertEquals("请输入验证码", toast());
        // 0000 was never sent as a code, yet the first two replies are about review state. So the
        // server reports review before checking the code, and only an approved, paid account (auth
        // 1, cash 1) reaches the code refusal.
        type(code, R.id.et_code, "0000");
        click(code, R.id.tv_login);
        settle();
        assertEquals("资料审核中，请耐心等待", toast());
        u.auth = 0;
        click(code, R.id.tv_login);
        settle();
        assertEquals("营业执照不清晰, 请重新填写资料", toast());
        u.auth = 1;
        u.cash = 1;
        click(code, R.id.tv_login);
        settle();
        assertEquals("验证码错误", toast());
        assertNull(next(code));
    }

    @Test
    public void registrationChecksEachFieldAndPhoto() throws Exception {
        LoginActivity login = loginScreen(this);
        click(login, R.id.tv_register);
        RegisterActivity reg = follow(this, login, RegisterActivity.class);
        // Each row pairs the toast expected after a submit with the field filled just before that
        // submit. The first row fills nothing, so each submit exposes the next missing field in
        // form order, ending with the staff photo, which is never filled.
        String[][] steps = {
                {"请输入公司名称", null}, {"请输入个人简称", "name"}, {"请输入手机号码", "msg"}, {"请填写正确的手机号", "badphone"},
                {"请输入公司地址", "phone"}, {"请输入公司详细地址", "area"}, {"请选择公司营业执照", "address"},
                {"请选择身份证正面照片", "license"}, {"请选择门店照片", "idcard"}, {"请选择员工照片", "store"}};
        for (String[] step : steps) {
            if (step[1] != null) {
                fill(reg, step[1]);
            }
            click(reg, R.id.tv_submit);
            assertEquals(step[0], toast());
        }
        settle();
        // After all those refusals the server must still hold no account for PHONE.
        assertNull(server.state.byMobile(PHONE));
    }

    /**
     * Fills one registration field per key. The default branch handles "store".
     */
    void fill(RegisterActivity reg, String what) throws Exception {
        switch (what) {
            case "name": type(reg, R.id.et_register_name, "测试酒业"); break;
            case "msg": type(reg, R.id.et_register_msg, "小王"); break;
            case "badphone": type(reg, R.id.et_register_phone, "1391234"); break;
            case "phone": type(reg, R.id.et_register_phone, PHONE); break;
            case "area":
                click(reg, R.id.tv_register_address);
                // The address picker's confirm without scrolling keeps its first entries, which
                // the next line pins as Beijing, Beijing, Dongcheng.
                AccountJobsTest.pressText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
                assertEquals("北京市北京市东城区", text(reg, R.id.tv_register_address));
                break;
            case "address": type(reg, R.id.et_register_address_msg, "东城区一号"); break;
            case "license": pick(this, reg, R.id.rl_register_business_license, pictures(1, 8)); break;
            case "idcard": pick(this, reg, R.id.rl_register_idcard_just, pictures(1, 8)); break;
            default: pick(this, reg, R.id.rl_register_store, pictures(1, 8)); break;
        }
    }

    @Test
    public void photoThatFailedToUploadIsNotSubmitted() throws Exception {
        // The registration helper leaves the form otherwise complete, so only the photos decide
        // whether submit succeeds.
        RegisterActivity reg = registration(this, PHONE);
        // The pictures(1, 0) pick is the one this test expects to fail upload with 报错了, and a
        // failed upload must not count as a chosen licence.
        pick(this, reg, R.id.iv_register_business_license, pictures(1, 0));
        waitFor(() -> "报错了".equals(toast()));
        click(reg, R.id.tv_submit);
        assertEquals("请选择公司营业执照", toast());
        pick(this, reg, R.id.iv_register_business_license, pictures(1, 8));
        pick(this, reg, R.id.rel_open, pictures(1, 0));
        waitFor(() -> "报错了".equals(toast()));
        click(reg, R.id.tv_submit);
        assertEquals("请选择门店照片", toast());
        settle();
        assertNull(server.state.byMobile(PHONE));
        RecyclerView store = reg.findViewById(R.id.rv_register_store_layout);
        store.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_del).performClick();
        click(reg, R.id.tv_submit);
        // The pay layout appearing is the sign that registration was accepted.
        waitFor(() -> reg.findViewById(R.id.rl_wxpay_layout).getVisibility() == View.VISIBLE);
        Map<String, String> profile = server.state.byMobile(PHONE).profile;
        assertEquals(2, profile.get("store_pic").split(",").length);
        assertFalse(Arrays.asList(profile.get("store_pic").split(",")).contains("0"));
        assertFalse(server.state.uploadUrl(profile.get("license")).isEmpty());
    }

    @Test
    public void whitelistedMobileRegistersWithoutFeeAndLogsInByCode() throws Exception {
        login("13800000000");
        // The admin account adds PHONE to the free-review list. The reply must contain the success
        // text.
        assertTrue(post("api/center/AdminUserAdd", "user_id", "1", "abbreviation", "小王", "mobile", PHONE, "score", "50").contains("免审核成功"));
        RegisterActivity reg = registration(this, PHONE);
        click(reg, R.id.tv_submit);
        // A listed mobile skips the review fee. The page announces it and closes without showing
        // the pay layout.
        waitFor(() -> "本账号不用交审核费，页面即将关闭".equals(toast()));
        waitFor(reg::isFinishing);
        assertEquals(View.GONE, reg.findViewById(R.id.rl_wxpay_layout).getVisibility());
        User u = server.state.byMobile(PHONE);
        assertEquals(1, u.auth);
        assertEquals(1, u.cash);
        // Auth and cash go straight to 1, and no pay order is created.
        assertTrue(server.state.payOrders.isEmpty());
        LoginActivity login = loginScreen(this);
        click(login, R.id.tv_code_login);
        LoginCodeActivity code = follow(this, login, LoginCodeActivity.class);
        type(code, R.id.et_name, PHONE);
        click(code, R.id.tv_push_code);
        settle();
        // The code actually sent is read from the stub's SMS record, so this login passes the code
        // check that 0000 failed elsewhere.
        type(code, R.id.et_code, server.state.sms.get(PHONE));
        click(code, R.id.tv_login);
        settle();
        follow(this, code, MainActivity.class);
        // The stored token's uid must be the registered user's id.
        assertEquals(u.id, ShareUtil.getToken(app).get("uid"));
    }

    @Test
    public void passwordResetChecksItsInputAndTheCode() throws Exception {
        User u = merchant(PHONE, 0);
        login(PHONE);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // The checks run in a fixed order: phone, code, password, repeat, then whether the two
        // passwords match. Each tap fills only the field just refused.
        click(forget, R.id.tv_login);
        assertEquals("请输入手机号", toast());
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_login);
        assertEquals("请输入验证码", toast());
        type(forget, R.id.et_code, "0000");
        click(forget, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(forget, R.id.et_pass1, "654321");
        click(forget, R.id.tv_login);
        assertEquals("请再次输入密码", toast());
        type(forget, R.id.et_pass2, "654320");
        click(forget, R.id.tv_login);
        assertEquals("两次输入的密码不一致", toast());
        type(forget, R.id.et_pass2, "654321");
        // A real code is sent, but the box still holds 0000, so the server refuses it.
        click(forget, R.id.tv_push_code);
        settle();
        click(forget, R.id.tv_login);
        settle();
        assertEquals("验证码错误", toast());
        // The refused reset must leave the old password and the login in place.
        assertEquals("123456", u.password);
        assertTrue(ShareUtil.getIsLogin(app));
        assertNull(next(forget));
    }
}
