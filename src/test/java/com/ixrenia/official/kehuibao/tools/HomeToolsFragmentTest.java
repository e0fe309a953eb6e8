/*
 * Robolectric test of the tools home page, signed out and then signed in. It checks which of the
 * login button and the info block shows, that the five tabs match five pager pages, and that the
 * pages return after the fragment is detached and attached again in its host.
 */
package com.ixrenia.official.kehuibao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeToolsFragmentTest {

    /**
     * Signed out, the tools home offers the login button, which opens the login screen; signed in it
     * shows the tools: five tabs over their pages, a tab opening its page, and the pages again after being switched
     * away and back in its host.
     */
    @Test
    public void showsTabsOrTheLoginButton() {
        // The token preference is emptied before hosting, and the page then shows only the login
        // button.
        CommUtils.savePreference("token", "");
        HomeToolsFragment home = ToolsTestSupport.host(new HomeToolsFragment());
        View login = home.requireView().findViewById(R.id.btn_hometoolsfrag_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, home.requireView().findViewById(R.id.ll_hometoolsfrag_info).getVisibility());
        login.performClick();
        // Clicking login must start LoginActivity from the host activity.
        ToolsTestSupport.started(home.requireActivity(), LoginActivity.class);

        // After sign-in a fresh fragment is hosted, because the first one was built in the
        // signed-out state.
        ToolsTestSupport.signedIn("13800001724", 0);
        HomeToolsFragment signedIn = ToolsTestSupport.host(new HomeToolsFragment());
        assertEquals(View.GONE, signedIn.requireView().findViewById(R.id.btn_hometoolsfrag_login).getVisibility());
        assertEquals(View.VISIBLE, signedIn.requireView().findViewById(R.id.ll_hometoolsfrag_info).getVisibility());
        ViewPager pager = signedIn.requireView().findViewById(R.id.vp_hometoolsfrag);
        assertEquals(5, pager.getAdapter().getCount());
        // The tab bar's first child holds one view per tab, five in all.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) signedIn.requireView().findViewById(R.id.tab_hometools)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        assertTrue(ToolsTestSupport.shows(tabs.getChildAt(2), "查询"));
        // Clicking tab index 2, labelled 查询, must move the pager to page 2, the company check
        // page.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof CompanyIdentifyFragment);

        // The view is laid out first so the pager has created its pages before the detach.
        ToolsTestSupport.layout(signedIn.requireView());
        // commitNow runs detach and attach at once. Attaching again recreates the view, so the
        // pager is looked up afresh.
        signedIn.getParentFragmentManager().beginTransaction().detach(signedIn).commitNow();
        signedIn.getParentFragmentManager().beginTransaction().attach(signedIn).commitNow();
        ViewPager again = signedIn.requireView().findViewById(R.id.vp_hometoolsfrag);
        ToolsTestSupport.layout(again);
        // After a fresh layout, all five pages are again children of the new pager.
        assertEquals(5, again.getChildCount());
    }
}
