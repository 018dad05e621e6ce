/*
 * ViewPager whose touch handling can be switched off. While m_enabled is false, it neither
 * intercepts nor consumes touches, so swiping cannot change the page.
 */
package com.jalsator.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UIViewPager extends ViewPager
{
    // [Intefaces]

    // [Enums]

    // [Classes]

    // [Static Methods]

    // [Constructor]

    public UIViewPager(Context p_context)
    {
        super(p_context, null);

        this.init();
    }

    public UIViewPager(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs);

        this.init();
    }

    // [Properties]

    public boolean getEnabled()
    {
        return m_enabled;
    }
    /**
     * Replaces View.setEnabled without calling it, so only touch paging is affected and the view's
     * own enabled state stays as it was.
     */
    public void setEnabled(boolean p_value)
    {
        m_enabled = p_value;
    }

    // [Methods]

    // [Helper Methods]

    protected void init()
    {
        // Touch paging is on by default.
        m_enabled = true;
    }

    // [Event Handlers]

    @Override
    public boolean onInterceptTouchEvent(MotionEvent p_event)
    {
        // Returning false lets child pages receive the touches instead.
        return m_enabled ? super.onInterceptTouchEvent(p_event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent p_event)
    {
        // When disabled, the touch is reported as not consumed.
        return m_enabled ? super.onTouchEvent(p_event) : false;
    }

    // [Data]

    protected boolean m_enabled;
}
