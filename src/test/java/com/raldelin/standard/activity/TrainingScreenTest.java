package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.StandInTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Base of the training screens' tests: opens them signed in, closes them after each test. */
public abstract class TrainingScreenTest extends StandInTest {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Signed in as zhangsan (1001), as the login screen leaves it; the training as the list row opens it. */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", "1001").commit();
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screens end as leaving them would, so their fragments leave the event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The page's view rebuilt on the same fragment, as a pager does with a page it drops and shows again. */
    static Fragment rebuild(FragmentActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
                activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
                return fragment;
            }
        }
        return null;
    }

    /** Row i of the directory, laid out. */
    static View row(FragmentActivity activity, int i) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.d_recycleview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
