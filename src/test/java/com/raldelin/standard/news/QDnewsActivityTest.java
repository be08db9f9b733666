/*
 * Tests two lists of news items for the signed-in user, 我的消息 and 公告, and the page that opens from
 * one of their rows. Each test adds items to the server's "news" array, opens a screen and waits
 * for 10 rows. The shared helpers then page to the end, open a row and check its read mark on the
 * server. They also leave both screens and count the NewsEvent posts that this test instance
 * collects through EventBus while registered. The failure tests reuse ForumTest.offlineAndBack,
 * then empty the server's list.
 */
package com.raldelin.standard.news;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.activity.GongGao_Activity;
import com.raldelin.standard.activity.News_Content_mine_Activity;
import com.raldelin.standard.activity.QDnews_Activity;
import com.raldelin.standard.event.NewsEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.raldelin.standard.news.NewsLists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的消息 (QDnews_Activity) and 公告 (GongGao_Activity), with the page of an item (News_Content_mine_Activity). */
public class QDnewsActivityTest extends StandInTest {

    /**
     * Filled only between the register call in pagesOpenAndLeave and the unregister after the
     * test.
     */
    public final List<String> left = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name once the instance is registered.
     */
    public void onEvent(NewsEvent event) {
        left.add(event.getmNumResult());
    }

    @After
    public void unregister() {
        // Runs after every test, so the bus keeps no reference to this instance into the next one.
        EventBus.getDefault().unregister(this);
    }

    /** Older messages for the user, so that the list has a second page. */
    static void addMessages(String category, String userId, int count) {
        // News ids run "90", "91" and on; an empty userId is used for the notices of category "2".
        for (int i = 0; i < count; i++) {
            server.data.getAsJsonArray("news").add(JsonParser.parseString("{\"news_id\":\"9" + i + "\",\"category\":\""
                    + category + "\",\"USER_ID\":\"" + userId + "\",\"news_name\":\"旧消息" + i + "\",\"type_name\":\"系统消息\","
                    + "\"commend\":\"False\",\"news_send_date\":\"2026-11-0" + (i + 1) + " 08:00:00\",\"body\":\"\",\"READ_BY\":[]}"));
        }
    }

    /** The page of a message as the WebView would load it: fetching it is what the stand-in records. */
    static void showPage(News_Content_mine_Activity page) throws Exception {
        WebView webView = page.findViewById(R.id.wv_news_content);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Robolectric's WebView does not fetch pages, so the URL is read here to send the request
        // to the server.
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        // Then the client's onPageFinished runs, as it would after a real load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void messagesLoadPageOpenAndLeave() throws Exception {
        signIn("1001");
        addMessages("1", "1001", 8);
        QDnews_Activity activity = open(QDnews_Activity.class, null);
        PullToRefreshListView list = firstPage(activity);

        assertEquals("我的消息", ((TextView) activity.findViewById(R.id.wenjua_tv)).getText().toString());
        View first = row(list, 0);
        assertEquals("学习计划更新", ((TextView) first.findViewById(R.id.MsgTitle)).getText().toString());
        assertEquals("系统消息", ((TextView) first.findViewById(R.id.MsgContent)).getText().toString());
        // The date is shown as month-day.
        assertEquals("12-08", ((TextView) first.findViewById(R.id.MsgDate)).getText().toString());
        // The first three rows show the three marks: recommend, read_no and mine_unread_tian.
        assertEquals(R.drawable.recommend, icon(first, R.id.iv_hong));
        assertEquals(R.drawable.read_no, icon(row(list, 1), R.id.iv_hong));
        assertEquals(R.drawable.mine_unread_tian, icon(row(list, 2), R.id.iv_hong));

        // Row 1 is news id "2"; this screen is left with the Back key.
        pagesOpenAndLeave(activity, list, 1, "2", false);
    }

    @Test
    public void noticesLoadPageOpenAndLeave() throws Exception {
        signIn("1002");
        addMessages("2", "", 9);
        GongGao_Activity activity = open(GongGao_Activity.class, null);
        PullToRefreshListView list = firstPage(activity);
        assertEquals("元旦放假通知", ((TextView) row(list, 0).findViewById(R.id.MsgTitle)).getText().toString());
        assertEquals(R.drawable.recommend, icon(row(list, 1), R.id.iv_hong));
        // Row 0 is news id "5"; this screen is left with its back icon.
        pagesOpenAndLeave(activity, list, 0, "5", true);
    }

    /** The list once its first page (10 rows) has come in. */
    private static PullToRefreshListView firstPage(Activity activity) throws Exception {
        PullToRefreshListView list = activity.findViewById(R.id.lv_rank_list);
        waitUntil(() -> rows(list) == 10);
        return list;
    }

    /**
     * Pulls up to the second (last) page and once more to the end, opens row i (news id), sees it
     * marked opened, then leaves the list by the back icon or the Back key.
     */
    private void pagesOpenAndLeave(Activity activity, PullToRefreshListView list, int i, String newsId, boolean icon)
            throws Exception {
        // Registered before the loads, so every NewsEvent of the flow is counted.
        EventBus.getDefault().register(this);
        pullUp(list);
        waitUntil(() -> rows(list) == 11);
        assertEquals(0, ShadowToast.shownToastCount());
        pullUp(list);
        // A pull-up past the last page only shows 没有更多 and adds no row.
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));

        tap(list, i);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(News_Content_mine_Activity.class.getName(), intent.getComponent().getClassName());
        News_Content_mine_Activity page = open(News_Content_mine_Activity.class, intent);
        showPage(page);
        // After the page is shown, the row is built again with the opened mark.
        assertEquals(R.drawable.mine_unread_tian, icon(row(list, i), R.id.iv_hong));
        // The server records the reader's user id in READ_BY.
        assertTrue(server.findBy("news", "news_id", newsId).getAsJsonArray("READ_BY").toString().contains(
                activity.getSharedPreferences("userInfo", 0).getString("userId", null)));
        page.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(page.isFinishing());

        if (icon) {
            activity.findViewById(R.id.iv_fanhui).performClick();
        } else {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(activity.isFinishing());
        // The whole flow posts exactly one NewsEvent, carrying "1".
        assertEquals("[1]", left.toString());
    }

    @Test
    public void messagesEndFailedLoadsAndEmptyRefresh() throws Exception {
        signIn("1001");
        addMessages("1", "1001", 8);
        failedLoadsThenEmptyRefresh(open(QDnews_Activity.class, null));
    }

    @Test
    public void noticesEndFailedLoadsAndEmptyRefresh() throws Exception {
        signIn("1002");
        addMessages("2", "", 9);
        failedLoadsThenEmptyRefresh(open(GongGao_Activity.class, null));
    }

    /**
     * Failed loads end and keep the page (ForumTest.offlineAndBack); then, with nothing left on the
     * server, a pull-down shows the empty view and no "没有更多".
     */
    private static void failedLoadsThenEmptyRefresh(Activity activity) throws Exception {
        PullToRefreshListView list = firstPage(activity);
        ForumTest.offlineAndBack(list, true);
        // JsonObject.add replaces the "news" array, so the next load finds nothing.
        server.data.add("news", new JsonArray());
        ShadowToast.reset();
        list.setRefreshing(true);
        waitUntil(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE && !list.isRefreshing());
        assertEquals(0, rows(list));
        // An empty reload shows the empty view and no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void noMessagesShowsEmptyView() throws Exception {
        // User 1003 has no items, so the first load is already empty.
        signIn("1003");
        QDnews_Activity activity = open(QDnews_Activity.class, null);
        waitUntil(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(activity.findViewById(R.id.lv_rank_list)));
    }
}
