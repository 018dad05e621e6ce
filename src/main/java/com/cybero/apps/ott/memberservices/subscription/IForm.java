package com.cybero.apps.ott.memberservices.subscription;

import android.view.ViewGroup;

import com.jalsator.widget.UIComponent;

/**
 * Shared Interface for all forms in the Member Services workflow.
 */
public interface IForm
{
    // Getter/Setter Methods
    public void setSubmitEnabled(Boolean isEnabled);

    // Public Methods
    public void addTo(ViewGroup p_parent);
    /**
     * remove() returns a UIComponent. Implementations define which one and what detaching
     * involves.
     */
    public UIComponent remove();
    public void reset();
    public void submit();
}
