/*
 * Part of the replacement API server (see ApiServer): comments on a content (app_uniqueid,
 * mod_uniqueid, content_id). Adding one needs access_token (else the not-logged-in error); it
 * waits for review (state "0") when seed/comment_audit lists the content, else it is published
 * ("1"); a user's first comment on a content earns 2 credits. The list holds published comments,
 * newest first (hot_comment=N: the N most voted); a reply (fid) carries its original's text, author
 * and votes. a=count gives {"total": n}. Each user may vote for a comment once.
 */
package apiserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CommentApi {
    private static final String[] POSTED = {"app_uniqueid", "mod_uniqueid", "content_id", "content", "fid", "uid_reply"};
    private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
    /** "user|content" for each content a user commented on, "user#id" for each vote. */
    private final Set<String> done = new HashSet<String>();
    private final List<String> audited;

    private CommentApi() throws IOException {
        audited = Arrays.asList(ApiServer.seed("comment_audit").trim().split("\\s+"));
    }

    static void register(ApiServer s) throws IOException {
        CommentApi api = new CommentApi();
        s.route("/comment/create", api::add);
        s.route("/comment/list", api::list);
        s.route("/comment/vote", api::vote);
    }

    private static String key(Map<String, String> p) {
        return p.getOrDefault("app_uniqueid", "") + "/" + p.getOrDefault("mod_uniqueid", "") + "/" + p.getOrDefault("content_id", "");
    }

    private String add(Map<String, String> p) {
        String user = p.get("access_token");
        if (user == null || user.isEmpty()) {
            return ApiServer.error("USER_NOT_LOGIN", "用户未登录");
        }
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("id", String.valueOf(comments.size() + 1));
        for (String k : POSTED) {
            c.put(k, p.getOrDefault(k, ""));
        }
        c.put("nick_name", "网友" + Math.abs(user.hashCode() % 10000));
        c.put("avatar", "");
        c.put("useful", "0");
        c.put("state", audited.contains(key(c)) ? "0" : "1");
        comments.add(c);
        boolean first = done.add(user + "|" + key(c));
        return "[{\"id\":" + ApiServer.quote(c.get("id")) + ",\"state\":" + ApiServer.quote(c.get("state"))
                + ",\"copywriting\":\"发表评论\",\"copywriting_credit\":" + ApiServer.quote(first ? "积分+2" : "0") + "}]";
    }

    private String list(Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : comments) {
            if ("1".equals(c.get("state")) && key(c).equals(key(p))) {
                found.add(0, c);
            }
        }
        if ("count".equals(p.get("a"))) {
            return "{\"total\":" + found.size() + "}";
        }
        String hot = p.get("hot_comment");
        if (hot != null && !hot.isEmpty()) {
            found.sort((a, b) -> Integer.parseInt(b.get("useful")) - Integer.parseInt(a.get("useful")));
            found = found.subList(0, Math.min(found.size(), Integer.parseInt(hot)));
        }
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> c : found) {
            Map<String, String> row = new LinkedHashMap<String, String>(c);
            Map<String, String> ori = find(c.get("fid"));
            if (ori != null) {
                row.put("ori_content", ori.get("content"));
                row.put("ori_username", ori.get("nick_name"));
                row.put("ori_useful", ori.get("useful"));
            }
            out.append(out.length() > 1 ? "," : "").append(ApiServer.json(row));
        }
        return out.append(']').toString();
    }

    private String vote(Map<String, String> p) {
        String user = p.get("access_token");
        if (user == null || user.isEmpty()) {
            return ApiServer.error("USER_NOT_LOGIN", "用户未登录");
        }
        Map<String, String> c = find(p.get("id"));
        if (!done.add(user + "#" + c.get("id"))) {
            return "[{\"status\":\"-2\",\"text\":\"您已经赞过了\"}]";
        }
        c.put("useful", String.valueOf(Integer.parseInt(c.get("useful")) + 1));
        return "[{\"status\":\"1\",\"useful\":" + ApiServer.quote(c.get("useful")) + "}]";
    }

    private Map<String, String> find(String id) {
        for (Map<String, String> c : comments) {
            if (c.get("id").equals(id)) {
                return c;
            }
        }
        return null;
    }
}
