/*
 * Pager adapter that always reports five pages.
 */
package com.cybero.apps.ott.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

public class SectionsAdapter extends FragmentStatePagerAdapter {

    protected Bundle m_showArgs;

    public SectionsAdapter(FragmentManager p_fragmentMgr)
    {
        super(p_fragmentMgr);
    }

    public int getCount() {
        return 5;
    }

    public Fragment getItem(int p_position)
    {
        return null;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so existing pages are dropped and rebuilt through getItem.
     */
    public int getItemPosition(Object p_object)
    {
        return PagerAdapter.POSITION_NONE;
    }
}
