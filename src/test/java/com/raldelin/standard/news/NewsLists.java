package com.raldelin.standard.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the news tests do as the user: sign in, open a list screen, pull up, read a row. */
final class NewsLists {

    private NewsLists() {
    }

    /** The user id the login screen keeps in "userInfo". */
    static void signIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit()
                .putString("userId", userId).commit();
    }

    /** Starts the screen and lets its delayed first refresh run. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        autoRefresh();
        return activity;
    }

    /** Lets the lists' first refresh run: 100 ms after each list is attached (pages: at their first layout). */
    static void autoRefresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A released pull from the end: the library calls the list's pull-up listener. */
    static void pullUp(PullToRefreshBase<?> list) {
        PullToRefreshBase.OnRefreshListener2<?> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        ((PullToRefreshBase.OnRefreshListener2) listener).onPullUpToRefresh(list);
    }

    /** Rows shown (the pull-to-refresh header row not counted). */
    static int rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getRefreshableView().getHeaderViewsCount()
                - list.getRefreshableView().getFooterViewsCount();
    }

    /** Row i as the list's adapter builds it. */
    static View row(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        return view.getAdapter().getView(i + view.getHeaderViewsCount(), null, view);
    }

    /** Taps row i (positions count the header row, as the screens expect). */
    static void tap(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        view.performItemClick(row(list, i), i + view.getHeaderViewsCount(), 0);
    }

    /** Lays the list out on a screen that shows some of its rows. */
    static void layOut(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
    }

    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
