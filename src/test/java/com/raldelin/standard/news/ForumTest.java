/*
 * Drives the news list, a single board's post list, the three hot-post pages and a post's reply
 * screen against the test server's JSON data, acting as the user through the NewsLists helpers.
 * Each test first adds rows to server.data so that its list has a second page, then opens the
 * screen and waits for the first page of 10 rows. It then pulls up for row 11, taps a row and
 * checks the post screen it starts. offlineAndBack points NetUtil at a dead base URL and back
 * again, so a failing load and its recovery run on the same list.
 */
package com.raldelin.standard.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.activity.NewsListActivity;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.activity.TalkModuleDetailActivity;
import com.raldelin.standard.dao.NewsDao;
import com.raldelin.standard.fragment.TalkHotPortsFragment;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static com.raldelin.standard.news.NewsLists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Board-"2" news with read marks, a forum board, the hot-post pages and a post with its replies. */
public class ForumTest extends StandInTest {

    /** Older posts on a board, so that its list has a second page. */
    static void addPosts(int board, int count) {
        // Each added post has SEND_ID 900 + i, TYPE_ID board, is not pinned and has no replies;
        // with count 8 the ids run 900 to 907, each dated a day later than the one before.
        for (int i = 0; i < count; i++) {
            server.data.getAsJsonArray("forum_posts").add(JsonParser.parseString("{\"SEND_ID\":" + (900 + i)
                    + ",\"USER_ID\":1002,\"TYPE_ID\":" + board + ",\"SEND_NAME\":\"旧帖" + i + "\",\"SEND_BODY\":\"\","
                    + "\"SEND_SEND_DATE\":\"2026-10-0" + (i + 1) + " 08:00:00\",\"SET_TOP\":false,\"REPLY_COUNT\":0,"
                    + "\"REPLY_USER_NAME\":\"\",\"REPLY_SEND_DATE\":\"\"}"));
        }
    }

    /**
     * waitUntil with twice the time, for the android-async-http lists: on a busy machine its client can
     * take long, as it waits 1.5 s before each retry of a failed connection.
     */
    static void awaitAsync(Callable<Boolean> condition) throws Exception {
        // A second failure is not caught, so the test fails after two full waits.
        try {
            waitUntil(condition);
        } catch (AssertionError slow) {
            waitUntil(condition);
        }
    }

    /**
     * Offline, a pull-down (the list scrolled before its reply) and, where the list pages, a pull-up each
     * end their spinner with 网络异常; back online a pull-down brings the first page (10 rows) and a
     * pull-up the second (11 rows in all).
     */
    static void offlineAndBack(PullToRefreshListView list, boolean pages) throws Exception {
        // From here every request fails to connect, so each load takes its error path.
        NetUtil.setBaseUrl("http://127.0.0.1:1/");
        // Clears earlier toasts so the wait below sees only the toast from this failure.
        ShadowToast.reset();
        // Gives the list a real size, so the scroll below moves rows while the refresh is still in
        // flight.
        layOut(list);
        list.setRefreshing(true);
        list.getRefreshableView().scrollListBy(300);
        // Both parts are needed: the toast alone would pass even if the spinner were left running.
        awaitAsync(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()) && !list.isRefreshing());
        NetUtil.setBaseUrl(server.baseUrl());
        list.setRefreshing(true);
        // Waiting for exactly 10 rows checks that the reload replaces the list rather than adding
        // to it.
        awaitAsync(() -> rows(list) == 10 && !list.isRefreshing());
        // pages is false for lists that only refresh from the top, where a pull-up has nothing to
        // load.
        if (pages) {
            NetUtil.setBaseUrl("http://127.0.0.1:1/");
            ShadowToast.reset();
            pullUp(list);
            awaitAsync(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            NetUtil.setBaseUrl(server.baseUrl());
            pullUp(list);
            // The second page adds one row after the 10, and a failed pull-up before it must not
            // have dropped or doubled any.
            awaitAsync(() -> rows(list) == 11);
        }
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call checks the
     * next start; if nothing was started, the intent is null and the getComponent call fails.
     */
    static void assertOpensPost(Activity from, String postId, String typeId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(postId, intent.getStringExtra("postId"));
        assertEquals(typeId, intent.getStringExtra("typeId"));
    }

    @Test
    public void newsListMarksTappedPostRead() throws Exception {
        // Removes any save.db left from an earlier run, so the read marks asserted at the end come
        // only from this test.
        new File("data/data/com.raldelin.standard.ztotimber/files/save.db").delete();
        addPosts(2, 8);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("userId", "1001").putExtra("typeId", "1");
        NewsListActivity activity = open(NewsListActivity.class, start);
        PullToRefreshListView list = activity.findViewById(R.id.lv_rank_list);
        waitUntil(() -> rows(list) == 10);
        assertEquals("新闻", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Before any tap, row 0 carries the recommend tag.
        assertEquals(R.drawable.recommend, icon(row(list, 0), R.id.iv_news_tag));
        pullUp(list);
        waitUntil(() -> rows(list) == 11);
        // Neither the first load nor the pull-up may show a toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Opens the same post twice to check that a second visit stores no second read mark.
        for (int visit = 0; visit < 2; visit++) {
            tap(list, 1);
            assertOpensPost(activity, "102", "2");
            // Returns RESULT_OK for the started post screen, as when the user comes back from it,
            // so the list can redraw its marks.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        // Rows are built anew by the adapter, so they show the state after the return.
        View read = row(list, 1);
        View unread = row(list, 2);
        assertEquals("新课程上线", text(read, R.id.tv_news_title));
        // A read title is grey (0xff989898) and an unread one black (0xff000000).
        assertEquals(0xff989898, ((TextView) read.findViewById(R.id.tv_news_title)).getCurrentTextColor());
        assertEquals(R.drawable.read_yes, icon(read, R.id.iv_news_tag));
        assertEquals(0xff000000, ((TextView) unread.findViewById(R.id.tv_news_title)).getCurrentTextColor());
        assertEquals(R.drawable.read_no, icon(unread, R.id.iv_news_tag));
        // Two visits to post 102 leave one stored id.
        assertEquals("[102]", NewsDao.getNewsIdByType("1001", "1").toString());
    }

    @Test
    public void boardListsReloadsPagesAndOpensPost() throws Exception {
        addPosts(3, 8);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TalkModuleDetailActivity.class)
                .putExtra("typeId", "3").putExtra("typeName", "技术交流");
        TalkModuleDetailActivity activity = open(TalkModuleDetailActivity.class, start);
        PullToRefreshListView list = activity.findViewById(R.id.pull_hot_detail);
        // awaitAsync, not waitUntil: this list loads through the slower async client.
        awaitAsync(() -> rows(list) == 10);
        assertEquals("技术交流", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Row 0 is the pinned post and alone shows the iv_tuijian badge.
        assertEquals("版规", text(row(list, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_tuijian).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_tuijian).getVisibility());

        pullUp(list);
        awaitAsync(() -> rows(list) == 11);
        // After the pull-up the pinned post is still first, so the second page was added after the
        // first.
        assertEquals("版规", text(row(list, 0), R.id.tv_name));

        // Moving post 202's date later puts it right after the pinned post on the next load.
        server.findBy("forum_posts", "SEND_ID", "202").addProperty("SEND_SEND_DATE", "2026-12-10 08:00:00");
        list.setRefreshing(true);
        // A pull-down reloads from the server: 11 rows become 10, in the new order.
        awaitAsync(() -> rows(list) == 10 && "考试经验分享".equals(text(row(list, 1), R.id.tv_name)));

        // The click goes to the row's re_post view, which holds the listener, not to the list's
        // item click.
        row(list, 1).findViewById(R.id.re_post).performClick();
        assertOpensPost(activity, "202", "3");
    }

    @Test
    public void hotPagesListBoardAndOpenPost() throws Exception {
        addPosts(3, 8);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TalkHotPortsFragment hot = new TalkHotPortsFragment();
        // commitNow attaches the fragment and its pages at once, before the looper is run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        autoRefresh();
        List<Fragment> pages = hot.getChildFragmentManager().getFragments();
        // The hot-post screen holds three child pages, each with its own list.
        assertEquals(3, pages.size());
        for (Fragment page : pages) {
            PullToRefreshListView list = page.getView().findViewById(R.id.lv_hot_first);
            awaitAsync(() -> rows(list) == 10);
            assertEquals("版规", text(row(list, 0), R.id.tv_name));
            // Only pages whose list can pull from both ends load a second page.
            if (list.getMode() == PullToRefreshBase.Mode.BOTH) {
                pullUp(list);
                waitUntil(() -> rows(list) == 11);
            }
        }
        // No page may have shown a toast while loading.
        assertEquals(0, ShadowToast.shownToastCount());
        PullToRefreshListView first = pages.get(0).getView().findViewById(R.id.lv_hot_first);
        // The first page only refreshes from the top, so it never pages.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, first.getMode());

        // Row 2 of the first page is post 202 of board 3.
        row(first, 2).findViewById(R.id.re_post).performClick();
        assertOpensPost(host, "202", "3");
    }

    @Test
    public void listsEndFailedLoadsAndKeepTheirPage() throws Exception {
        // Adds posts to both boards, so the news list and the board list can each page.
        addPosts(2, 8);
        addPosts(3, 8);
        Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("userId", "1001").putExtra("typeId", "1");
        PullToRefreshListView newsList = open(NewsListActivity.class, news).findViewById(R.id.lv_rank_list);
        waitUntil(() -> rows(newsList) == 10);
        offlineAndBack(newsList, true);

        Intent board = new Intent(RuntimeEnvironment.getApplication(), TalkModuleDetailActivity.class)
                .putExtra("typeId", "3").putExtra("typeName", "技术交流");
        PullToRefreshListView boardList = open(TalkModuleDetailActivity.class, board).findViewById(R.id.pull_hot_detail);
        awaitAsync(() -> rows(boardList) == 10);
        offlineAndBack(boardList, true);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TalkHotPortsFragment hot = new TalkHotPortsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        autoRefresh();
        for (Fragment page : hot.getChildFragmentManager().getFragments()) {
            PullToRefreshListView list = page.getView().findViewById(R.id.lv_hot_first);
            awaitAsync(() -> rows(list) == 10);
            // A page that only refreshes from the top is tested without the pull-up half.
            offlineAndBack(list, list.getMode() == PullToRefreshBase.Mode.BOTH);
        }
    }

    @Test
    public void postShowsRepliesAndTakesNewOne() throws Exception {
        // The reply is sent as user 1001, shown by the server as 张三.
        signIn("1001");
        // Ten replies to post 201, one second apart, with 第10条 the latest.
        for (int i = 1; i <= 10; i++) {
            server.data.getAsJsonArray("forum_replies").add(JsonParser.parseString("{\"SEND_ID\":201,\"USER_ID\":1002,"
                    + "\"REPLY_USER_NAME\":\"李四\",\"REPLY_BODY\":\"第" + i + "条\",\"REPLY_SEND_DATE\":\"2026-11-22 10:00:" + (10 + i) + "\"}"));
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("postId", "201").putExtra("typeId", "3");
        PostDetailActivity activity = open(PostDetailActivity.class, start);
        PullToRefreshListView list = activity.findViewById(R.id.lv_reply);
        waitUntil(() -> rows(list) == 10);
        assertEquals("版规", ((TextView) activity.findViewById(R.id.tv_post_name)).getText().toString());
        // The reply list shows the newest first.
        assertEquals("第10条", text(row(list, 0), R.id.tv_content));

        activity.findViewById(R.id.tv_send).performClick();
        // Sending with an empty field shows 回复失败.
        waitUntil(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_reply)).setText("我也来说两句");
        activity.findViewById(R.id.tv_send).performClick();
        // After a reply the list still holds 10 rows, now led by the new reply.
        waitUntil(() -> rows(list) == 10 && "我也来说两句".equals(text(row(list, 0), R.id.tv_content)));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
        // The server updates the post's reply count and last replier name.
        assertEquals(2, server.findBy("forum_posts", "SEND_ID", "201").get("REPLY_COUNT").getAsInt());
        assertEquals("张三", server.findBy("forum_posts", "SEND_ID", "201").get("REPLY_USER_NAME").getAsString());
    }
}
