package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.tormevo.jiushuixunjia.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import stubserver.User;

/** Base of the job tests: the stub server in this JVM, UrlUtil.Url pointed at it, and ways to wait for its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class JobTest {
    protected StubServer server;
    protected Context app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        UrlUtil.Url = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the replies of the calls in flight arrive. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the fragment, lets its first reply reach the main thread's queue, removes the fragment, then lets the reply run: the user left first. */
    protected void leaveBeforeReply(FragmentActivity host, Fragment f) throws InterruptedException {
        host.getSupportFragmentManager().beginTransaction().add(f, null).commitNow();
        Thread.sleep(500);
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        settle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view " + id + " clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** WeChat hands the payment result back to WXPayEntryActivity. */
    protected void wechatPaid() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        settle();
    }

    /** A reviewed merchant with its audit fee paid, as the server keeps it. */
    protected User merchant(String mobile, int score) {
        User u = server.state.newUser(mobile);
        u.password = "123456";
        u.auth = 1;
        u.cash = 1;
        u.name = "商户" + mobile.substring(7);
        server.state.score(u, score, "测试");
        return u;
    }

    /** Logs in with the password as LoginActivity does on 200, and stores the login as it does. */
    protected void login(String mobile) throws Exception {
        String body = post("api/login/PassWordLogin", "mobile", mobile, "password", "123456");
        ShareUtil.setLoginData(app, body);
        ShareUtil.setIsLogin(app, true);
        ShareUtil.setIsAgreementOne(app, 1);
    }

    protected String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder req = new Request.Builder().url(server.url() + path).post(form.build());
        ShareUtil.getToken(app).forEach(req::header);
        try (okhttp3.Response r = new OkHttpClient().newCall(req.build()).execute()) {
            return r.body().string();
        }
    }
}
