// Stand-in for PagerModelManager of the library MultipleModel (github.chenupt.multiplemodel), which
// no registry serves: it replaces the holder of a pager's fragments and their tab titles.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {
    final List<Fragment> fragments = new ArrayList<Fragment>();
    final List<String> titles = new ArrayList<String>();

    public PagerModelManager() {
    }

    public void addCommonFragment(List<Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
    }
}
