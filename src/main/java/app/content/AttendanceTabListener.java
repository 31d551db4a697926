package app.content;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class AttendanceTabListener implements TabLayout.d {
    public final ViewPager pager;

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(TabLayout.g_2 tab) {
        this.pager.setCurrentItem(tab.d);
    }

    public AttendanceTabListener(ViewPager viewPager) {
        super();
        this.pager = viewPager;
    }
}
