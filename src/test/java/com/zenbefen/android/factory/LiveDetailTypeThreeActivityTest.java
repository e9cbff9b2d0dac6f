/*
 * Robolectric tests for LiveDetailTypeThreeActivity opened with a "live" extra and a channel id:
 * channel 1 plays video, and channel 2 plays audio through AudioService. The program ViewPager
 * holds one day per page, reached through the activity's views list, and helpers unwrap each
 * page's ListView adapter to read rows and their airing colour. Tests that read the airing slot or
 * the day tabs first wait out any three-hour boundary less than a minute away. Routes a test
 * replaces on the shared server are restored with LiveApi.register, and reset clears the static
 * token, user id, comment callback and playing flag.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.adapter.LiveDetailTypeThreeListAdapter;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VideoViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import apiserver.ApiServer;
import apiserver.LiveApi;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailTypeThreeActivityTest {
    /**
     * The application, used to read started services and to send broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.COMMENT_CALLBACK = null;
        // AudioService.playing is static, so a test that started playback would otherwise hand it
        // on to the next one.
        AudioService.playing = false;
    }

    private static ActivityController<LiveDetailTypeThreeActivity> open(String id) throws Exception {
        TestSupport.server();
        Bundle extra = new Bundle();
        extra.putString("sign", "live");
        extra.putString("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailTypeThreeActivity.class).putExtra("extra", extra);
        return Robolectric.buildActivity(LiveDetailTypeThreeActivity.class, intent).setup();
    }

    /** The page once today's programs show. */
    private static LiveDetailTypeThreeActivity loaded(ActivityController<LiveDetailTypeThreeActivity> c) throws Exception {
        LiveDetailTypeThreeActivity a = c.get();
        // Today's page is second to last, with tomorrow after it: with five pages it is index 3,
        // and with three it is index 1. Its adapter stays null until its programs arrive.
        TestSupport.waitFor(() -> a.views != null && a.views.size() > 1 && programs(a, a.views.size() - 2) != null);
        return a;
    }

    private void send(ServiceController<AudioService> service) throws Exception {
        TestSupport.idle(50);
        // The activity controls playback by starting AudioService; this hands the last started
        // intent to the running service so the command takes effect.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 0);
        TestSupport.idle(100);
    }

    private static ListView list(LiveDetailTypeThreeActivity a, int page) {
        return (ListView) a.views.get(page).findViewById(R.id.noscroll_list);
    }

    private static LiveDetailTypeThreeListAdapter programs(LiveDetailTypeThreeActivity a, int page) {
        ListAdapter adapter = list(a, page).getAdapter();
        // The list has header views, so its adapter is a HeaderViewListAdapter around the program
        // adapter; null means the day hasn't loaded.
        return adapter == null ? null : (LiveDetailTypeThreeListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static int color(LiveDetailTypeThreeListAdapter programs, int row) {
        // Renders a row with no parent just to read its theme text colour.
        return ((TextView) programs.getView(row, null, null).findViewById(R.id.live_program_theme)).getCurrentTextColor();
    }

    private static void swipe(LiveDetailTypeThreeActivity a, int page) {
        ((ViewPager) a.findViewById(R.id.live_detail_list_slidViewPager)).setCurrentItem(page);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String playing(VideoViewLayout player) {
        // The VideoView is the layout's first child.
        return shadowOf((VideoView) player.getChildAt(0)).getVideoPath();
    }

    /**
     * The airing program and the days follow the wall clock: a test that reads them starts clear of
     * a three-hour boundary (midnight is one), so the page and the test see the same hour and day.
     */
    private static void clearOfAScheduleBoundary() throws Exception {
        Calendar now = Calendar.getInstance();
        // left is the number of seconds to the next multiple of three hours. At 14:59:30, 14 % 3 =
        // 2 gives 7200 + 3540 + 30 = 10770, so left is 30 and the test sleeps 31 seconds.
        int left = 3 * 3600 - (now.get(Calendar.HOUR_OF_DAY) % 3 * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND));
        if (left < 60) {
            Thread.sleep((left + 1) * 1000L);
        }
    }

    @Test
    public void videoChannelShowsStartAdThenPlaysItsStream() throws Exception {
        LiveDetailTypeThreeActivity a = open("1").get();
        VideoViewLayout player = a.findViewById(R.id.live_video_detail_video_layout);
        TestSupport.waitFor(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.live_detail_audio_layout).getVisibility());
        // Child 2 of the player is the ad overlay.
        View ad = player.getChildAt(2);
        assertEquals("start ad before the stream", View.VISIBLE, ad.getVisibility());
        // 3.2 seconds of looper time lets the start ad end and the stream begin.
        TestSupport.idle(3200);
        assertEquals(View.GONE, ad.getVisibility());
        assertTrue(playing(player), playing(player).endsWith("/live/1/sd.m3u8"));
        // The player keeps a 16:9 height for the screen width.
        assertEquals(Variable.WIDTH * 9 / 16, player.getLayoutParams().height);
        // Child 4 holds the controls, the first being play/pause; pausing shows the ad again and
        // playing hides it.
        View playPause = ((ViewGroup) player.getChildAt(4)).getChildAt(0);
        playPause.performClick();
        assertEquals("pause ad while paused", View.VISIBLE, ad.getVisibility());
        playPause.performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void dayTabsListsAiringMarkAndTapToPlay() throws Exception {
        clearOfAScheduleBoundary();
        LiveDetailTypeThreeActivity a = loaded(open("1"));
        // The tab layout's first child holds one tab view per day.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_classify_tablayout)).getChildAt(0);
        String[] near = {"昨天", "今天", "明天"};
        // Channel 1 has five tabs. The days three and two back are named by weekday (index 0 is
        // today minus three days), followed by yesterday, today and tomorrow.
        for (int i = 0; i < 5; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, i - 3);
            assertEquals(i < 2 ? "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1) : near[i - 2],
                    ((TextView) tabs.getChildAt(i).findViewById(R.id.live_tab_custom_name)).getText().toString());
        }

        LiveDetailTypeThreeListAdapter today = programs(a, 3);
        // Programs are 3-hour slots, so the airing row is the hour divided by three: at 14:00 it
        // is row 4, the only blue row.
        int airing = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 3;
        for (int i = 0; i < today.getCount(); i++) {
            assertEquals("row " + i, i == airing ? 0xff1e88e5 : 0xff333333, color(today, i));
        }
        assertEquals(date(0), ((LiveProgramBean) today.getItem(0)).getDates());

        VideoViewLayout player = a.findViewById(R.id.live_video_detail_video_layout);
        // Waits out the start ad so the live stream is the one playing.
        TestSupport.idle(3200);
        String live = playing(player);
        tabs.getChildAt(4).performClick();
        TestSupport.waitFor(() -> programs(a, 4) != null);
        TestSupport.idle(1000);
        assertEquals(date(1), ((LiveProgramBean) programs(a, 4).getItem(0)).getDates());
        // Position 2 is row 0, after two header positions; tapping a future program moves the blue
        // mark to it without changing the stream.
        list(a, 4).performItemClick(null, 2, 0);
        assertEquals("a future program doesn't play", live, playing(player));
        assertEquals(0xff1e88e5, color(programs(a, 4), 0));
        // Only one row is marked across all days, so today's airing row turns back to grey.
        assertEquals("one mark across the days", 0xff333333, color(today, airing));

        swipe(a, 2);
        TestSupport.waitFor(() -> programs(a, 2) != null);
        // Position 3 is row 1 of yesterday, the 03:00 slot, whose recording URL holds the date and
        // 0300.
        list(a, 2).performItemClick(null, 3, 0);
        assertTrue(playing(player), playing(player).endsWith("/live/1/" + date(-1) + "_0300_sd.m3u8"));
    }

    /**
     * The date zone days away from today, as yyyy-MM-dd, the form used in program dates and
     * recording URLs.
     */
    private static String date(int zone) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, zone);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void failedProgramReplyShowsTheCachedCopy() throws Exception {
        ApiServer server = TestSupport.server();
        // The first open loads and keeps channel 2's programs; the error route then only affects
        // the second open.
        ActivityController<LiveDetailTypeThreeActivity> first = open("2");
        loaded(first);
        first.destroy();
        server.route("/live/program", p -> ApiServer.error("DOWN", "节目单暂不可用"));
        try {
            LiveDetailTypeThreeActivity a = loaded(open("2"));
            // Page 1, today for channel 2, still shows the eight cached programs.
            assertEquals(8, programs(a, 1).getCount());
            swipe(a, 2);
            TestSupport.idle(1000);
            // Page 2 was never loaded before, so nothing is cached for it, and the error's message
            // shows as a toast.
            assertNull("never loaded, nothing kept", programs(a, 2));
            assertEquals("节目单暂不可用", TestSupport.lastToast());
        } finally {
            // Restores the live routes that the error route replaced.
            LiveApi.register(server);
        }
    }

    @Test
    public void audioChannelPlaysPausesSeeksAndPausesOnACall() throws Exception {
        LiveDetailTypeThreeActivity a = loaded(open("2"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.live_detail_audio_layout).getVisibility());
        // The audio channel locks the page to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("play", play.getStringExtra("state"));
        // Gives the stream URL a 100-second length and no preparation delay in the shadow media
        // player, so the service can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(100000, 0));
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1);
        ImageView button = a.findViewById(R.id.footer_left_btn);
        TestSupport.waitFor(() -> AudioService.playing);
        TestSupport.idle(100);
        assertEquals(R.drawable.player_icon_pause_2x, icon(button));

        button.performClick();
        // The pause reaches the service and is saved as "pause" in audio_play_state.
        send(service);
        assertEquals(R.drawable.player_icon_play_2x, icon(button));
        assertEquals("pause", SharedPreferenceService.getInstance(app).get("audio_play_state", ""));
        button.performClick();
        send(service);

        SeekBar seekBar = a.findViewById(R.id.footer_seekbar);
        seekBar.setProgress(50);
        // Seeking happens when tracking stops; the bar is then set to 0 to show that the next
        // progress update, after 1.1 seconds, moves it back near 50.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        seekBar.setProgress(0);
        TestSupport.idle(1100);
        assertTrue("progress " + seekBar.getProgress(), seekBar.getProgress() >= 50 && seekBar.getProgress() < 55);
        assertEquals(R.drawable.player_icon_pause_2x, icon(button));

        // A ringing call makes the service pause and clear the static playing flag, and the button
        // returns to play.
        shadowOf((TelephonyManager) service.get().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        TestSupport.idle(100);
        assertEquals(false, AudioService.playing);
        assertEquals(R.drawable.player_icon_play_2x, icon(button));
        service.destroy();
    }

    @Test
    public void audioProgramTapStoppedStateReopenAndOffline() throws Exception {
        clearOfAScheduleBoundary();
        LiveDetailTypeThreeActivity a = loaded(open("2"));
        // 72 hours make three day pages, with yesterday first and today second.
        assertEquals("72 hours of programs: three days", 3, a.views.size());
        assertEquals("play", shadowOf(app).getNextStartedService().getStringExtra("state"));
        // A stop broadcast on <package>.media.state leaves no program chosen, so the play button
        // asks for one.
        app.sendBroadcast(new Intent(app.getPackageName() + ".media.state").putExtra("state", "stop"));
        TestSupport.idle(100);
        a.findViewById(R.id.footer_left_btn).performClick();
        assertEquals("请选择要播放的节目", TestSupport.lastToast());

        swipe(a, 0);
        TestSupport.waitFor(() -> programs(a, 0) != null);
        // pick lands four slots after the airing one, wrapping past eight: at 10:00 the airing
        // slot is 3 and pick is 7, the 21:00 program.
        int pick = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 3 + 4) % 8;
        list(a, 0).performItemClick(null, pick + 2, 0);
        TestSupport.idle(50);
        // The eight slot titles channel 2 is expected to list, from 00:00 to 21:00.
        String[] themes = {"午夜剧场", "凌晨音乐", "早间新闻", "生活服务", "午间新闻", "午后访谈", "晚间新闻", "夜话"};
        // The tapped slot plays yesterday's recording: pick 7 gives date(-1) followed by
        // "_2100_sd.m3u8".
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("url").endsWith("/live/2/" + date(-1) + "_" + String.format("%02d00", pick * 3) + "_sd.m3u8"));
        assertEquals("正在播放：" + themes[pick], ((TextView) a.findViewById(R.id.live_audio_detail_program_name)).getText().toString());

        SharedPreferenceService prefs = SharedPreferenceService.getInstance(app);
        // Saving audio_play_state as playing makes the reopened page treat the channel as already
        // playing.
        prefs.put("audio_play_state", "playing");
        LiveDetailTypeThreeActivity again = loaded(open("2"));
        ImageView button = again.findViewById(R.id.footer_left_btn);
        assertNull("the playing channel isn't started again", shadowOf(app).getNextStartedService());
        assertEquals(R.drawable.player_icon_pause_2x, icon(button));
        swipe(again, 0);
        TestSupport.waitFor(() -> programs(again, 0) != null);
        assertEquals("the picked program, not the airing one", 0xff1e88e5, color(programs(again, 0), pick));
        assertEquals("正在播放：" + themes[pick], ((TextView) again.findViewById(R.id.live_audio_detail_program_name)).getText().toString());

        // With no saved play id and no network, opening the page toasts no_connection and starts
        // no service.
        prefs.put("live_play_id", "");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        loaded(open("2"));
        assertEquals(app.getString(R.string.no_connection), TestSupport.lastToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRecordingOfManyDaysStartsTheTabsOnItsFirstDay() throws Exception {
        clearOfAScheduleBoundary();
        ApiServer server = TestSupport.server();
        // days runs from 10 on Sunday to 16 on Saturday, so the tab count always exceeds a week.
        int days = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 9;
        // The first seeded channel is served with its "120" replaced by days * 24; the other
        // channel-1 tests, which keep 120, see five day pages.
        server.route("/live/channel_detail", p -> "[" + ApiServer.seed("live_channels.txt").split("\n")[0]
                .replace("{base}", server.base()).replace("\"120\"", "\"" + days * 24 + "\"") + "]");
        try {
            LiveDetailTypeThreeActivity a = loaded(open("1"));
            assertEquals(days, a.views.size());
            Calendar first = Calendar.getInstance();
            // The first tab is days - 2 days back, so the last tab is tomorrow: on a Sunday, days
            // is 10 and the first tab is eight days ago.
            first.add(Calendar.DATE, 2 - days);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_classify_tablayout)).getChildAt(0);
            assertEquals("周" + "日一二三四五六".charAt(first.get(Calendar.DAY_OF_WEEK) - 1),
                    ((TextView) tabs.getChildAt(0).findViewById(R.id.live_tab_custom_name)).getText().toString());
        } finally {
            LiveApi.register(server);
        }
    }

    @Test
    public void likeAndUnlikeSurviveReopening() throws Exception {
        // The favourite state outlasts the activity: each open reads it back, so the icon shows
        // liked after reopening.
        LiveDetailTypeThreeActivity a = open("1").get();
        ImageView like = a.findViewById(R.id.live_detail_like_iv);
        assertEquals(R.drawable.live_detail_icon_like, icon(like));
        like.performClick();
        assertEquals("已收藏", TestSupport.lastToast());
        like = open("1").get().findViewById(R.id.live_detail_like_iv);
        assertEquals(R.drawable.live_detail_icon_liked, icon(like));
        like.performClick();
        assertEquals("已取消收藏", TestSupport.lastToast());
        assertEquals(R.drawable.live_detail_icon_like, icon((ImageView) open("1").get().findViewById(R.id.live_detail_like_iv)));
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBackReturns() throws Exception {
        ActivityController<LiveDetailTypeThreeActivity> c = open("1");
        LiveDetailTypeThreeActivity a = loaded(c);
        VideoViewLayout player = a.findViewById(R.id.live_video_detail_video_layout);
        ViewGroup controls = (ViewGroup) player.getChildAt(4);
        // The last control switches to full screen by requesting landscape; the qualifier change
        // and configurationChange then apply it, and the player fills the height.
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        ((ViewGroup) player.getChildAt(3)).getChildAt(0).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(Variable.WIDTH * 9 / 16, player.getLayoutParams().height);
        a.findViewById(R.id.live_detail_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentsCountHotListVoteWriteAndList() throws Exception {
        String base = TestSupport.server().base();
        for (String user : new String[]{"u1", "u2"}) {
            // Two comments by two users are created straight through the server's create URL
            // before the page opens.
            new URL(base + "comment/create?app_uniqueid=live&mod_uniqueid=live&content_id=1&content=" + user + "&access_token=" + user).openStream().close();
        }
        LiveDetailTypeThreeActivity a = loaded(open("1"));
        TextView count = a.findViewById(R.id.live_detail_comment_count_tv);
        TestSupport.waitFor(() -> count.getText().toString().equals("2条评论"));
        assertEquals("2", ((TextView) a.findViewById(R.id.live_detail_comment_counts_tv)).getText().toString());
        ListView hot = a.findViewById(R.id.live_detail_comment_list);
        TestSupport.waitFor(() -> hot.getAdapter().getCount() == 2);

        View row = hot.getAdapter().getView(0, null, hot);
        // Voting without a token opens sign-in; onLoginSuccess then carries out the pending vote,
        // so the first row's count becomes 1.
        row.findViewById(R.id.live_detail_zan_iv).performClick();
        assertEquals("signin.SignInActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Variable.SETTING_USER_TOKEN = "u3";
        Variable.SETTING_USER_ID = "u3";
        LoginUtil.getInstance(a).onLoginSuccess();
        TestSupport.waitFor(() -> "1".equals(zan(hot)));
        row = hot.getAdapter().getView(0, null, hot);
        assertEquals(R.drawable.live_detail_zan_on, icon((ImageView) row.findViewById(R.id.live_detail_zan_iv)));
        // A second vote by the same user is refused with a toast, and the count stays 1.
        row.findViewById(R.id.live_detail_zan_iv).performClick();
        TestSupport.waitFor(() -> "您已经赞过了".equals(TestSupport.lastToast()));
        assertEquals("1", zan(hot));

        a.findViewById(R.id.live_detail_write_comment_iv).performClick();
        assertEquals(CreateCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        count.performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getBundleExtra("extra").getString("content_id"));

        Variable.SETTING_USER_TOKEN = "";
        // Without a token the write button toasts first and opens sign-in after 600 ms; a login
        // then opens the comment form.
        a.findViewById(R.id.live_detail_write_comment_iv).performClick();
        assertEquals("请先登录", TestSupport.lastToast());
        TestSupport.idle(600);
        assertEquals("signin.SignInActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Variable.SETTING_USER_TOKEN = "u4";
        LoginUtil.getInstance(a).onLoginSuccess();
        assertEquals(CreateCommentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareGridShowsThreePlatformsAndMore() throws Exception {
        LiveDetailTypeThreeActivity a = loaded(open("1"));
        GridView grid = a.findViewById(R.id.live_detail_share_gv);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_name)).getText()).append(' ');
        }
        assertEquals("新浪微博 QQ QQ空间 更多 ", names.toString());
        // Item 1, QQ, sends an ACTION_SEND straight to the QQ package, with the channel name as
        // subject and, as text, 全天新闻直播 followed by a local link.
        grid.performItemClick(null, 1, 0);
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals("新闻频道", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("全天新闻直播 http://127.0.0.1:"));
        // Item 3, 更多, opens ShareActivity with a title and a share_from label.
        grid.performItemClick(null, 3, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBundleExtra("extra").getString("title").startsWith("我正在看：新闻频道 "));
        assertEquals("来自直播频道", page.getBundleExtra("extra").getString("share_from"));
        ShareActivity sharePage = Robolectric.buildActivity(ShareActivity.class, page).setup().get();
        // The share page's platform list is child 1 of its root layout and has two more platforms
        // than the grid.
        ListView plats = (ListView) ((ViewGroup) ((ViewGroup) sharePage.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        names.setLength(0);
        for (int i = 0; i < plats.getAdapter().getCount(); i++) {
            names.append(((TextView) plats.getAdapter().getView(i, null, plats).findViewById(R.id.item_name)).getText()).append(' ');
        }
        assertEquals("新浪微博 QQ QQ空间 微信好友 朋友圈 ", names.toString());
        // Item 4, 朋友圈, sends the text joined with share_from and closes the share page.
        plats.performItemClick(null, 4, 4);
        assertEquals("全天新闻直播 来自直播频道", shadowOf(sharePage).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sharePage.isFinishing());
    }

    /**
     * Reads the vote count of the first hot-list row.
     */
    private static String zan(ListView hot) {
        return ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.live_detail_zan_count_tv)).getText().toString();
    }
}
