/*
 * Supplies the two login pages to LoginTabsView's ViewPager. In adLoginMode position 0 is the
 * code-login panel and position 1 the password panel; otherwise the order is reversed.
 * instantiateItem records the chosen panel in firstPanel or secondPanel, which getCurrentPanel
 * reads, so each field stays null until the pager has created that page.
 */
package com.ld.sdk.account.ui.stackview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LoginPagerAdapter extends PagerAdapter {

    final LoginTabsView owner;

    public LoginPagerAdapter(LoginTabsView loginTabsView){
        owner = loginTabsView;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Blank fallback for positions other than 0 and 1, which the count of 2 never requests.
        View view = new View(owner.context);
        if (position == 0) {
            if (owner.adLoginMode) {
                owner.firstPanel = owner.phonePanel;
            } else {
                owner.firstPanel = owner.accountPanel;
            }
            view = owner.firstPanel.rootView;

        } else if (position == 1) {
            if (owner.adLoginMode) {
                owner.secondPanel = owner.accountPanel;
            } else {
                owner.secondPanel = owner.phonePanel;
            }
            view = owner.secondPanel.rootView;
        }

        // The panel's existing root view is added, so each panel object is reused every time the
        // pager recreates its page.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return 2;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

}
