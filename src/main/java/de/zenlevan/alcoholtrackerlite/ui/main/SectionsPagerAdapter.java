/*
 * Provides the four tab pages of the main screen. Positions 0 to 3 map to the BAC, daily
 * consumption, consumption list and settings fragments. Titles come from the string ids in the
 * same order.
 */
package de.zenlevan.alcoholtrackerlite.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.zenlevan.alcoholtrackerlite.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so this order must match the cases in getItem.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_bac, R.string.tab_text_1, R.string.konsum_list, R.string.tab_text_2};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch(position) {
            case 0:
                return BacSectionFragment.newInstance();
            case 1:
                return DailyKonsumSectionFragment.newInstance();
            case 2:
                return KonsumListSectionFragment.newInstance();
            case 3:
                return SettingsFragment.newInstance();
        }
        // Any position outside 0 to 3 yields no fragment.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    /**
     * Must equal both the TAB_TITLES length and the number of getItem cases.
     */
    @Override
    public int getCount() {
        // Show 4 total pages.
        return 4;
    }
}
