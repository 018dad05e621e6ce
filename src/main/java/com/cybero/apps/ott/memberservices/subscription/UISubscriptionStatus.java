/*
 * Shows a subscription status panel in one of two states: loading, with a progress indicator and
 * no buttons, or error, with a message, a Cancel button and an optional Yes/Retry button.
 * showLoading and showError set the shared state (loading flag, message, yes listener) and then
 * call setupItems to push that state into the views looked up in init. init must have run before
 * either show method, since setupItems and showError use the button and progress views without
 * null checks. Cancel clicks go to the CanceledListener, and Yes clicks go to whichever listener
 * the latest showError supplied.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.delegates.CanceledListener;
import com.jalsator.widget.UIComponent;

public class UISubscriptionStatus extends UIComponent {

    /**
     * Receives Cancel button clicks. It may stay null, in which case those clicks are ignored.
     */
    protected CanceledListener m_canceledListener;
    /**
     * True while the progress indicator is shown; setupItems reads it to choose which views are
     * visible.
     */
    protected boolean m_loading;
    /**
     * Kept even when the text view is not bound yet.
     */
    protected String m_message;
    protected View m_uiButtons;
    protected Button m_uiCancelBtn;
    protected TextView m_uiMessageTxt;
    protected View m_uiProgress;
    protected Button m_uiYesBtn;
    /**
     * Listener from the latest showError. Null hides the Yes button in setupItems, and the click
     * wrapper set in init forwards to whatever this holds at click time.
     */
    protected View.OnClickListener m_yesOnClickListener;

    public UISubscriptionStatus(Context p_context) {
        this(p_context, null, 0);
    }

    public UISubscriptionStatus(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs, 0);
    }

    public UISubscriptionStatus(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    //************************************
    // PUBLIC
    //************************************

    public void setCanceledListener(CanceledListener p_value) {
        m_canceledListener = p_value;
    }

    public boolean isLoadingState() {
        return m_loading;
    }

    /**
     * Switches to the error state. p_retry picks the retry labels for both buttons, otherwise the
     * yes/no labels are used. A null listener leaves only Cancel visible, and returning this
     * allows chained calls.
     */
    public UISubscriptionStatus showError(String p_message, boolean p_retry, View.OnClickListener p_yesOnClickListener) {
        Resources res = getResources();

        m_loading = false;
        m_yesOnClickListener = p_yesOnClickListener;
        m_uiYesBtn.setText( res.getString(p_retry ? R.string.subscription_status_retry_positive : R.string.subscription_status_yes_positive) );
        m_uiCancelBtn.setText( res.getString(p_retry ? R.string.subscription_status_retry_negative : R.string.subscription_status_yes_negative ) );

        setMessage(p_message);

        // Must run after m_loading and m_yesOnClickListener are set, since setupItems reads both.
        setupItems();

        return this;
    }

    public UISubscriptionStatus showLoading() {
        m_loading = true;
        // The loading state shows no message, so the text view is hidden.
        setMessage(null);

        setupItems();

        return this;
    }

    //************************************
    // PROTECTED
    //************************************

    protected void setMessage(String p_value) {
        // Null hides the text view rather than showing empty text, and the value is stored even if
        // the view is missing.
        m_message = p_value;
        if (m_uiMessageTxt != null) {
            if (p_value != null) {
                m_uiMessageTxt.setText(p_value);
                m_uiMessageTxt.setVisibility(View.VISIBLE);
            }
            else m_uiMessageTxt.setVisibility(View.GONE);
        }
    }

    protected void setupItems() {
        if (m_loading) {
            m_uiProgress.setVisibility(View.VISIBLE);
            m_uiButtons.setVisibility(View.GONE);
        }
        else {
            m_uiProgress.setVisibility(View.GONE);
            m_uiButtons.setVisibility(View.VISIBLE);
            // Whether Yes is offered is shown by visibility, not by the enabled state; Cancel
            // stays visible in every non-loading state.
            m_uiYesBtn.setVisibility(m_yesOnClickListener == null ? View.GONE : View.VISIBLE);
        }
    }

    //************************************
    // OVERRIDES
    //************************************

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.memberservices_subscriptionstate);
        m_uiButtons = findViewById(R.id.buttons);
        m_uiCancelBtn = (Button)findViewById(R.id.cancelBtn);
        // The field is read at click time, so setCanceledListener works whether it is called
        // before or after init.
        m_uiCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p_view) {
                if (m_canceledListener != null)
                    m_canceledListener.onCanceled();
            }
        });
        m_uiMessageTxt = (TextView)findViewById(R.id.messageTxt);
        m_uiProgress = findViewById(R.id.progressIndicator);
        m_uiYesBtn = (Button)findViewById(R.id.yesBtn);
        // This wraps the field instead of handing the caller's listener to the button, so
        // showError can swap listeners without touching the button.
        m_uiYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p_view) {
                if (m_yesOnClickListener != null)
                    m_yesOnClickListener.onClick(p_view);
            }
        });
    }
}
