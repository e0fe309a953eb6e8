package com.ixrenia.official.kehuibao.home.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;

import java.util.List;

/** The fragment pager adapter under the name its caller uses (see MyFragmentPagerAdapter). */
public class PagerAdapter extends MyFragmentPagerAdapter {

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
