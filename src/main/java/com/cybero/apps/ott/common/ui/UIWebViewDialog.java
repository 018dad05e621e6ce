/*
 * Full-screen, title-less dialog that hosts a UIWebView inflated from a layout, together with a
 * close button. create builds the dialog and starts loading the given URL, and closing stops any
 * load in progress before dismissing.
 */
package com.cybero.apps.ott.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;

public class UIWebViewDialog extends Dialog
{
	/* Properties */
	protected View m_uiCloseBtn;
	protected TextView m_uiTitleTxt;
	protected UIWebView m_uiWebView;
	
	
	/* Initialization */
	public UIWebViewDialog(Context p_context)
	{
		super(p_context, android.R.style.Theme_Black_NoTitleBar);
		// init inflates the layout and looks up both views, so setURL can only be used once the
		// constructor has returned.
		this.init();
	}
	
	
	/* Interface */
	public static UIWebViewDialog create(Context p_context, String p_URL)
	{
		UIWebViewDialog dialog = new UIWebViewDialog(p_context);
		dialog.setURL(p_URL);
		return dialog;
	}
	
	public void setURL(String p_URL)
	{
		m_uiWebView.setURL(p_URL);
	}
	
	
	/* Methods */
	protected void init()
	{
		/* Setup view */
		this.setContentView(R.layout.common_webview_dialog);
		
		/* Setup close button */
		m_uiCloseBtn = this.findViewById(R.id.closeBtn);
		m_uiCloseBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				m_uiWebView.abort();
				// abort stops the page load first, so the web view does not keep loading after the
				// dialog is gone.
				dismiss();
			}
		});
		
		/* Setup web view */
		m_uiWebView = (UIWebView)this.findViewById(R.id.content);
	}
}
