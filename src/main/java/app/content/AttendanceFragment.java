package app.content;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.y_2;
import androidx.viewpager.widget.ViewPager;

import com.lanmedex.almedan.R;
import com.google.android.material.tabs.TabLayout;

import paging.AttendancePagerAdapter;

import java.util.ArrayList;

public class AttendanceFragment extends androidx.fragment.app.n_2 {
    public static int initialTab = -1;

    @Override
    public final View v(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_attendee, container, false);
        f().getApplicationContext();
        y_2 fragmentManager = f().o();
        fragmentManager.G();
        androidx.fragment.app.v host = fragmentManager.n;
        if (host != null) {
            host.p.getClassLoader();
        }
        new ArrayList<>();
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        ((e.g_2) f()).s().o(0.0f);
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) inflate.findViewById(R.id.viewPager);
        TabLayout.g_2 h = tabLayout.h();
        h.a(R.string.tab_title_absence);
        boolean isEmpty = tabLayout.n.isEmpty();
        tabLayout.b(h, 0, isEmpty);
        h = tabLayout.h();
        h.a(R.string.tab_title_late);
        isEmpty = tabLayout.n.isEmpty();
        tabLayout.b(h, 1, isEmpty);
        viewPager.b(new TabLayout.h(tabLayout));
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21) {
            tabLayout.setElevation(8.0f);
        }
        if (sdkInt <= 19) {
            tabLayout.setBackgroundColor(P().getResources().getColor(R.color.toolbar_color));
        }
        viewPager.setAdapter(new AttendancePagerAdapter(f().o()));
        viewPager.setCurrentItem(initialTab == 2 ? 1 : 0);
        tabLayout.a(new AttendanceTabListener(viewPager));
        return inflate;
    }
}
