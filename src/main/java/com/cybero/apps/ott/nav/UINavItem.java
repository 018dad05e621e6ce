/*
 * One tab of the navigation strip: a view inflated from a layout chosen by the caller, holding a
 * title text and the tab's position, which click handlers read back.
 */
package com.cybero.apps.ott.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;

public class UINavItem extends UIComponent {

    /**
     * Position in the owning strip, as set by the creator.
     */
    protected int m_index;
    protected TextView m_uiTitleTxt;

    //**********************************************
    // INIT
    //**********************************************

    public UINavItem(Context p_context, int p_layout) {
        // Only this constructor calls createUI, so setTitle needs an item built through it.
        this(p_context, null, 0);
        createUI(p_layout);
    }

    public UINavItem(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs, 0);
    }

    public UINavItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    //**********************************************
    // PUBLIC
    //**********************************************

    public int getIndex() {
        return m_index;
    }

    public void setIndex(int p_value) {
        m_index = p_value;
    }

    public void setTitle(String p_value) {
        m_uiTitleTxt.setText( p_value );
    }

    //**********************************************
    // PROTECTED
    //**********************************************

    protected void createUI(int p_layout) {
        super.init();

        setContentView(p_layout);

        // The chosen layout must contain a view with id titleTxt for setTitle to work.
        m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
    }
}
