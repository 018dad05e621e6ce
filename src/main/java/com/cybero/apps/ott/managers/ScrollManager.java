/*
 * Finds the first ListView in a view tree and forwards that list's touch events to an
 * IScrollManagerListener, with reset() as a separate signal to the same listener. The search
 * checks the given view itself, then walks its children depth-first in index order. If no ListView
 * is found, nothing is attached. The listener field is read on each event, so it can be set or
 * replaced after findList.
 */
package com.cybero.apps.ott.managers;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ScrollManager
{
    // Protected Properties
    protected IScrollManagerListener m_scrollManagerListener;


    // Setter Methods
    public void setScrollManagerListener(IScrollManagerListener p_value) { m_scrollManagerListener = p_value; }


    // Public Methods
    public void findList(View p_view)
    {
        // Find list
        ListView uiList = internalFindList(p_view);

        // Validate
        if (uiList != null)
        {
            // Replaces any touch listener already set on the list.
            uiList.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View p_view, MotionEvent p_motionEvent)
                {
                    onScroll(p_motionEvent);

                    // Returning false leaves the event unconsumed, so the list still scrolls
                    // normally.
                    return false;
                }
            });
        }
    }


    public void reset()
    {
        if (m_scrollManagerListener != null)
        {
            m_scrollManagerListener.onReset();
        }
    }


    // Protected Methods
    protected ListView internalFindList(View p_view)
    {
        // Init
        ListView result = null;

        // A view that is neither a ListView nor a ViewGroup yields null.
        if (p_view instanceof ListView)
        {
            result = (ListView)p_view;
        }
        else if (p_view instanceof ViewGroup)
        {
            result = recursiveFindList((ViewGroup)p_view);
        }

        return result;
    }


    protected ListView recursiveFindList(ViewGroup p_viewGroup)
    {
        // Init
        ListView result = null;
        int childCount = p_viewGroup.getChildCount();

        // The first match in depth-first order wins. For example, if child 0 is a layout holding a
        // list and child 1 is itself a list, the nested list in child 0 is returned.
        for (int i = 0; i < childCount; i++)
        {
            // Init
            View child = p_viewGroup.getChildAt(i);

            // Check
            if (child instanceof ListView)
            {
                result = (ListView)child;

                break;
            }
            else if (child instanceof ViewGroup)
            {
                result = recursiveFindList((ViewGroup)child);

                if (result != null)
                {
                    break;
                }
            }
        }

        return result;
    }


    protected void onScroll(MotionEvent p_motionEvent)
    {
        if (m_scrollManagerListener != null)
        {
            m_scrollManagerListener.onScroll(p_motionEvent);
        }
    }


    // Interfaces
    public static interface IScrollManagerListener
    {
        public void onReset();
        public void onScroll(MotionEvent p_motionEvent);
    }
}
