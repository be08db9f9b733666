/*
 * Checks the three ranking pages, PersonRanking, PersonRanking2 and PersonRanking3, hosted in a
 * bare activity for user 1001. shown attaches a page, marks it visible and waits for an adapter.
 * assertRanks then binds each row through the adapter and compares rank, name and value pairs in
 * order. Further tests check the rank badges, the avatar reset when a row is reused, and the empty
 * notice as server.data's users array is emptied and restored between visits.
 */
package com.raldelin.standard.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonRankingTest extends StandInTest {

    @Before
    public void signIn() {
        // commit() writes synchronously, so the userId is stored before any page reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1001").commit();
    }

    /** Hosts the page as a ViewPager would, makes it visible and returns its rows once loaded. */
    private static ListView shown(Fragment page) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Set after the add so the page has a view when it is made visible; the empty-ranking test
        // calls it again to stand for a later visit.
        page.setUserVisibleHint(true);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_news_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Checks each row's rank, name and value, in the order given. */
    private static ListView assertRanks(Fragment page, String... nameAndValue) throws Exception {
        ListView list = shown(page);
        // Counts only data rows, leaving out the pull-to-refresh list's header and footer views.
        // Eight strings mean four rows.
        assertEquals(nameAndValue.length / 2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < nameAndValue.length / 2; i++) {
            View row = row(list, i);
            // Rank text is the 1-based position, so row 0 shows "1".
            assertEquals("" + (i + 1), ((TextView) row.findViewById(R.id.tv_NO)).getText().toString());
            assertEquals(nameAndValue[2 * i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            // For i = 1, the name is nameAndValue[2] and the value nameAndValue[3].
            assertEquals(nameAndValue[2 * i + 1], ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
        }
        return list;
    }

    private static View row(ListView list, int position) {
        // Adapter positions include the header views, so a data row index is shifted by their
        // count.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static int badge(View row) {
        // The rank badge is the background of the tv_NO view.
        return shadowOf(row.findViewById(R.id.tv_NO).getBackground()).getCreatedFromResId();
    }

    @Test
    public void charmRankingWithBadgesAndAvatars() throws Exception {
        server.findBy("users", "USER_ID", "1003").addProperty("STU_PIC", "drawable://" + R.drawable.rankthird);
        ListView list = assertRanks(new PersonRanking(), "王老师", "40", "李四", "12", "张三", "5", "赵六", "0");
        assertEquals(R.drawable.rankfirst, badge(row(list, 0)));
        assertEquals(R.drawable.ranksecond, badge(row(list, 1)));
        assertEquals(R.drawable.rankthird, badge(row(list, 2)));
        // The fourth row gets rankwu rather than a top-three badge.
        assertEquals(R.drawable.rankwu, badge(row(list, 3)));
        View first = row(list, 0);
        ImageView avatar = first.findViewById(R.id.iv_rankPicture);
        waitUntil(() -> avatar.getDrawable() != null);
        // the row is reused for a user without picture: the default shows, not the other's picture
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), first, list);
        assertNull(avatar.getDrawable());
        assertEquals(R.drawable.default_course_pic, shadowOf(avatar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void scoreRanking() throws Exception {
        assertRanks(new PersonRanking2(), "赵六", "300", "张三", "100", "王老师", "60", "李四", "20");
    }

    /** A later visit finds the ranking empty: no stale row stays and the notice shows; rows hide it again. */
    @Test
    public void emptyRankingAfterRowsThenRowsAgain() throws Exception {
        // The same empty-then-filled flow runs for each of the three page types.
        for (Fragment page : new Fragment[]{new PersonRanking(), new PersonRanking2(), new PersonRanking3()}) {
            ListView list = shown(page);
            View empty = page.getView().findViewById(R.id.tv_empty);
            // Keeps the original users so they can be put back after the empty visit.
            JsonArray users = server.data.remove("users").getAsJsonArray();
            server.data.add("users", new JsonArray());
            // A second visibility hint makes the page load again, now against an empty users
            // array.
            page.setUserVisibleHint(true);
            waitUntil(() -> empty.getVisibility() == View.VISIBLE);
            settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // A child that still has tv_name would be a ranking row left over from the earlier
                // visit.
                assertNull(list.getChildAt(i).findViewById(R.id.tv_name));
            }
            server.data.add("users", users);
            page.setUserVisibleHint(true);
            waitUntil(() -> empty.getVisibility() == View.GONE);
            // At least one data row must exist beyond the headers and footers.
            assertFalse(list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        }
    }

    @Test
    public void contributionRanking() throws Exception {
        assertRanks(new PersonRanking3(), "张三", "30", "赵六", "15", "李四", "8", "王老师", "2");
    }
}
