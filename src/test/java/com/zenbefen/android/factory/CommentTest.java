/*
 * Robolectric tests that drive the comment form and the comment list against the local ApiServer.
 * Each test opens CreateCommentActivity through the intent Go2Util.goToComment records, types text
 * and clicks submit. It then checks the toast, the ICommentCallBack calls collected in told, and
 * what the server's list and count endpoints return. Token, user id and callback are static
 * Variable fields that setUp fills and tearDown clears, because they outlast a single test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.callback.ICommentCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import apiserver.ApiServer;
import signin.SignInActivity;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Gathers each callback call as "ok " or "failed " in order, so one string comparison checks
     * both how many calls came and which kind.
     */
    private final StringBuilder told = new StringBuilder();
    /**
     * A content id unique to this test instance, so comments posted by other tests or runs never
     * show in this test's list or count.
     */
    private final String content = "c" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // With a token set, a submit posts directly; the sign-in test clears it to take the other
        // path.
        Variable.SETTING_USER_TOKEN = "tok-" + content;
        Variable.COMMENT_CALLBACK = new ICommentCallBack() {
            @Override
            public void commentSuccess() {
                told.append("ok ");
            }

            @Override
            public void commentFailed() {
                told.append("failed ");
            }
        };
    }

    @After
    public void tearDown() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        // Resets the static state this test set, so none of it carries into the next test.
        ICommentCallBack.clearCommentCallBack();
    }

    @Test
    public void commentAuditedCommentAndReplyArePostedThenListed() throws Exception {
        // The first comment on a content id earns credit: its toast names the +2 score and is
        // long, while the second comment gets the plain short toast.
        Activity first = post(bundle(content), "第一条评论");
        assertEquals("评论成功！积分+2", TestSupport.lastToast());
        assertEquals("credit shows the score animation", Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        post(bundle(content), "第二条评论");
        assertEquals("评论成功！", TestSupport.lastToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The test expects content id 1001 to be answered as pending audit; that still counts as
        // success, which makes three "ok " calls.
        post(bundle("1001"), "待审核");
        assertTrue(TestSupport.lastToast().startsWith("评论成功，等待审核！"));
        assertEquals("ok ok ok ", told.toString());
        assertTrue(first.isFinishing());

        // The list comes newest first, so with two comments index 1 is the first one posted; its
        // id becomes the fid of the reply.
        String firstId = JsonUtil.getCommentBeanList(get("list?a=list&app_uniqueid=news&mod_uniqueid=news&content_id=" + content)).get(1).getId();
        Bundle reply = bundle(content);
        reply.putInt("is_reply", 1);
        reply.putString("fid", firstId);
        reply.putString("uid_reply", "7");
        post(reply, "回复第一条");
        // After the reply, index 0 is the reply, which carries the replied comment's id as fid and
        // its text as ori_content.
        String json = get("list?a=list&app_uniqueid=news&mod_uniqueid=news&content_id=" + content);
        CommentBean newest = JsonUtil.getCommentBeanList(json).get(0);
        assertEquals(firstId, newest.getFid());
        assertEquals("第一条评论", newest.getOri_content());
        assertTrue(json.contains("\"uid_reply\":\"7\""));

        // The list screen is opened with the intent goToComment records for create = false, and
        // its three rows are read once the adapter is set.
        Activity list = Robolectric.buildActivity(CommentListActivity.class, comment(false, bundle(content))).setup().get();
        final ListView rows = (ListView) list.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 2 is expected to show the reply's author in text1 and the quoted first comment in
        // text2.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(2, null, rows);
        assertEquals(newest.getNickName(), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("第一条评论", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void emptyTextNoConnectionAndServerErrorKeepTheScreen() throws Exception {
        Activity screen = open(bundle(content));
        // Submitting empty text sends nothing: after a second of looper time the count for this
        // content id is still zero.
        submit(screen);
        TestSupport.idle(1000);
        assertEquals("{\"total\":0}", get("list?a=count&app_uniqueid=news&mod_uniqueid=news&content_id=" + content));
        assertFalse(screen.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Dropping the active network makes the form toast no_connection instead of posting; the
        // saved NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) screen.findViewById(R.id.comment_edit_input)).setText("断网");
        submit(screen);
        assertEquals(screen.getString(R.string.no_connection), TestSupport.lastToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        String url = ConfigureUtils.api_map.get("comment/addComment_url");
        // Pointing the create URL at a missing path makes the server answer 404, which the form
        // reports through commentFailed and an "HTTP 404" toast.
        ConfigureUtils.api_map.put("comment/addComment_url", url.replace("create?", "missing?"));
        try {
            TestSupport.idle(1000);
            submit(screen);
            TestSupport.waitFor(() -> told.length() > 0);
        } finally {
            // The finally restores the URL in the shared api_map even if the wait times out, so
            // later tests post to the real endpoint.
            ConfigureUtils.api_map.put("comment/addComment_url", url);
        }
        assertEquals("failed ", told.toString());
        assertEquals("HTTP 404", TestSupport.lastToast());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.comment_submit_to_layout).isClickable());

        // A route that answers with an error code and message makes the server refuse the post;
        // the form shows that message as its toast.
        TestSupport.server().route("/comment/refused", p -> ApiServer.error("CLOSED", "评论已关闭"));
        ConfigureUtils.api_map.put("comment/addComment_url", url.replace("create?", "refused?"));
        try {
            TestSupport.idle(1000);
            submit(screen);
            TestSupport.waitFor(() -> "评论已关闭".equals(TestSupport.lastToast()));
        } finally {
            ConfigureUtils.api_map.put("comment/addComment_url", url);
        }
        assertFalse(screen.isFinishing());
        assertTrue("a refusal lets the user submit again", screen.findViewById(R.id.comment_submit_to_layout).isClickable());
        // A count of zero shows that neither the 404 nor the refusal stored a comment.
        assertEquals("{\"total\":0}", get("list?a=count&app_uniqueid=news&mod_uniqueid=news&content_id=" + content));
    }

    @Test
    public void withoutTokenTheUserSignsInAndTheScreenCloses() throws Exception {
        Variable.SETTING_USER_TOKEN = "";
        Activity screen = open(bundle(content));
        ((EditText) screen.findViewById(R.id.comment_edit_input)).setText("未登录");
        submit(screen);
        TestSupport.waitFor(() -> "需登录后才可评论".equals(TestSupport.lastToast()));
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        // The sign-in screen's form is the first child of its content view: child 0 is the name
        // field and child 1 is the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("张三");
        form.getChildAt(1).performClick();
        // Signing in fills the static user id and token and closes the comment form; no comment
        // callback fires.
        assertEquals("张三", Variable.SETTING_USER_ID);
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals("", told.toString());
    }

    private static Bundle bundle(String contentId) {
        Bundle b = new Bundle();
        b.putString("content_id", contentId);
        b.putString("content_title", "标题");
        b.putString("mod_uniqueid", "news");
        b.putString("app_uniqueid", "news");
        return b;
    }

    /** The intent with which goToComment, called from a screen, opens the form (create) or the list for b. */
    private static Intent comment(boolean create, Bundle b) {
        // A throwaway host activity lets the intent be captured from its shadow instead of being
        // started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goToComment(host, "news", create, b);
        return shadowOf(host).getNextStartedActivity();
    }

    private static Activity open(Bundle b) {
        return Robolectric.buildActivity(CreateCommentActivity.class, comment(true, b)).setup().get();
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.comment_submit_to_layout).performClick();
    }

    private static Activity post(Bundle b, String text) throws Exception {
        Activity screen = open(b);
        ((EditText) screen.findViewById(R.id.comment_edit_input)).setText(text);
        submit(screen);
        // The form finishes only after a successful post, so waiting for that marks the request as
        // done.
        TestSupport.waitFor(screen::isFinishing);
        return screen;
    }

    private static String get(String path) throws Exception {
        // Strips "list?..." from the configured list URL to get the comment API root, then appends
        // path; the \A delimiter makes Scanner return the whole body as one token.
        InputStream in = new URL(ConfigureUtils.api_map.get("comment/comment_url").replaceAll("list\\?.*", "") + path).openStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
