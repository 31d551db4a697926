/*
 * Supplies the attendance pager with its two pages: absences at position 0, late arrivals at any
 * other position.
 */
package paging;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.attendance.AbsenceFragment;
import app.attendance.LateFragment;

/**
 * The attendance screen's pages, in the tabs' order: absences, then late arrivals.
 */
public class AttendancePagerAdapter extends FragmentPagerAdapter {

    public AttendancePagerAdapter(FragmentManager fragmentManager) {
        // Only the visible page is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * getItemId is not overridden, so these pages keep the default ids 0 and 1, which the quiz and
     * exam pager avoids.
     */
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new AbsenceFragment() : new LateFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
