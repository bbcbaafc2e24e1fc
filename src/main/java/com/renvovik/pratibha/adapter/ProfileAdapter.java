/*
 * Supplies the five pages of a profile ViewPager. Each position maps to a fragment and a tab title
 * in the same order: personal info, achievements, credit points, settings, payment history.
 */
package com.renvovik.pratibha.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvovik.pratibha.fragment.AchievementsFragment;
import com.renvovik.pratibha.fragment.CreditPointsFragment;
import com.renvovik.pratibha.fragment.PaymentHistoryFragment;
import com.renvovik.pratibha.fragment.PersonalInfoFragment;
import com.renvovik.pratibha.fragment.SettingFragment;

public class ProfileAdapter extends FragmentPagerAdapter {

    public ProfileAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment. FragmentPagerAdapter calls getItem only when it holds
        // no fragment for that position yet.
        if (position == 0) {
            return PersonalInfoFragment.newInstance("str11", "str22");
        }
        if (position == 1) {
            return AchievementsFragment.newInstance("str11", "str22");
        } else if (position == 2) {
            return CreditPointsFragment.newInstance("str11", "str22");
        } else if (position == 3) {
            return SettingFragment.newInstance("str11", "str22");
        } else if (position == 4) {
            return PaymentHistoryFragment.newInstance("str1", "str2");
        }

        // Reached only for a position outside 0 to 4, which getCount keeps the pager from
        // requesting.
        return null;
    }

    @Override
    public int getCount() {
        // This count must match the branches in getItem and the cases in getPageTitle. Raising it
        // on its own yields null pages and titles.
        return 5;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Personal Info";
            case 1:
                return "Achievements";
            case 2:
                return "Credit Points";
            case 3:
                return "Settings";
            case 4:
                return "Payment History";

            default:
                return null;
        }
    }
}
