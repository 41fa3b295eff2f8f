// Replacement for the app's backend, written from the app's own calls; part of the stub server (api/Appraisal/* and
// api/appraisal/*: posts, comments and replies, likes).
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AppraisalApi {
    private final State st;
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();

    private static class Post {
        String id, member, content, type;
        List<String> images = new ArrayList<>();
        long created;
        Set<String> zan = new HashSet<>();
    }

    private static final class Comment extends Post {
        String post, root, back;
    }

    private AppraisalApi(State st) {
        this.st = st;
    }

    static void register(StubServer s) {
        AppraisalApi a = new AppraisalApi(s.state);
        State st = s.state;
        s.route("api/Appraisal/appraisal_list", r -> a.list(r, null));
        s.route("api/appraisal/my_appraisal", r -> a.list(r, r.param("member_id", "")));
        s.route("api/Appraisal/appraisal_detail", r -> {
            User me = r.user();
            Post p = a.post(r.param("appraisal_id"));
            if (p == null) return Reply.of(400, "鉴定不存在", Reply.map());
            Map<String, Object> c = a.view(p);
            c.put("zan_num", p.zan.size());
            c.put("my_is_zan", p.zan.contains(r.param("user_id", me.id)) ? 1 : 0);
            c.put("goods_id", "");
            return Reply.ok(c);
        });
        s.route("api/appraisal/comments_list", r -> {
            User me = r.user(List.of());
            if (a.post(r.param("appraisal_id")) == null) return Reply.of(400, "鉴定不存在", List.of());
            String viewer = r.param("member_id", me.id);
            List<Object> rows = new ArrayList<>();
            for (Comment c : a.comments) {
                if (!c.post.equals(r.param("appraisal_id")) || !c.root.equals(r.param("reply_id", "0"))) continue;
                List<Object> kids = new ArrayList<>();
                for (Comment k : a.comments) {
                    if (k.root.equals(c.id)) {
                        User w = st.user(k.member);
                        boolean toReply = !k.back.isEmpty(); // the app heads it "back_name 回复 nickname": author, then the one replied to
                        kids.add(Reply.map("comments_id", k.id, "nickname", toReply ? k.back : a.nick(w), "avatar", st.link(w.avatar),
                                "back_name", toReply ? a.nick(w) : "",
                                "create_time", st.time(k.created), "content", k.content));
                    }
                }
                User w = st.user(c.member);
                rows.add(0, Reply.map("comments_id", c.id, "avatar", st.link(w.avatar), "nickname", a.nick(w), "create_time", st.time(c.created),
                        "content", c.content, "zan_num", c.zan.size(), "my_is_zan", c.zan.contains(viewer) ? 1 : 0, "child_list", kids));
            }
            return Reply.ok(Reply.page(rows, r.num("page", 1), 9));
        });
        s.route("api/appraisal/publish_comments", r -> {
            User u = st.user(r.param("member_id"));
            Post p = a.post(r.param("appraisal_id"));
            Comment to = a.comment(r.param("reply_id", "0"));
            if (u == null) return Reply.of(400, "用户不存在", Reply.map());
            if (p == null) return Reply.of(400, "鉴定不存在", Reply.map());
            if (!"0".equals(r.param("reply_id", "0")) && (to == null || !to.post.equals(p.id))) return Reply.of(400, "评论不存在", Reply.map());
            if (r.param("content", "").isBlank()) return Reply.of(400, "请输入评论", Reply.map());
            Comment c = new Comment();
            a.fill(c, u, r.param("content"));
            c.post = p.id;
            c.root = to == null ? "0" : to.root.equals("0") ? to.id : to.root;
            c.back = to == null || to.root.equals("0") ? "" : a.nick(st.user(to.member));
            a.comments.add(c);
            return Reply.of(200, "评论成功", Reply.map("comments_id", c.id));
        });
        s.route("api/Appraisal/make_zan", r -> {
            User u = st.user(r.param("member_id"));
            Post p = "2".equals(r.param("type")) ? a.comment(r.param("be_id")) : a.post(r.param("be_id"));
            if (u == null || p == null) return Reply.of(400, u == null ? "用户不存在" : "内容不存在", Reply.map());
            boolean on = p.zan.add(u.id);
            if (!on) p.zan.remove(u.id);
            return Reply.ok(Reply.map("zan_num", p.zan.size(), "my_is_zan", on ? 1 : 0));
        });
        s.route("api/Appraisal/del_comments", r -> {
            User u = r.user(List.of());
            Comment c = a.comment(r.param("comments_id"));
            if (c == null) return Reply.of(400, "评论不存在", List.of());
            if (!a.mayDelete(u, c) && !a.mayDelete(u, a.post(c.post))) return Reply.of(400, "没有权限", List.of());
            a.comments.removeIf(k -> k == c || k.root.equals(c.id));
            return Reply.of(200, "操作成功", List.of());
        });
        s.route("api/appraisal/del_appraisal", r -> {
            User u = r.user(List.of());
            Post p = a.post(r.param("appraisal_id"));
            if (p == null) return Reply.of(400, "鉴定不存在", List.of());
            if (!a.mayDelete(u, p)) return Reply.of(400, "没有权限", List.of());
            a.posts.remove(p);
            a.comments.removeIf(k -> k.post.equals(p.id));
            return Reply.of(200, "操作成功", List.of());
        });
        s.route("api/appraisal/publish_appraisal", r -> {
            User u = r.user();
            Post p = new Post();
            a.fill(p, u, r.param("content", ""));
            p.type = r.param("type", "1");
            for (String id : r.param("images", "").split(",")) {
                String url = st.uploadUrl(id);
                if (!url.isEmpty()) p.images.add(url);
            }
            if (p.content.isBlank() && p.images.isEmpty()) return Reply.of(400, "请输入内容或上传图片", Reply.map());
            a.posts.add(p);
            return Reply.of(200, "提交成功", Reply.map("id", p.id));
        });
    }

    private Map<String, Object> list(Req r, String member) {
        User me = r.user(List.of());
        String who = member == null ? null : member.isEmpty() ? me.id : member;
        List<Object> rows = new ArrayList<>();
        for (Post p : posts) {
            if (who == null || p.member.equals(who)) rows.add(0, view(p));
        }
        return Reply.ok(Reply.page(rows, r.num("page", 1), 9));
    }

    private Map<String, Object> view(Post p) {
        User u = st.user(p.member);
        int count = 0;
        for (Comment c : comments) {
            if (c.post.equals(p.id)) count++;
        }
        return Reply.map("id", p.id, "content", p.content, "create_time", st.time(p.created), "images", p.images,
                "member_info", Reply.map("avatar", st.link(u.avatar), "nickname", nick(u)), "type", p.type, "true_or_false", "0",
                "com_num", String.valueOf(count), "zan_num", String.valueOf(p.zan.size()));
    }

    private void fill(Post p, User u, String content) {
        p.id = String.valueOf(st.nextId());
        p.member = u.id;
        p.content = content;
        p.created = st.now();
    }

    private Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    private Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    private boolean mayDelete(User u, Post p) {
        return p != null && (p.member.equals(u.id) || u.administrators == 1);
    }

    private String nick(User u) {
        return u.name.isEmpty() ? u.mobile : u.name;
    }
}
