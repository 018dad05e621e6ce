/*
 * Implements a status panel that switches one layout between error, loading, plain-message and
 * retry states. init inflates the layout and hides the button, progress indicator and subtext.
 * Each show method then sets button visibility, main text and the MessageType, and hides the
 * subtext. setMessageType shows the progress indicator only for LOADER. Overloads of showError,
 * showLoading and showRetry fill in defaults and delegate to the fullest version.
 */
package com.cybero.apps.ott.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIButton;
import com.jalsator.widget.UIComponent;

public class UIMessage extends UIComponent {

	public static enum MessageType {
		ERROR, GENERIC, LOADER
	}
	
    //-------------------------------------------------------------------------
	//
	//  Constructor
	//
	//-------------------------------------------------------------------------

	public UIMessage(Context p_context) {
		super(p_context);
	}

	public UIMessage(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UIMessage(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	//-------------------------------------------------------------------------
	//
	//  Fields
	//
	//-------------------------------------------------------------------------
	
	protected View m_uiBgrnd;
	protected UIButton m_uiButton;
	protected View m_uiProgressIndicator;
	/**
	 * Starts null, so the first setMessageType call with any type updates the progress indicator.
	 */
	protected MessageType m_messageType;
	protected TextView m_uiMainTextView;
	protected TextView m_uiSubTextView;
	
	//-------------------------------------------------------------------------
	//
	//  Methods
	//
	//-------------------------------------------------------------------------

	public void setBackgroundVisibility(boolean p_value) {
		m_uiBgrnd.setVisibility((p_value) ? View.VISIBLE : View.GONE);
	}
	
	public void setButtonClickedHandler(View.OnClickListener p_value) {
		m_uiButton.setOnClickListener(p_value);
	}

	public void setButtonText(String p_value) {
		m_uiButton.setText(p_value);
	}
	
	public void setButtonVisibility(boolean p_value) {
		m_uiButton.setVisibility((p_value) ? View.VISIBLE : View.GONE);
	}
	
	public void setMainText(String p_value) {
		m_uiMainTextView.setText(p_value);
		// Setting text also makes the main view visible again. This undoes the GONE applied by
		// showLoading(null) or showRetry.
		m_uiMainTextView.setVisibility(View.VISIBLE);
	}
	
	public void setMessageType(MessageType p_value) {
		// Repeating the same type is skipped. For example, two showError calls in a row touch the
		// indicator only once.
		if (p_value != m_messageType) {
			m_messageType = p_value;
			m_uiProgressIndicator.setVisibility((p_value==MessageType.LOADER) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.common_message);
		m_uiMainTextView = (TextView)findViewById(R.id.mainTxt);
		// The main text starts empty but is not hidden, unlike the button, indicator and subtext
		// below.
		m_uiMainTextView.setText("");
		m_uiBgrnd = findViewById(R.id.bgrnd);
		m_uiButton = (UIButton)findViewById(R.id.okBtn);
		m_uiButton.setVisibility(View.GONE);

		m_uiProgressIndicator = findViewById(R.id.progressIndicator);
		m_uiProgressIndicator.setVisibility(View.GONE);
		
		m_uiSubTextView = (TextView)findViewById(R.id.subTxt);
		m_uiSubTextView.setVisibility(View.GONE);
	}

	public void setSubText(String p_value) {
		m_uiSubTextView.setText(p_value);
	}
	
	public void setSubTextVisibility(boolean p_value) {
		m_uiSubTextView.setVisibility((p_value) ? View.VISIBLE : View.GONE);
	}
	
	public void showError() {
		showError("An error occurred.");
	}
	
	public void showError(String p_message) {
		showError(p_message, false);
	}
	
	public void showError(String p_message, boolean p_showButton) {
		showError(p_message, p_showButton, null, null);
	}
	
	public void showError(String p_message, boolean p_showButton, String p_buttonText, View.OnClickListener p_onClickListener) {
	    // A null button text or listener keeps whatever was set earlier, so a handler from a
	    // previous showError or showRetry stays attached.
	    if(p_buttonText != null) {
	        setButtonText(p_buttonText);
	    }
	    if(p_onClickListener != null) {
	        setButtonClickedHandler(p_onClickListener);
	    }
        // The button is shown or hidden by the flag whether or not new text or a new listener was
        // supplied.
        setButtonVisibility(p_showButton);
		setMainText(p_message);
		setMessageType(MessageType.ERROR);
		setSubTextVisibility(false);
	}
	
	public void showLoading() {
		showLoading(null);
	}
	
	public void showLoading(String p_value) {
		setButtonVisibility(false);
		if (p_value != null) {
			setMainText(p_value);
		} else {
			// Without text the main view is hidden, so no stale message from an earlier state
			// shows beside the loader.
			m_uiMainTextView.setVisibility(View.GONE);
		}
		setMessageType(MessageType.LOADER);
		setSubTextVisibility(false);
	}

	public void showMessage(String p_value) {
		setButtonVisibility(false);
		setMainText(p_value);
		setMessageType(MessageType.GENERIC);
		setSubTextVisibility(false);
	}

	public void showRetry() {
		showRetry("RETRY");
	}
	
	public void showRetry(String p_buttonTxt) {
		showRetry(p_buttonTxt, null);
	}
	
	public void showRetry(String p_buttonTxt, View.OnClickListener p_onClickListener) {
		// Unlike showError, the button text is applied even when null. The main text is hidden,
		// leaving the button as the visible prompt.
		setButtonText(p_buttonTxt);
		if (p_onClickListener != null) {
			setButtonClickedHandler(p_onClickListener);
		}
		m_uiMainTextView.setVisibility(View.GONE);
		setButtonVisibility(true);
		setMessageType(MessageType.ERROR);
		setSubTextVisibility(false);
	}
	
}
