/*
 * A toolbar view that inflates its layout in init() and exposes a back button, a cancel button and
 * a title label. setBackVisibility always shows exactly one of the two buttons. The setters use
 * views that init() stores, so they work only after init() has run. A null view there would throw
 * NullPointerException.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;

/**
 * Toolbar displayed as the top bar in the Member Services workflow.
 */
public class UIAuthToolbar extends UIComponent
{
    // Protected Properties
    protected View m_uiBackBtn;
    protected View m_uiCancelBtn;
    protected UIText m_uiToolbarLabel;


    // ------------------------------------------
    // Constructor
    // ------------------------------------------
    public UIAuthToolbar(Context p_context)
    {
        // Delegates to the three-argument constructor with no attributes and defStyle 0.
        this(p_context, null, 0);
    }


    public UIAuthToolbar(Context p_context, AttributeSet p_attrs)
    {
        this(p_context, p_attrs, 0);
    }


    public UIAuthToolbar(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }


    // ------------------------------------------
    // Public Methods
    // ------------------------------------------
    // Method - setBackClickedHandler
    public void setBackClickedHandler(View.OnClickListener p_value)
    {
        // Replaces any previous back handler. The cancel button keeps its own handler.
        m_uiBackBtn.setOnClickListener(p_value);
    }


    // Method - setBackVisibility
    public void setBackVisibility(boolean p_value)
    {
        if (p_value)
        {
            // True shows back and hides cancel, and false does the reverse, so the two buttons are
            // never both visible.
            m_uiBackBtn.setVisibility(View.VISIBLE);
            m_uiCancelBtn.setVisibility(View.GONE);
        }
        else
        {
            m_uiBackBtn.setVisibility(View.GONE);
            m_uiCancelBtn.setVisibility(View.VISIBLE);
        }
    }


    // Method - setCancelClickedHandler
    public void setCancelClickedHandler(View.OnClickListener p_value)
    {
        m_uiCancelBtn.setOnClickListener(p_value);
    }


    // Method - setTitle
    public void setTitle(String titleText)
    {
        m_uiToolbarLabel.setText(titleText);
    }


    // ------------------------------------------
    // Lifecycle Methods
    // ------------------------------------------
    // Method - init
    @Override
    protected void init()
    {
        // Super
        super.init();

        // Init layout
        setContentView(R.layout.memberservices_toolbar);

        // Store References
        m_uiBackBtn = findViewById(R.id.backBtn);
        m_uiCancelBtn = findViewById(R.id.cancelBtn);
        // The cast assumes the layout's toolbarLabel is a UIText.
        m_uiToolbarLabel = (UIText) findViewById(R.id.toolbarLabel);
    }
}
