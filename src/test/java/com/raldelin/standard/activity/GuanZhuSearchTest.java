/*
 * Searches for people to follow as user 1001, using a region picker and a level picker, then
 * follows one person from the results and checks the follow in server data. pick waits for a
 * picker list to have its adapter, opens the list, picks a row and checks that the list closed
 * again. Each pick triggers a reload that the test waits on by row count. The shared list and
 * offline helpers come from PersonalGuanZhuTest.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.raldelin.standard.activity.PersonalGuanZhuTest.follows;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.list;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.open;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.pullFailsOffline;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.row;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.rows;
import static com.raldelin.standard.activity.PersonalGuanZhuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuanZhuSearchTest extends StandInTest {

    private static void pick(Activity activity, int opener, int listId, int position) throws Exception {
        // The picker lists are filled after loading, so the click waits until an adapter is set.
        ListView list = activity.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null);
        activity.findViewById(opener).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clicks the item with a null view; choosing a row is expected to hide the list.
        list.performItemClick(null, position, position);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void filtersByRegionAndLevelThenFollows() throws Exception {
        Activity activity = open(GuanZhuSearch.class, "1001");
        waitUntil(() -> rows(list(activity)) == 2);
        // The offline pull check runs twice, with true and then false, before any filter is set.
        pullFailsOffline(activity, true);
        pullFailsOffline(activity, false);

        // Region 0, 北京, has no matches, so the empty view is shown and the list has no rows.
        pick(activity, R.id.quyurel, R.id.lv_bm_lv, 0);
        assertEquals("北京", text(activity.getWindow().getDecorView(), R.id.tv_bm));
        waitUntil(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(activity)));

        // Region 1 brings back two rows, and level 0 then narrows them to one.
        pick(activity, R.id.quyurel, R.id.lv_bm_lv, 1);
        waitUntil(() -> rows(list(activity)) == 2);
        pick(activity, R.id.jibierel, R.id.lv_zw_lv, 0);
        waitUntil(() -> rows(list(activity)) == 1);
        View row = row(list(activity), 0);
        assertEquals("赵六", text(row, R.id.tv_courseName));
        assertEquals("李主任", text(row, R.id.tv_jibie));

        // Following removes the person from the results and shows the 已关注 toast.
        row.findViewById(R.id.delect_iv).performClick();
        waitUntil(() -> rows(list(activity)) == 0);
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("1001", "1004"));
    }
}
