/*
 * Moves the view pager to the page whose index matches the selected tab. Combined with a
 * page-change listener on the pager, this keeps tabs and pages in step both ways.
 */
package app.content;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPageChangeListener implements TabLayout.OnTabSelectedListener {
    public final ViewPager pager;

    public TabPageChangeListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {

        int position = tab.getPosition();
        pager.setCurrentItem(position);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
