/*
 * Hosts three post-list tabs in a ViewPager tied to a PagerSlidingTabStrip, with titles from
 * TITLES and a new page fragment for each position. The adapter uses the child fragment manager,
 * so the pages belong to this fragment rather than to the activity. The static TYPEID is shared
 * with the page fragments and stays at 3 until something sets it.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.raldelin.standard.R;

/**
 * 论坛热门帖子：三页（FirstPortFragment、SecondPortFragment、ThreePortFragment），都列 TYPEID 板块的帖子
 */
public class TalkHotPortsFragment extends Fragment {
    /**
     * 板块ID，三页请求帖子时读取；创建本页之前设置
     */
    public static int TYPEID = 3;
    /**
     * Its length sets both the page count and the offscreen limit; each title lines up with the
     * same position in getItem.
     */
    private static final String[] TITLES = {"最新", "推荐", "热门"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_hot_ports, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A limit of length minus 1, here 2, keeps every page alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new PortsAdapter(getChildFragmentManager()));
        ((PagerSlidingTabStrip) view.findViewById(R.id.tabs)).setViewPager(viewPager);
        return view;
    }

    class PortsAdapter extends FragmentPagerAdapter {
        PortsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FirstPortFragment();
                case 1:
                    return new SecondPortFragment();
                // Any position from 2 up gets the third page; getCount keeps positions below 3.
                default:
                    return new ThreePortFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
