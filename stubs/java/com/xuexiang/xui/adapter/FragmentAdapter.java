// Stand-in for XUI's adapter.FragmentAdapter (com.xuexiang.xui; JitPack only): a ViewPager
// adapter over a list of fragments with titles. R8 names kept: field a = the fragments,
// a(fragment, title) = addFragment.
package com.xuexiang.xui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    public final List<T> a = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentAdapter<T> a(T fragment, String title) {
        a.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return a.get(position);
    }

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
