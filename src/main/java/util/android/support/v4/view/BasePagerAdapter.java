/*
 * Fragment pager adapter that also keeps its FragmentManager and ViewPager so that the live
 * fragment of a page can be found by position. getPageFragment rebuilds the tag that
 * FragmentPagerAdapter gives each page from the pager's view id and the position, then asks the
 * manager for it. The tag matches only while the item id equals the position, which is the default
 * getItemId.
 */
package util.android.support.v4.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Base class for {@link FragmentPagerAdapter}
 *
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private ViewPager viewPager;

    public BasePagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        setFragmentManager(fm);
        setViewPager(viewPager);
    }

    /**
     * Builds the tag under which a page fragment of the given pager is added.
     */
    private static String tagForPage(int viewPagerID, int index) {
        // For example, pager id 7 and index 2 give android:switcher:7:2.
        return "android:switcher:" + viewPagerID + ":" + index;
    }

    /**
     * Return the {@link Fragment} of the specified position.
     */
    public Fragment getPageFragment(int position) {
        // Returns null when the manager holds no fragment with that tag, for example for a page
        // that has not been created yet.
        FragmentManager fm = getFragmentManager();
        ViewPager pager = getViewPager();
        int id = pager.getId();
        String tag = tagForPage(id, position);

        return fm.findFragmentByTag(tag);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
