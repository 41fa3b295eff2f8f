/*
 * Checks that the launch screen starts nothing at first and, once its delay has passed, opens the
 * login screen or the main screen depending on the stored login flag.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevo.jiushuixunjia.login.activity.GuideActivity;
import com.tormevo.jiushuixunjia.login.activity.LoginActivity;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.junit.Test;

import java.time.Duration;

/** J1: the launcher routes by the stored login after its delay. */
public class StartTest extends JobTest {

    /**
     * next() is null right after start, so the route is not taken at once. Idling the main looper
     * for 3 seconds runs the delayed step whose target is returned.
     */
    private String routed() {
        GuideActivity guide = start(GuideActivity.class);
        assertEquals(null, next(guide));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(guide).getComponent().getClassName();
    }

    @Test
    public void guideOpensLoginWithoutStoredLogin() {
        assertEquals(LoginActivity.class.getName(), routed());
    }

    @Test
    public void guideOpensMainWithStoredLogin() {
        ShareUtil.setIsLogin(app, true);
        assertEquals(MainActivity.class.getName(), routed());
    }
}
