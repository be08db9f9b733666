/*
 * Tests the keyword search screen on its own, opened as the grid screen opens it for a result.
 * Each search builds a new activity, types into the box, presses the keyboard's search key and
 * checks that the screen finishes with result code 1 and a "keyword" extra. History persists
 * between instances, which the single test uses to check trimming, moving a repeat to the front,
 * the clear icon, deleting and picking a row, clearing everything after a confirm dialog, and
 * newest-first order.
 */
package com.raldelin.standard.activity;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course search screen, started as the course grid starts it for a result; its history is local. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAndFaceCourseSearchActivityTest {

    private static OnlineAndFaceCourseSearchActivity open() {
        // Each call builds a new instance, so saved history is what carries over between calls.
        return Robolectric.buildActivity(OnlineAndFaceCourseSearchActivity.class).setup().get();
    }

    private static List<String> history(OnlineAndFaceCourseSearchActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_keywords);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through getView with no recycled view and read from tv_record, so no
            // layout pass is needed.
            words.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_record)).getText().toString());
        }
        return words;
    }

    /** Types the keyword and presses the keyboard's search key; the keyword returned. */
    private static String search(String keyword) {
        OnlineAndFaceCourseSearchActivity activity = open();
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Result code 1 is the code the grid screen's test sends back when it plays this screen's
        // answer.
        assertEquals(1, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra("keyword");
    }

    @Test
    public void keywordsAreSearchedPickedDeletedAndCleared() {
        // " 安全 " comes back trimmed. Searching 安全 again after 消防 moves it to the front without a
        // duplicate, so the history reads 安全 then 消防.
        assertEquals("安全", search(" 安全 "));
        assertEquals("消防", search("消防"));
        assertEquals("安全", search("安全"));
        OnlineAndFaceCourseSearchActivity activity = open();
        assertEquals(List.of("安全", "消防"), history(activity));

        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.setText("电");
        View clear = activity.findViewById(R.id.iv_edittext_deleteall);
        // Any text in the box shows the clear icon; clearing empties the box and hides the icon as
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.lv_keywords);
        // The delete icon on row 0 removes 安全 only.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("消防"), history(activity));
        // Picking a history row returns that keyword as the result, just as a typed search does.
        list.performItemClick(null, 0, 0);
        assertEquals("消防", shadowOf(activity).getResultIntent().getStringExtra("keyword"));

        activity = open();
        activity.findViewById(R.id.tv_deleteAllRecord).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认清空历史记录?", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(List.of(), history(activity));
        // A new instance is empty too, so the clear is saved and not just shown.
        assertEquals(List.of(), history(open()));
        // Cancel closes the screen with no search.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());

        // Eleven searches put the newest first: 关键词11, then 10, then 9.
        for (int i = 1; i <= 11; i++) {
            search("关键词" + i);
        }
        assertEquals(List.of("关键词11", "关键词10", "关键词9"), history(open()).subList(0, 3));
    }
}
