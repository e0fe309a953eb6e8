package com.ixrenia.official.kehuibao.scrolllabel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixrenia.official.kehuibao.MyFragmentPagerAdapter;

import java.util.List;

/** The fragment pager adapter under the name the tab-strip callers use (see MyFragmentPagerAdapter). */
public class SlidePagerAdapter extends MyFragmentPagerAdapter {

    public SlidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
