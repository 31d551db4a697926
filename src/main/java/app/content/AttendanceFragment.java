/*
 * Builds the attendance screen: a TabLayout with absence and late tabs kept in step with a
 * ViewPager fed by AttendancePagerAdapter. Page swipes update the selected tab through
 * TabLayoutOnPageChangeListener, and tab taps move the pager through AttendanceTabListener. The
 * static initialTab chooses the starting page and is read each time the view is created.
 */
package app.content;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanmedex.almedan.R;
import com.google.android.material.tabs.TabLayout;

import paging.AttendancePagerAdapter;

import java.util.ArrayList;

public class AttendanceFragment extends Fragment {
    /**
     * A value of 2 opens the second page; any other value, the default -1 included, opens the
     * first.
     */
    public static int initialTab = -1;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_attendee, container, false);
        Context host = getContext();
        if (host != null) {
            host.getClassLoader();
        }
        new ArrayList<>();
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0.0f);
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) inflate.findViewById(R.id.viewPager);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(R.string.tab_title_absence);
        // True on a freshly inflated layout, so the absence tab is added selected.
        boolean isEmpty = tabLayout.getTabAt(0) == null;
        tabLayout.addTab(tab, 0, isEmpty);
        tab = tabLayout.newTab();
        tab.setText(R.string.tab_title_late);
        // Index 0 is filled by now, so the late tab is added unselected.
        isEmpty = tabLayout.getTabAt(0) == null;
        tabLayout.addTab(tab, 1, isEmpty);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Elevation is set only from API 21. On API 19 and below, the tab bar gets the toolbar
        // color as its background instead.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21) {
            tabLayout.setElevation(8.0f);
        }
        if (sdkInt <= 19) {
            tabLayout.setBackgroundColor(requireContext().getResources().getColor(R.color.toolbar_color));
        }
        viewPager.setAdapter(new AttendancePagerAdapter(getActivity().getSupportFragmentManager()));
        viewPager.setCurrentItem(initialTab == 2 ? 1 : 0);
        // Registered after setCurrentItem, so the starting page is not chosen through this
        // listener.
        tabLayout.addOnTabSelectedListener(new AttendanceTabListener(viewPager));
        return inflate;
    }
}
