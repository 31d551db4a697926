/*
 * Builds a screen with two tabs over a view pager whose pages come from TabPagerAdapter. It opens
 * on the first or second page depending on the shared initialTab value. Tabs and pager are linked
 * in both directions: swiping updates the selected tab, and tapping a tab moves the pager.
 */
package app.content;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lanmedex.almedan.R;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import pager.TabPagerAdapter;

import java.util.ArrayList;

public class TabsFragment extends Fragment {

    /**
     * Static, so its value carries across instances; 4 opens the second page, and any other value,
     * including the default -1, opens the first.
     */
    public static int initialTab = -1;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_test, container, false);
        Toolbar toolbar = (Toolbar)v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        FragmentActivity mainActivity = getActivity();
        Context context = mainActivity.getApplicationContext();
        FragmentManager mng = mainActivity.getSupportFragmentManager();
        Context host = getContext();
        if (host != null) {
            ClassLoader loader = host.getClassLoader();
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        int sdkInt = Build.VERSION.SDK_INT;
        // The tab bar gets elevation only from API 21; on API 19 and below it gets the toolbar
        // color as background instead.
        if (sdkInt >= 21) {
            tabLayout.setElevation( 8);
        }
        if (sdkInt <= 19) {
            tabLayout.setBackgroundColor(requireContext().getResources().getColor( R.color.toolbar_color));
        }
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        TabLayout.Tab tab = tabLayout.newTab();
      tab.setText( R.string.tab_title_test);
        // Only a tab added to an empty bar is selected. When the second tab is added, position 0
        // is already filled, so it is added unselected.
        boolean noTabs = tabLayout.getTabAt(0) == null;
        tabLayout.addTab( tab, 0, noTabs);
         tab = tabLayout.newTab();
        noTabs = tabLayout.getTabAt(0) == null;
        tab.setText( R.string.tab_title_exam);
        tabLayout.addTab( tab, 1, noTabs);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(new TabPagerAdapter(getActivity().getSupportFragmentManager()));
        if (initialTab == 4) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        tabLayout.addOnTabSelectedListener(new TabPageChangeListener(viewPager));
        return v;
    }
}
