/*
 * Hosts the main bottom-tab screen: a pager of five child pages linked to a TabLayout whose tabs
 * get custom icon-and-label views. onCreateView reads the arguments, builds the pager and adapter,
 * and only then styles the tabs. The tabs exist only once the adapter is set, and createViewPager
 * reads the flag field before the tab styling clears it. A tab listener keeps highlight colours,
 * the activity toolbar and the pager page in step with the selection. The pager is also published
 * in a public static field, and activity results are handed on to the cart page.
 */
package com.torrovo.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torrovo.Utils.CustomViewPager;
import com.torrovo.Utils.Utils;
import com.torrovo.luluandsky.MainActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.reals.fragment.RealsHomeFragment;
import com.torrovo.support.AppConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ViewPager_Fragment extends Fragment {
    /**
     * Root of the inflated layout, kept so onDestroyView can tell whether the static pager still
     * belongs to this instance.
     */
    View view;
    /**
     * Copied from the arguments in onCreateView; type selects how the first page is set up, and id
     * and title reach it only for the category or product types.
     */
    String title = "", id = "", type = "";
    private TabLayout tabLayout;
    /**
     * Static, so it always points at the pager of the most recently created view of any instance,
     * until that view is destroyed.
     */
    public static CustomViewPager viewPager;
    /**
     * When true, the pager opens on the profile page and the profile tab is highlighted instead of
     * home; it is cleared again once the tabs are styled.
     */
    boolean flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.view_pager_fragment, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Assigns the shared static pager, replacing any pager left by another instance's view.
        viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);

        // Link the tabs to the pager
        tabLayout.setupWithViewPager(viewPager);


        // getArguments() must be non-null, so the fragment has to be created through a newInstance
        // factory; a missing key yields a null string.
        title = getArguments().getString("title");
        id = getArguments().getString("id");
        type = getArguments().getString("type");

        // Only a true value is copied, so a false or absent argument leaves the field as it was.
        if (getArguments().getBoolean("flag")) {
            flag = getArguments().getBoolean("flag");
        }

        // Create Fragments and add the titles of the tabs to the Adapter.
        createViewPager(viewPager);

        // Must follow createViewPager: setting the adapter is what fills the tab layout with the
        // five tabs styled through getTabAt(0..4), and createViewPager reads flag before
        // createTabIcons clears it.
        createTabIcons();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the static pager only if it is still this view's pager, so destroying an older
        // instance does not wipe the pager of a newer one that reassigned it.
        if (view != null && viewPager == view.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }



    // newInstance constructor for creating fragment with arguments
    public static ViewPager_Fragment newInstance(String type, String id, String title) {
        ViewPager_Fragment f = new ViewPager_Fragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("id", id);
        b.putString("title", title);
        f.setArguments(b);
        return f;
    }


    /**
     * Same as the three-argument factory but also stores flag, so the screen opens on the profile
     * tab when it is true; it also resets the shared Utils.flag each time it builds a fragment.
     */
    public static ViewPager_Fragment newInstance(String type, String id, String title, boolean flag) {
        ViewPager_Fragment f = new ViewPager_Fragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("id", id);
        b.putString("title", title);
        b.putBoolean("flag", flag);
        Utils.flag = false;
        f.setArguments(b);
        return f;
    }


    /**
     * Inflates one custom_tab view per page and installs it on the matching tab; indices 0 to 4
     * must match the order pages are added in createViewPager, since with fewer than five tabs
     * getTabAt returns null here.
     */
    private void createTabIcons() {
        View tabOne = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tabOne_TextView = (TextView) tabOne.findViewById(R.id.tebtext);
        ImageView image = (ImageView) tabOne.findViewById(R.id.tabimage);

        View tabtwo = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tabOne_TextView2 = (TextView) tabtwo.findViewById(R.id.tebtext);
        ImageView image2 = (ImageView) tabtwo.findViewById(R.id.tabimage);

        View tabThree = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tabOne_TextView3 = (TextView) tabThree.findViewById(R.id.tebtext);
        ImageView image3 = (ImageView) tabThree.findViewById(R.id.tabimage);

        View tabFour = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tabOne_TextView4 = (TextView) tabFour.findViewById(R.id.tebtext);
        ImageView image4 = (ImageView) tabFour.findViewById(R.id.tabimage);

        View tabFive = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tabOne_TextView5 = (TextView) tabFive.findViewById(R.id.tebtext);
        ImageView image5 = (ImageView) tabFive.findViewById(R.id.tabimage);


        // Only home and profile get an initial tint: the starting page is drawn pink and the other
        // one gets the unselected colour that onTabUnselected also uses. For example, with flag
        // true, tab 3 is pink and tab 0 is unselected.
        if (flag) {
            tabOne_TextView.setText("HOME");
            tabOne_TextView.setGravity(Gravity.CENTER);
            image.setImageResource(R.drawable.tab_home);
            image.setColorFilter(getActivity().getResources().getColor(R.color.contact_us));
            tabOne_TextView.setTextColor(getResources().getColor(R.color.contact_us));
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabOne_TextView4.setText("PROFILE");
            tabOne_TextView4.setGravity(Gravity.CENTER);
            image4.setImageResource(R.drawable.tab_profile);
            image4.setColorFilter(getActivity().getResources().getColor(com.cyranor.scan.R.color.pink));
            tabOne_TextView4.setTextColor(getResources().getColor(com.cyranor.scan.R.color.pink));
            tabLayout.getTabAt(3).setCustomView(tabFour);
            // Reset after use so the field no longer forces the profile start.
            flag = false;
        } else {
            tabOne_TextView.setText("HOME");
            tabOne_TextView.setGravity(Gravity.CENTER);
            image.setImageResource(R.drawable.tab_home);
            image.setColorFilter(getActivity().getResources().getColor(com.cyranor.scan.R.color.pink));
            tabOne_TextView.setTextColor(getResources().getColor(com.cyranor.scan.R.color.pink));
            tabLayout.getTabAt(0).setCustomView(tabOne);

            tabOne_TextView4.setText("PROFILE");
            tabOne_TextView4.setGravity(Gravity.CENTER);
            image4.setImageResource(R.drawable.tab_profile);
            image4.setColorFilter(getActivity().getResources().getColor(R.color.contact_us));
            tabOne_TextView4.setTextColor(getResources().getColor(R.color.contact_us));
            tabLayout.getTabAt(3).setCustomView(tabFour);
        }

        // The remaining three tabs get no colour filter here; they take the selected or unselected
        // tint the first time the listener handles them.
        tabOne_TextView2.setText("CATEGORIES");
        tabOne_TextView2.setGravity(Gravity.CENTER);
        image2.setImageResource(R.drawable.tab_cat);
        tabLayout.getTabAt(1).setCustomView(tabtwo);

        tabOne_TextView3.setText("LULU VIDEO");
        tabOne_TextView3.setGravity(Gravity.CENTER);
        image3.setImageResource(R.drawable.ic_baseline_slow_motion_video_24);
        tabLayout.getTabAt(2).setCustomView(tabThree);

        tabOne_TextView5.setText("MY BAG");
        tabOne_TextView5.setGravity(Gravity.CENTER);
        image5.setImageResource(R.drawable.tab_bag);
        tabLayout.getTabAt(4).setCustomView(tabFive);


        // Selection drives both styling and paging: the new tab is tinted pink, the old one is
        // reset, and the pager moves to the tapped position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabOne = null;
                try {

                    tabOne = tab.getCustomView();
                    final int pos = tab.getPosition();
                    TextView tabOne_TextView = (TextView) tabOne.findViewById(R.id.tebtext);

                    ImageView image = (ImageView) tabOne.findViewById(R.id.tabimage);


                    // The video tab is shown without the toolbar
                    if (pos == 2) {
                        ((MainActivity) Objects.requireNonNull(getActivity())).hideToolBar();
                    } else {
                        ((MainActivity) Objects.requireNonNull(getActivity())).showToolBar();
                    }

                    tabOne_TextView.setTextColor(getResources().getColor(com.cyranor.scan.R.color.pink));
                    image.setColorFilter(getActivity().getResources().getColor(com.cyranor.scan.R.color.pink));
                    tabLayout.getTabAt(tab.getPosition()).setCustomView(tabOne);

                    // Uses the static pager field, so it moves this view's pager unless another
                    // instance has since created its own.
                    try {
                        viewPager.setCurrentItem(tab.getPosition());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabOne = tab.getCustomView();
                final int pos = tab.getPosition();
                TextView tabOne_TextView = (TextView) tabOne.findViewById(R.id.tebtext);
                ImageView image = (ImageView) tabOne.findViewById(R.id.tabimage);

                // Ends on the unselected colour, the same one used for the non-starting home or
                // profile tab, so deselected tabs match the initial styling.
                tabOne_TextView.setTextColor(getResources().getColor(com.cyranor.scan.R.color.colorPrimaryDark));
                tabOne_TextView.setTextColor(getResources().getColor(R.color.contact_us));
                image.setColorFilter(getActivity().getResources().getColor(R.color.contact_us));
                tabLayout.getTabAt(tab.getPosition()).setCustomView(tabOne);

            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Builds the five pages in tab order: home, categories, video, profile, cart. The adapter uses
     * getFragmentManager(), which is also where onActivityResult looks for the cart page.
     */
    private void createViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());

        // Only type category or product passes id and title on to the home page; any other value,
        // or null, gives it blank arguments. For example, type product with id 42 yields
        // HomeFragmentOne.newInstance("product", "42", "", title) wrapped in a HostFragment.
        if (type != null) {
            if (type.toString().equals("category") && type != null) {
                adapter.addFrag(HostFragment.newInstance(HomeFragmentOne.Companion.newInstance("category", id, "", title)), "Tab 1");
            } else if (type.toString().equals("product") && type != null) {
                adapter.addFrag(HostFragment.newInstance(HomeFragmentOne.Companion.newInstance("product", id, "", title)), "Tab 1");
            } else {
                adapter.addFrag(HostFragment.newInstance(HomeFragmentOne.Companion.newInstance("", "", "", "")), "Tab 1");
            }
        } else {
            adapter.addFrag(HostFragment.newInstance(HomeFragmentOne.Companion.newInstance("", "", "", "")), "Tab 1");
        }


        // These titles are what getPageTitle returns; the visible labels come from the custom
        // views set in createTabIcons.
        adapter.addFrag(Category_ListFragment.Companion.newInstance(), "Tab 2");
        adapter.addFrag(RealsHomeFragment.Companion.newInstance(), "Tab Video");
        adapter.addFrag(Profile_Fragment.Companion.newInstance(), "Tab 3");
        adapter.addFrag(AddToCart_Fragment.Companion.newInstance(), "Tab 4");
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        // Index 3 is the profile page, matching the tab highlighted when flag is true.
        if (flag) {
            viewPager.setCurrentItem(3);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward the Facebook login result to the cart fragment
        if (AppConstant.facebook) {
            try {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    List<Fragment> fragments = fm.getFragments();
                    if (fragments == null)
                        return;

                    // Every cart fragment found gets the result, and the shared flag is cleared
                    // before the first hand-off, so a later result is forwarded only if the flag
                    // is set again.
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i) != null && fragments.get(i) instanceof AddToCart_Fragment) {

                            AppConstant.facebook = false;
                            fragments.get(i).onActivityResult(requestCode, resultCode, data);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Keeps pages and titles in two parallel lists that addFrag extends together, so one position
     * indexes both. getItem returns the stored instance, and FragmentPagerAdapter calls it only
     * when the fragment manager holds no fragment for that position yet.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
