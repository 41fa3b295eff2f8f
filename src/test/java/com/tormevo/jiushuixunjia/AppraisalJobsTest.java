/*
 * Runs the appraisal-post jobs J30–J35 end to end. A test seeds posts and comments through the
 * stub server's API, then drives MainActivity's tabs, the post list, the detail screen and the
 * user's own posts, and checks both the views and a fresh API read. Requests sent with post use
 * whichever account is stored last, so the order in which a test logs in as ADMIN, publishes and
 * then calls me() decides who wrote what. The static helpers are shared with AppraisalRulesTest.
 */
package com.tormevo.jiushuixunjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tormevo.jiushuixunjia.authenticate.AuthenticateDatilsActivity;
import com.tormevo.jiushuixunjia.authenticate.PublishArticleActivity;
import com.tormevo.jiushuixunjia.authenticate.bean.AppraisalListBean;
import com.tormevo.jiushuixunjia.authenticate.bean.CommentsListBean;
import com.tormevo.jiushuixunjia.authenticate.fragment.AuthenticateFragment;
import com.tormevo.jiushuixunjia.main.activity.ImgActivity;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.me.activity.MyAuthenticateActivity;
import com.tormevo.jiushuixunjia.me.fragment.MeFragment;
import com.tormevo.jiushuixunjia.util.ShareUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** J30-J35: appraisal posts, from the app's tabs and screens to the server's state. */
public class AppraisalJobsTest extends JobTest {
    /**
     * ME.substring(7) is "0001", the suffix the tests expect in a merchant's display name, as in
     * 商户0001.
     */
    static final String ME = "13900000001";
    static final String ADMIN = "13800000000";

    /** Logs in as a new merchant and returns its id. */
    static String me(JobTest t) throws Exception {
        // Seeds ME, logs in as it and reads content.id from the stored user JSON. Any later post
        // is made as ME.
        t.merchant(ME, 100);
        t.login(ME);
        return ShareUtil.getUser(t.app).getJSONObject("content").getString("id");
    }

    /** Publishes a post as the stored login and returns its id. */
    static String publish(JobTest t, String text) throws Exception {
        // Sends an empty images list, so the post has text only.
        return new JSONObject(t.post("api/appraisal/publish_appraisal", "type", "1", "content", text, "images", ""))
                .getJSONObject("content").getString("id");
    }

    /**
     * A reply id of "0" makes a top-level comment. A comments_id from comments() nests the new
     * comment under that one.
     */
    static void comment(JobTest t, String id, String reply, String text) throws Exception {
        t.post("api/appraisal/publish_comments", "appraisal_id", id, "reply_id", reply, "content", text,
                "member_id", ShareUtil.getUser(t.app).getJSONObject("content").getString("id"));
    }

    /**
     * Reads content from the detail call for one post id.
     */
    JSONObject detail(String id) throws Exception {
        return new JSONObject(post("api/Appraisal/appraisal_detail", "appraisal_id", id)).getJSONObject("content");
    }

    /**
     * Reads only page 1 of a post's comments.
     */
    JSONArray comments(String id) throws Exception {
        return new JSONObject(post("api/appraisal/comments_list", "appraisal_id", id, "page", "1")).getJSONArray("content");
    }

    /**
     * Starts MainActivity, taps the given tab view and settles so the tab's first load finishes
     * before callers read it.
     */
    static MainActivity mainTab(JobTest t, int tab) {
        MainActivity main = t.start(MainActivity.class);
        t.click(main, tab);
        t.settle();
        return main;
    }

    /**
     * Finds a view inside the first attached fragment of the given class. A tab whose fragment is
     * absent fails with that class as the message.
     */
    static <T extends View> T inTab(MainActivity main, Class<?> type, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError(type);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView rv) {
        // Unchecked cast: T is whatever item type the caller expects, so a wrong T only fails
        // where an element is used.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    static View row(RecyclerView rv, int i) {
        // A row has no view holder until it has been laid out. Scrolling and then idling the main
        // looper runs that layout so the lookup below finds it.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the first post of the appraisal tab the way a tap on its row does. */
    static AuthenticateDatilsActivity openFirstPost(JobTest t) {
        // Opens the appraisal tab and taps its first row.
        MainActivity main = mainTab(t, R.id.rl_layout_authenticate);
        row(inTab(main, AuthenticateFragment.class, R.id.recyclerView), 0).performClick();
        // The tap only records an intent, which next(main) returns; starting it is what actually
        // opens the detail screen.
        return t.start(AuthenticateDatilsActivity.class, t.next(main));
    }

    /**
     * Polls a server-side condition; a check whose read throws is rethrown as an AssertionError,
     * so the test fails instead of polling on.
     */
    void waitForServer(Callable<Boolean> check) {
        waitFor(() -> {
            try {
                return check.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    void send(AuthenticateDatilsActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_send)).setText(text);
        // The send button must be visible once text is present, otherwise the click below would do
        // nothing.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_send).getVisibility());
        click(a, R.id.rv_send);
        // Success is both the toast and the cleared input box. The settle after it lets the
        // comment list reload.
        waitFor(() -> "评论成功".equals(toast()) && text(a.getWindow().getDecorView(), R.id.et_send).isEmpty());
        settle();
    }

    @Test
    public void j30BrowsePosts() throws Exception {
        login(ADMIN);
        publish(this, "旧帖");
        post("api/appraisal/publish_appraisal", "type", "1", "content", "这瓶茅台是真的吗",
                "images", server.state.upload("a.png", new byte[]{1}) + "," + server.state.upload("b.png", new byte[]{2}));
        me(this);
        MainActivity main = mainTab(this, R.id.rl_layout_authenticate);
        RecyclerView rv = inTab(main, AuthenticateFragment.class, R.id.recyclerView);
        // The newest post comes first, which is why row 0 is the second post.
        assertEquals(2, data(rv).size());
        View first = row(rv, 0);
        assertEquals("这瓶茅台是真的吗", text(first, R.id.tvContent));
        assertEquals("0", text(first, R.id.tvZan));
        // The delete control is hidden because ME did not write this post.
        assertEquals(View.GONE, first.findViewById(R.id.tvDelete).getVisibility());
        first.performClick();
        Intent open = next(main);
        assertEquals(AuthenticateDatilsActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the tapped post's id as the "id" extra.
        assertEquals(((AppraisalListBean.AppraisalList) data(rv).get(0)).getId(), open.getStringExtra("id"));
        RecyclerView images = first.findViewById(R.id.recyclerView);
        // Tapping the second image opens the viewer paged to index 1.
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImgActivity viewer = start(ImgActivity.class, next(main));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_img)).getCurrentItem());
    }

    @Test
    public void j31PublishWithPhotos() throws Exception {
        me(this);
        MainActivity main = mainTab(this, R.id.rl_layout_authenticate);
        inTab(main, AuthenticateFragment.class, R.id.add).performClick();
        PublishArticleActivity pub = start(PublishArticleActivity.class, next(main));
        ((EditText) pub.findViewById(R.id.edit_idea)).setText("帮忙看看这两张");
        // The counter shows the text's 7 characters against a cap of 200.
        assertEquals("7/200", text(pub.getWindow().getDecorView(), R.id.tv_char_count));
        click(pub, R.id.iv_idea_pic);
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("pic", ".png");
            // Each file starts with PNG signature bytes and ends with its own index, so the two
            // picks differ.
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            picked.add(m);
        }
        // Feeds the picker's result back to the screen as if two images had been chosen.
        shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
        // The add-picture control is hidden once these two pictures are added.
        assertEquals(View.GONE, pub.findViewById(R.id.iv_idea_pic).getVisibility());
        click(pub, R.id.tv_affirm_feedback);
        waitFor(pub::isFinishing);
        assertEquals("提交成功", toast());
        // The newest post on page 1 must be the one just published, with both images.
        JSONObject made = new JSONObject(post("api/Appraisal/appraisal_list", "page", "1")).getJSONArray("content").getJSONObject(0);
        assertEquals("帮忙看看这两张", made.getString("content"));
        assertEquals(2, made.getJSONArray("images").length());
    }

    @Test
    public void j32ReadPostAndComments() throws Exception {
        login(ADMIN);
        String id = publish(this, "请鉴定");
        comment(this, id, "0", "看着像真的");
        // Replies to the first comment, so the detail screen shows one top-level row with a nested
        // child.
        comment(this, id, comments(id).getJSONObject(0).getString("comments_id"), "同意");
        me(this);
        // ME opens the post the admin wrote.
        AuthenticateDatilsActivity a = openFirstPost(this);
        assertEquals("请鉴定", text(a.getWindow().getDecorView(), R.id.tvContent));
        // rlTuijian is asserted hidden here.
        assertEquals(View.GONE, a.findViewById(R.id.rlTuijian).getVisibility());
        List<CommentsListBean.Content> rows = data(a.findViewById(R.id.recyclerView01));
        assertEquals(1, rows.size());
        assertEquals("看着像真的", rows.get(0).getContent());
        assertEquals("同意", rows.get(0).getChild_list().get(0).getContent());
    }

    @Test
    public void j33CommentAndReply() throws Exception {
        login(ADMIN);
        String id = publish(this, "请鉴定");
        comment(this, id, "0", "看着像真的");
        comment(this, id, comments(id).getJSONObject(0).getString("comments_id"), "同意");
        me(this);
        AuthenticateDatilsActivity a = openFirstPost(this);
        send(a, "瓶盖不对");
        RecyclerView rv = a.findViewById(R.id.recyclerView01);
        // ME's new comment becomes row 0, pushing the admin's comment to row 1.
        assertEquals("瓶盖不对", ((CommentsListBean.Content) data(rv).get(0)).getContent());
        row(rv, 0).findViewById(R.id.tvContent).performClick();
        // Tapping a comment's text turns the input into a reply to its author, shown as 回复商户0001.
        assertEquals("回复商户" + ME.substring(7), ((EditText) a.findViewById(R.id.et_send)).getHint().toString());
        send(a, "再看看");
        CommentsListBean.Content c = (CommentsListBean.Content) data(rv).get(0);
        assertEquals("再看看", c.getChild_list().get(0).getContent());
        // The reply must appear both in the view's data and in the server's child_list.
        assertEquals("再看看", comments(id).getJSONObject(0).getJSONArray("child_list").getJSONObject(0).getString("content"));
        RecyclerView replies = row(rv, 1).findViewById(R.id.commentRecycler);
        // Replying to a nested reply targets that reply's author, here the admin.
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent).performClick();
        assertEquals("回复管理员", ((EditText) a.findViewById(R.id.et_send)).getHint().toString());
        send(a, "瓶身也不对");
        // The new nested reply sits after the admin's 同意 and names both sides.
        assertEquals("商户" + ME.substring(7) + " 回复 管理员", text(row(row(rv, 1).findViewById(R.id.commentRecycler), 1), R.id.tvName));
    }

    @Test
    public void j34LikePostAndComment() throws Exception {
        login(ADMIN);
        String id = publish(this, "请鉴定");
        comment(this, id, "0", "真的");
        me(this);
        AuthenticateDatilsActivity a = openFirstPost(this);
        click(a, R.id.rlZan);
        // The like count changes on screen at once, before the server is checked.
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tvZan));
        RecyclerView rv = a.findViewById(R.id.recyclerView01);
        row(rv, 0).findViewById(R.id.rlZan).performClick();
        assertEquals("1", text(row(rv, 0), R.id.tvZan));
        // The server must record both the post like for ME and the comment like.
        waitForServer(() -> detail(id).getInt("my_is_zan") == 1 && comments(id).getJSONObject(0).getInt("zan_num") == 1);
        // A second tap removes the like, and the server count drops back to 0.
        click(a, R.id.rlZan);
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.tvZan));
        waitForServer(() -> detail(id).getInt("zan_num") == 0);
    }

    @Test
    public void j35MyPostsAndDelete() throws Exception {
        login(ADMIN);
        // The admin's post must not appear in ME's list, which holds only ME's two posts.
        publish(this, "别人的帖子");
        me(this);
        String mine = publish(this, "我的帖子");
        publish(this, "我的第二帖");
        MainActivity main = mainTab(this, R.id.rl_layout_me);
        RecyclerView menu = inTab(main, MeFragment.class, R.id.recyclerView);
        // "My appraisals" is entry 7 of the Me tab's menu. The text is checked before the tap so a
        // reordered menu fails here.
        assertEquals("我的鉴定", text(row(menu, 7), R.id.tvText));
        row(menu, 7).performClick();
        MyAuthenticateActivity my = start(MyAuthenticateActivity.class, next(main));
        RecyclerView rv = my.findViewById(R.id.recyclerView);
        assertEquals(2, data(rv).size());
        row(rv, 0).performClick();
        // Opening one of one's own posts passes the "name" extra MyAuthenticate.
        assertEquals("MyAuthenticate", next(my).getStringExtra("name"));
        // Newest first, so the first post ME published is at row 1.
        View last = row(rv, 1);
        assertEquals("我的帖子", text(last, R.id.tvContent));
        last.findViewById(R.id.tvDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除当前帖子？", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        assertEquals(1, data(rv).size());
        // After deletion the detail call must not return code 200.
        assertTrue(new JSONObject(post("api/Appraisal/appraisal_detail", "appraisal_id", mine)).getInt("code") != 200);
    }
}
