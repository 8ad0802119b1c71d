package com.jalrolix.brandname.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrolix.brandname.fragment.IntroFragment;

/**
 * One IntroFragment a page; only the last page shows the start button.
 */
public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    private int[] imageIds;
    private String[] titles;
    private String[] descriptions;

    public IntroPagerAdapter(FragmentManager fm, int[] imageIds, String[] titles, String[] descriptions) {
        super(fm);
        this.imageIds = imageIds;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public Fragment getItem(int position) {
        return IntroFragment.newInstance(imageIds[position], titles[position], descriptions[position],
                position == imageIds.length - 1);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }
}
