package com.raldelin.standard.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页。学习页按这里的“更多”标记选择打开的课程列表。
 */
public class HomePageFragment extends Fragment {

    // 首页点“更多”时的课程类型，未点过为 null
    private static String moreTag;

    public static String getMoreTag() {
        return moreTag;
    }
}
