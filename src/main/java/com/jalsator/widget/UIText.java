/*
 * TextView whose typeface can be chosen by name, either from the fontFace XML attribute or in
 * code, with FontRegistry doing the lookup; it also has a helper that detaches it from its parent.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.text.FontRegistry;

public class UIText extends TextView
{
    // [Intefaces]

    // [Enums]

    // [Classes]

    // [Static Methods]

    // [Constructor]

    public UIText(Context p_context) 
    {
        this(p_context, null, 0);
    }

    public UIText(Context p_context, AttributeSet p_attrs) 
    {
        this(p_context, p_attrs, 0);
    }

    public UIText(Context p_context, AttributeSet p_attrs, int p_defStyle) 
    {
        super(p_context, p_attrs, p_defStyle);

        // An absent fontFace attribute gives null, which is still passed on to setTypeFace.
        TypedArray styledAttrs = p_context.obtainStyledAttributes(p_attrs, R.styleable.UIText, p_defStyle, 0);

        this.setTypeFace(styledAttrs.getString(R.styleable.UIText_fontFace));

        styledAttrs.recycle();
    }

    // [Properties]

    public void setTypeFace(String p_value)
    {
        // Skipped in the layout editor's preview, where isInEditMode is true.
        if (!this.isInEditMode())
        {
            Typeface typeFace = FontRegistry.get(this.getContext(), p_value);

            // If the registry returns no typeface for the name, the current typeface stays in
            // place.
            if (typeFace != null)
                this.setTypeface(typeFace);
        }
    }
    
    // [Methods]

    public UIText remove()
    {
        if (this.getParent() != null)
            ((ViewGroup)this.getParent()).removeView(this);

        // Returning this allows chained calls, such as removing the view and then passing it
        // straight to another parent.
        return this;
    }

    // [Helper Methods]

    // [Event Handlers]

    // [Data]
}
