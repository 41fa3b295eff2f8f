/*
 * Checks the rules under the appraisal jobs. Publishing must have text and a picture that uploads;
 * the post list and comment list stop paging after a short page. A post deleted elsewhere surfaces
 * the server's message, and taps on a detail screen whose post never loaded do nothing. It reuses
 * AppraisalJobsTest's static helpers. scrollToEnd triggers a list's next-page load and reports the
 * adapter's load-more status.
 */
package com.tormevo.jiushuixunjia;

import static com.tormevo.jiushuixunjia.AppraisalJobsTest.comment;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.data;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.inTab;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.mainTab;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.me;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.publish;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.row;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.tormevo.jiushuixunjia.authenticate.AuthenticateDatilsActivity;
import com.tormevo.jiushuixunjia.authenticate.PublishArticleActivity;
import com.tormevo.jiushuixunjia.authenticate.fragment.AuthenticateFragment;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.me.activity.MyAuthenticateActivity;
import com.tormevo.jiushuixunjia.util.UrlUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules under J30-J35: the publish checks, the end of paging, and the server's refusals the app shows. */
public class AppraisalRulesTest extends JobTest {

    /** Scrolls to the list's footer so it asks for its next page, and lets the reply arrive. */
    private LoadMoreStatus scrollToEnd(RecyclerView rv) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The last adapter item is the load-more footer. Laying it out through row() makes the
        // adapter ask for the next page.
        row(rv, adapter.getItemCount() - 1);
        settle();
        return adapter.getLoadMoreModule().getLoadMoreStatus();
    }

    @Test
    public void publishNeedsTextAndPicture() throws Exception {
        me(this);
        PublishArticleActivity pub = start(PublishArticleActivity.class);
        EditText edit = pub.findViewById(R.id.edit_idea);
        // Whitespace-only text counts as empty.
        edit.setText("   ");
        click(pub, R.id.tv_affirm_feedback);
        assertEquals("请输入反馈内容", toast());
        // 250 characters are cut to the 200-character cap, and the counter reads 200/200.
        edit.setText("酒".repeat(250));
        assertEquals(200, edit.length());
        assertEquals("200/200", text(pub.getWindow().getDecorView(), R.id.tv_char_count));
        click(pub, R.id.tv_affirm_feedback);
        assertEquals("请添加反馈图片", toast());
        click(pub, R.id.iv_idea_pic);
        shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                AccountJobsTest.pictures(1, 0));
        click(pub, R.id.tv_affirm_feedback);
        // The pictures(1, 0) pick is refused by the server with 没有文件, and the progress dialog must
        // be dismissed on that failure.
        waitFor(() -> "没有文件".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An unreachable address tests the request-error path, which must also close the dialog.
        UrlUtil.Url = "http://127.0.0.1:1/";
        click(pub, R.id.tv_affirm_feedback);
        waitFor(() -> "请求出错".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(pub.isFinishing());
        // Neither refused attempt may leave a post on the server.
        assertEquals(0, new JSONObject(post("api/Appraisal/appraisal_list", "page", "1")).getJSONArray("content").length());
    }

    @Test
    public void postsAndCommentsEndAtAShortPage() throws Exception {
        me(this);
        String id = null;
        // Ten posts are published; id ends as the tenth, which is newest and so sits at row 0.
        for (int i = 1; i <= 10; i++) {
            id = publish(this, "帖子" + i);
        }
        for (int i = 1; i <= 10; i++) {
            comment(this, id, "0", "评论" + i);
        }
        MainActivity main = mainTab(this, R.id.rl_layout_authenticate);
        RecyclerView posts = inTab(main, AuthenticateFragment.class, R.id.recyclerView);
        // The first page holds 9 posts. Scrolling fetches the tenth on a short page, which ends
        // paging.
        assertEquals(9, data(posts).size());
        assertEquals(LoadMoreStatus.End, scrollToEnd(posts));
        assertEquals(10, data(posts).size());
        // The oldest post arrives last, at row 9.
        assertEquals("帖子1", text(row(posts, 9), R.id.tvContent));

        row(posts, 0).performClick();
        AuthenticateDatilsActivity a = start(AuthenticateDatilsActivity.class, next(main));
        RecyclerView comments = a.findViewById(R.id.recyclerView01);
        // The same rule holds for the ten comments on the opened post.
        assertEquals(LoadMoreStatus.End, scrollToEnd(comments));
        assertEquals(10, data(comments).size());
    }

    @Test
    public void sessionEndedAfterLeavingTheTab() throws Exception {
        me(this);
        MainActivity main = start(MainActivity.class);
        // A second password login for ME is made through the API while the app keeps its own
        // stored login. The shared leaveBeforeReply check then runs on the appraisal tab.
        post("api/login/PassWordLogin", "mobile", AppraisalJobsTest.ME, "password", "123456");
        leaveBeforeReply(main, new AuthenticateFragment());
    }

    @Test
    public void postDeletedElsewhereShowsServerMessage() throws Exception {
        me(this);
        String id = publish(this, "我的帖子");
        MyAuthenticateActivity my = start(MyAuthenticateActivity.class);
        RecyclerView rv = my.findViewById(R.id.recyclerView);
        // The post is deleted through the API before the app's delete is confirmed, so the
        // server's "does not exist" message must reach the toast.
        post("api/appraisal/del_appraisal", "appraisal_id", id);
        row(rv, 0).findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "鉴定不存在".equals(toast()));

        id = publish(this, "又一帖");
        MainActivity main = mainTab(this, R.id.rl_layout_authenticate);
        // Deleting the post after the list loaded but before opening it makes the detail screen's
        // load show the same message.
        post("api/appraisal/del_appraisal", "appraisal_id", id);
        row(inTab(main, AuthenticateFragment.class, R.id.recyclerView), 0).performClick();
        start(AuthenticateDatilsActivity.class, next(main));
        assertEquals("鉴定不存在", toast());
    }

    @Test
    public void tapsBeforeThePostArrivesDoNothing() throws Exception {
        me(this);
        // The app's requests now go to an unreachable address. publish still succeeds through the
        // test's own request path, so the screen gets a valid id whose post never loads.
        UrlUtil.Url = "http://127.0.0.1:1/";
        AuthenticateDatilsActivity a = start(AuthenticateDatilsActivity.class,
                new Intent(app, AuthenticateDatilsActivity.class).putExtra("id", publish(this, "帖子")));
        click(a, R.id.rlZan);
        click(a, R.id.rlTuijian);
        // Neither a like nor the rlTuijian tap may open a screen while the post is missing.
        assertEquals(null, next(a));
    }
}
