/*
 * Helpers for tests that drive the online course screen. open builds and sets up the activity with
 * the extras a course list passes, records its controller in a shared static list, and waits until
 * the catalogue list has an adapter. The other catalogue helpers (loaded, ratio, tap) depend on
 * that wait, because they read the adapter directly. After each test, closeCourses tears down
 * every recorded screen and empties the list. fetch and seconds read a URL's body and the server
 * data's study records.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.VideoView;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;
import com.raldelin.standard.domain.StudyOnlineCatalogueDomain;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens online courses against the stand-in and reaches into their catalogue as a person would. */
public abstract class StudyOnlineTest extends StandInTest {

    /**
     * This list is static because open is static. It is shared by every subclass's tests and
     * emptied only by closeCourses.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the course as the course lists do, and waits for its catalogue. */
    static ActivityController<StudyOnlineActivity> open(String userId, String courseId, String goodsId) throws Exception {
        // The userId, courseId and goodsId extras are passed through as given, and the course
        // image URL is always empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyOnlineActivity.class)
                .putExtra("userId", userId).putExtra("courseId", courseId).putExtra("goodsId", goodsId)
                .putExtra("courseImageUrl", "");
        ActivityController<StudyOnlineActivity> controller = Robolectric.buildActivity(StudyOnlineActivity.class, intent).setup();
        opened.add(controller);
        // Until the catalogue reply arrives the adapter is null, and loaded, ratio and tap would
        // throw on it, so this blocks until it is set.
        waitUntil(() -> catalogue(controller.get()).getExpandableListAdapter() != null);
        return controller;
    }

    /** The course screens leave the event bus, so a later test's events reach only its own screens. */
    @After
    public void closeCourses() {
        for (ActivityController<?> controller : opened) {
            // The screens are walked through pause, stop and destroy in the same order a real exit
            // uses.
            controller.pause().stop().destroy();
        }
        // Clearing the list keeps the next test from destroying controllers that are already gone.
        opened.clear();
    }

    /** The catalogue has been loaded (again) and shows its three groups. */
    static boolean loaded(Activity activity) {
        // This is true only for exactly three groups. A null adapter makes it throw instead of
        // returning false.
        return catalogue(activity).getExpandableListAdapter().getGroupCount() == 3;
    }

    static ExpandableListView catalogue(Activity activity) {
        return (ExpandableListView) activity.findViewById(R.id.exlist);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int ratio(Activity activity, int child) {
        ExpandableListAdapter adapter = catalogue(activity).getExpandableListAdapter();
        // Only group 0 is read. The child is cast to the catalogue bean and its ratio string is
        // parsed, so a non-numeric ratio throws NumberFormatException.
        return Integer.parseInt(((StudyOnlineCatalogueDomain.DataBean.DtcourseBean) adapter.getChild(0, child)).getRatio());
    }

    /** Taps a catalogue row as the list does and returns the screen it starts, if any. */
    static Intent tap(Activity activity, int group, int child) {
        ExpandableListView list = catalogue(activity);
        // Expanding first gives the child a row in the flat list, so the packed position maps to a
        // flat index that performItemClick accepts.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // No row view is passed. The child index is used as the row id.
        list.performItemClick(null, flat, child);
        // This returns null when the tap started nothing, and it consumes the recorded intent, so
        // a second call sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the whole stream one token. An empty body makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static int seconds(String userId, String coursewareId) {
        // The first record that matches both user and courseware wins.
        for (com.google.gson.JsonElement row : server.data.getAsJsonArray("studyRecords")) {
            if (row.getAsJsonObject().get("USER_ID").getAsString().equals(userId)
                    && row.getAsJsonObject().get("COURSEWARE_ID").getAsString().equals(coursewareId)) {
                return row.getAsJsonObject().get("SECONDS").getAsInt();
            }
        }
        // When no record matches, the result is 0, the same as a record holding 0 seconds.
        return 0;
    }

}
