package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.attendance.ExamFragment;
import app.attendance.QuizFragment;

/**
 * The quizzes-and-exams screen's pages, in the tabs' order: quizzes, then exams.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new QuizFragment() : new ExamFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    /** Ids 2 and 3, so these pages are not mistaken for the attendance pages (0 and 1), which
     * live in the same fragment manager under a pager with the same view id. */
    @Override
    public long getItemId(int position) {
        return position + 2;
    }
}
