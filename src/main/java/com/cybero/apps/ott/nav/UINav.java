/*
 * Horizontally scrolling navigation strip that builds one tab per fixed section and tracks which
 * tab is selected. Tapping a tab selects it, opens that section's route through the injected
 * Router with the stack cleared to its root, and sends an analytics event. setSection selects and
 * scrolls to a section without opening it. Tab position i in the strip matches m_sections[i],
 * because createItems adds tabs in array order and tags each with its index. The underline is
 * drawn by UINavItemsContainer, which scrollToTab updates.
 */
package com.cybero.apps.ott.nav;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.NavItemClickedTrack;
import com.cybero.apps.ott.constants.Section;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.routing.Router;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.utils.ResourcesUtil;
import com.google.inject.Inject;

public class UINav extends HorizontalScrollView {

    /**
     * Set by DependencyUtil.inject during init, which the constructor calls.
     */
    @Inject
    protected Router m_router;
    @Inject
    protected TrackingManager m_trackingMgr;

    protected Section[] m_sections;
    /**
     * -1 means no tab is selected.
     */
    protected int m_selectedIndex;
    protected Section m_selectedSection;
    protected UINavItem m_uiSelectedTab;
    protected UINavItemsContainer m_uiTabStrip;

    //**********************************************
    // INIT
    //**********************************************

    public UINav(Context context) {
        this(context, null);
    }

    public UINav(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UINav(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //**********************************************
    // PUBLIC
    //**********************************************

    public Section getSection() {
        return m_selectedSection;
    }

    /**
     * Sections absent from m_sections are ignored and the current selection stays. Unlike a tap,
     * this neither opens the route nor sends tracking.
     */
    public void setSection(Section p_value) {
        int index = findSection(p_value);
        if (index != -1) {
            setSelectedIndex(index);
            scrollToTab(index, 0);
        }
    }

    //**********************************************
    // PROTECTED - DEVELOPER
    //**********************************************

    protected int findSection(Section p_value) {
        // Compares by identity and returns -1 when the section is absent.
        for (int i=0; i < m_sections.length; i++) {
            if (m_sections[i] == p_value) {
                return i;
            }
        }
        return -1;
    }

    protected void setSelectedIndex(int p_value) {
        int tabStripChildCount = m_uiTabStrip.getChildCount();
        // Empty strip, out-of-range and repeat selections are ignored. Re-tapping the current tab
        // therefore still runs openSection and tracking in the click listener, but leaves the
        // selected state untouched.
        if (tabStripChildCount == 0 || p_value < 0 || p_value >= tabStripChildCount || p_value == m_selectedIndex)
            return;

        UINavItem selectedChild = (UINavItem)m_uiTabStrip.getChildAt(p_value);

        if (m_uiSelectedTab != null) {
            m_selectedIndex = -1;
            m_uiSelectedTab.setSelected(false);
        }

        // Relies on tab positions matching m_sections indices, which createItems sets up.
        m_selectedSection = m_sections[p_value];
        m_selectedIndex = p_value;
        m_uiSelectedTab = selectedChild;

        if (m_uiSelectedTab != null)
            m_uiSelectedTab.setSelected(true);
    }

    //**********************************************
    // PROTECTED
    //**********************************************

    protected void init() {
        Context ctx = getContext();

        //inject dependencies
        DependencyUtil.inject(ctx, this);

        //reset vars
        m_sections = new Section[] {
            Section.LATEST,
            Section.SHOWS,
            Section.STREAMS,
            Section.HISTORY,
            Section.SETTINGS
        };
        // No tab is selected until setSection or a tap.
        m_selectedIndex = -1;

        setHorizontalScrollBarEnabled(false);
        // Stretches the tab strip to the view's width when the tabs are narrower than the view.
        setFillViewport(true);

        m_uiTabStrip = new UINavItemsContainer(ctx);
        // The strip height comes from the same navbar dimension that NavAnimator uses as its slide
        // distance.
        addView(m_uiTabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ResourcesUtil.getDimenAsInt(R.dimen.main_navbar_height, ctx));
        createItems();
    }

    protected void createItems() {
        // One listener is shared by all tabs; it tells them apart by the index stored on each
        // item.
        View.OnClickListener listener = new TabClickListener();
        Context ctx = getContext();
        for (int i=0; i < m_sections.length; i++) {
            // The first tab uses a separate home layout, and every other tab shares the default
            // one.
            UINavItem view = new UINavItem(ctx, i==0 ? R.layout.nav_home_item : R.layout.nav_default_item);

            view.setIndex(i);
            view.setTitle(m_sections[i].label());
            view.setOnClickListener(listener);

            m_uiTabStrip.addView(view);
        }
    }

    protected void openSection() {
        Bundle params = new Bundle();
        // Asks the router to clear its stack to the root before opening the section.
        params.putBoolean("clearStackToRoot", true);
        m_router.open(m_selectedSection.route(), params);
    }

    protected void scrollToTab(int p_tabIndex, int p_positionOffset) {
        final int tabStripChildCount = m_uiTabStrip.getChildCount();
        if (tabStripChildCount == 0 || p_tabIndex < 0 || p_tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = m_uiTabStrip.getChildAt(p_tabIndex);
        if (selectedChild != null) {
            // Scrolls so the tab's left edge lines up with the view's left edge, shifted by
            // p_positionOffset pixels; setSection passes 0.
            int scrollAmountX = selectedChild.getLeft() + p_positionOffset;
            scrollTo(scrollAmountX, 0);
            // Moves the underline to this tab with no partial offset toward the next one.
            m_uiTabStrip.scrollTo(p_tabIndex, 0.0f);
        }
    }

    //**********************************************
    // INNER CLASSES
    //**********************************************

    protected class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast holds because createItems registers this listener only on UINavItem views.
            UINavItem navItem = (UINavItem)v;
            int index = navItem.getIndex();
            Section section = m_sections[index];

            // Selection must come first, since openSection reads m_selectedSection.
            setSelectedIndex(index);
            openSection();
            m_trackingMgr.track(new NavItemClickedTrack(section.analyticsLabel()));
        }
    }
}
