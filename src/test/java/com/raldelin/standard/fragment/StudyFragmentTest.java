/*
 * Exercises StudyFragment as a whole. start resets its static keyword and type_id, signs in user
 * 1002 and attaches the tab. Each step clicks a control, then calls shows to wait until exactly
 * one visible child list of the expected class has the expected row count. In the filter panel, a
 * department pick fills the type list, and a type pick sets the statics and closes the panel. The
 * live and training steps hold the server's lock across two quick searches to check that only the
 * replacing list's rows end up shown.
 */
package com.raldelin.standard.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 学习 tab hosted in a plain activity, as MainActivity hosts it, for a signed-in user: the
 * sub-list buttons, the keyword box and the category panel rebuild the child list shown.
 */
public class StudyFragmentTest extends StandInTest {

    private StudyFragment study;

    /** The one child list shown, once its first page (loaded 100 ms after creation) has that many rows. */
    private Fragment shows(Class<?> type, int rows, String first) throws Exception {
        // Rebuilt on every check, so it holds only the children visible at that moment.
        List<Fragment> shown = new ArrayList<>();
        waitUntil(() -> {
            // Advances the main looper 10 ms per check, so the delayed first-page load and its
            // reply get their turn.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            shown.clear();
            for (Fragment child : study.getChildFragmentManager().getFragments()) {
                // Removed or hidden children are skipped. Requiring exactly one visible child
                // catches a switch that leaves the old list showing.
                if (child.isAdded() && !child.isHidden()) {
                    shown.add(child);
                }
            }
            // count gives -1 before an adapter is set, so a check for 0 rows waits for a bound,
            // empty list.
            return shown.size() == 1 && type.isInstance(shown.get(0)) && count(shown.get(0)) == rows;
        });
        // A null name skips the first-row check.
        if (first != null) {
            ListView list = list(shown.get(0));
            // The first data row sits right after the header views.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals(first, ((TextView) row.findViewById(R.id.tv_study_online_face_name)).getText().toString());
        }
        return shown.get(0);
    }

    private static ListView list(Fragment child) {
        return ((PullToRefreshListView) child.getView().findViewById(R.id.lv_study_train)).getRefreshableView();
    }

    private static int count(Fragment child) {
        ListView list = list(child);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private View view(int id) {
        return study.getView().findViewById(id);
    }

    private int arrow() {
        // Reads the resource behind the filter arrow. shaixuan1 is expected while the panel is
        // open and shaixuan2 after a pick.
        return shadowOf(((ImageView) view(R.id.shaixuan_iv)).getDrawable()).getCreatedFromResId();
    }

    private void start() {
        // These statics outlive a test, so they are reset before the tab is created.
        StudyFragment.keyword = "";
        StudyFragment.type_id = null;
        // Stored before the fragment is attached, so its loads see this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1002").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        study = new StudyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, study).commitNow();
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void search(String keyword) {
        EditText box = (EditText) view(R.id.et_keyword);
        box.setText(keyword);
        // Gives the activity a focused view, as a real keyboard press would have.
        shadowOf(study.getActivity()).setCurrentFocus(box);
        // Runs the box's editor action with the search action id, as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void subListsKeywordAndCategoryRebuildTheListShown() throws Exception {
        start();
        view(R.id.rb_study_online).performClick();
        shows(StudyOnlineFragment.class, 2, "安全生产在线课程");

        view(R.id.rb_study_face).performClick();
        shows(StudyFaceFragment.class, 1, "班组长管理实务");
        view(R.id.rb_study_train).performClick();
        shows(StudyTrainFragment.class, 1, null);
        view(R.id.rb_study_zhibo).performClick();
        shows(StudyZhiBoFragment.class, 3, null);
        view(R.id.rb_study_online).performClick();
        shows(StudyOnlineFragment.class, 2, null);

        search("消防");
        // The search stores the typed text in the static that the child lists read.
        assertEquals("消防", StudyFragment.keyword);
        shows(StudyOnlineFragment.class, 1, "消防安全在线课程");

        ((EditText) view(R.id.et_keyword)).setText("");
        // Opens the filter panel with the keyword box emptied first.
        view(R.id.shaixuan_rel).performClick();
        assertEquals(View.VISIBLE, view(R.id.lly3).getVisibility());
        assertEquals(R.drawable.shaixuan1, arrow());
        ListView departments = (ListView) view(R.id.lv_bm_lv);
        // The department list fills in asynchronously, with two entries.
        waitUntil(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 2);
        // A click at position 0 with no view picks the first department and fills the type list.
        departments.performItemClick(null, 0, 0);
        ListView types = (ListView) view(R.id.lv_zw_lv);
        // Position 1 is the first real type, because position 0 is taken by the single header row.
        assertEquals("安全类", ((TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.tv_namecity)).getText().toString());
        types.performItemClick(null, 1, 0);
        assertEquals("11", StudyFragment.type_id);
        // Picking a type sets type_id and replaces the keyword with "zbs&&ABS".
        assertEquals("zbs&&ABS", StudyFragment.keyword);
        assertEquals(View.GONE, view(R.id.lly3).getVisibility());
        assertEquals(R.drawable.shaixuan2, arrow());
        shows(StudyOnlineFragment.class, 1, "安全生产在线课程");

        view(R.id.rb_study_face).performClick();
        // The face list has no rows for type 11.
        shows(StudyFaceFragment.class, 0, null);
        view(R.id.shaixuan_rel).performClick();
        departments.performItemClick(null, 1, 0);
        // Taps the text view of the row at adapter position 0, the header row here, through its
        // own click listener rather than an item click.
        types.getAdapter().getView(0, null, types).findViewById(R.id.tv_namecity).performClick();
        assertEquals("2", StudyFragment.type_id);
        assertEquals(View.GONE, view(R.id.lly3).getVisibility());
        assertEquals(R.drawable.shaixuan2, arrow());
        shows(StudyFaceFragment.class, 1, "班组长管理实务");

        // the tab's view rebuilt on the same fragment keeps the list shown and one 全部 row
        study.getFragmentManager().beginTransaction().detach(study).commitNow();
        study.getFragmentManager().beginTransaction().attach(study).commitNow();
        shows(StudyFaceFragment.class, 1, "班组长管理实务");
        // types was looked up before the rebuild; its header count must not have grown to two.
        assertEquals(1, types.getHeaderViewsCount());
    }

    @Test
    public void liveListSearchesAndAReplacedListDropsItsLateReply() throws Exception {
        start();
        view(R.id.rb_study_zhibo).performClick();
        shows(StudyZhiBoFragment.class, 3, null);
        search("消防");
        shows(StudyZhiBoFragment.class, 1, null);

        // The first keyword's reply is held back until the second search has replaced the list.
        // Only the second keyword's single row may show afterwards.
        searchTwice("直播", "消防演练");
        shows(StudyZhiBoFragment.class, 1, null);

        ((EditText) view(R.id.et_keyword)).setText("");
        view(R.id.rb_study_train).performClick();
        shows(StudyTrainFragment.class, 1, null);
        searchTwice("班组", "轮训");
        shows(StudyTrainFragment.class, 1, null);
    }

    /**
     * A second search once the first one's list has asked for its page, before that reply comes: the
     * stand-in answers under its own lock, so holding that lock keeps the reply back.
     */
    private void searchTwice(String first, String second) {
        // Leaving this block releases the held reply, which then arrives for a list that is no
        // longer shown.
        synchronized (server) {
            search(first);
            // Runs the pending work from the first search, then advances 100 ms so that list's
            // delayed page request starts and waits on the lock.
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            search(second);
            // Forces the replacing transaction to run while the lock is still held, so the old
            // list is gone before its reply comes.
            study.getChildFragmentManager().executePendingTransactions();
        }
    }
}
