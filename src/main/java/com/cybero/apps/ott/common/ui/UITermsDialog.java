/*
 * Shows a full-screen terms-of-use dialog that holds the privacy and terms URLs given at
 * construction. onCreate inflates the layout, blocks dismissal by outside touches, underlines the
 * two link labels and wires three buttons. Accept dismisses the dialog and then forwards the click
 * to the optional accepted listener. The privacy and terms buttons open their URL through
 * launchURL.
 */
package com.cybero.apps.ott.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.app.BaseDialog;
import com.jalsator.intents.URLIntent;

public class UITermsDialog extends BaseDialog
{
	public UITermsDialog(Context p_context, String p_privacyURL, String p_termsURL)
	{
		super(p_context, android.R.style.Theme_Black_NoTitleBar);
		
		m_privacyURL = p_privacyURL;
		m_termsURL = p_termsURL;
	}
	
	protected String m_privacyURL;
	protected String m_termsURL;
	
	protected View m_uiAcceptBtn;
	protected TextView m_uiPrivacyBtn;
	protected TextView m_uiTermsBtn;

	/**
	 * Optional callback for the accept button. It stays null unless setAcceptedOnClickListener is
	 * called before the button is pressed.
	 */
	protected View.OnClickListener m_acceptedOnClickListener;
	
	public void setAcceptedOnClickListener(View.OnClickListener p_value)
	{
		m_acceptedOnClickListener = p_value;
	}

	protected void launchURL(String p_URL)
	{

		try
		{
			// When the launch succeeds, the dismiss listener is cleared before dismissing, so
			// leaving for the link does not fire it. Any Throwable from the launch is swallowed
			// and the dialog stays open.
			URLIntent.createAndStart(this.getContext(), p_URL);
			setOnDismissListener(null);
			dismiss();
		} catch (Throwable t) {}
	}
	 
	@Override
	public void onCreate(Bundle p_savedState)
	{
		super.onCreate(p_savedState);
		
		setContentView(R.layout.termsofuse);
		// Touches outside the dialog cannot close it, leaving accept or the back key as the way
		// out.
		setCanceledOnTouchOutside(false);
		
		m_uiAcceptBtn = findViewById(R.id.acceptBtn);
		m_uiAcceptBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The dialog is dismissed before the accepted listener runs, so the listener sees
				// it already closing.
				dismiss();
				
				if (m_acceptedOnClickListener != null)
				{
					m_acceptedOnClickListener.onClick(v);
				}
			}
		});
		
		m_uiPrivacyBtn = (TextView)findViewById(R.id.privacyBtn);
		// OR-ing in the underline flag keeps the existing paint flags and adds only the underline.
		m_uiPrivacyBtn.setPaintFlags(m_uiPrivacyBtn.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		m_uiPrivacyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				launchURL(m_privacyURL);
			}
		});
		m_uiTermsBtn = (TextView)findViewById(R.id.termsBtn);
		m_uiTermsBtn.setPaintFlags(m_uiTermsBtn.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		m_uiTermsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				launchURL(m_termsURL);
			}
		});
	}
}
