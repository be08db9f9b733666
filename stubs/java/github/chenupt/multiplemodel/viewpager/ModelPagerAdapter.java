// Stand-in for ModelPagerAdapter of the library MultipleModel (github.chenupt.multiplemodel), which
// no registry serves: it replaces the pager adapter that shows a PagerModelManager's fragments,
// titled for the tab strip.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ModelPagerAdapter extends FragmentPagerAdapter {
    private PagerModelManager manager;

    public ModelPagerAdapter(FragmentManager fm, PagerModelManager manager) {
        super(fm);
        this.manager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        return manager.fragments.get(position);
    }

    @Override
    public int getCount() {
        return manager.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return manager.titles.get(position);
    }
}
