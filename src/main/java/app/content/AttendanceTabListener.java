/*
 * Moves a ViewPager to the page matching each newly selected tab, so tab positions must follow the
 * pager's page order; unselect and reselect do nothing.
 */
package app.content;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class AttendanceTabListener implements TabLayout.OnTabSelectedListener {
    public final ViewPager pager;

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        this.pager.setCurrentItem(tab.getPosition());
    }

    public AttendanceTabListener(ViewPager viewPager) {
        super();
        this.pager = viewPager;
    }
}
