/*
 * Shows a web page inside a component that swaps between a status message and a WebView. setURL
 * puts the status view up in its loading state and starts the load. The inner WebViewClient
 * records errors in the shared m_failed flag. When the page finishes, it either shows an error
 * with a retry button or, after a short delay, replaces the status with the page. init must run
 * before setURL or abort, since it creates both child views and the client.
 */
package com.cybero.apps.ott.common.ui;

import android.app.AlertDialog;
import android.content.Context;

import android.content.Intent;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;

public class UIWebView extends UIComponent
{
	/* Properties */
	protected String m_URL;
	/**
	 * Set by onReceivedError during a load and read in onPageFinished; it also lets setURL reload
	 * the same URL after a failure.
	 */
	protected Boolean m_failed;
	protected WebView m_uiContent;
	protected UIMessage m_uiStatus;
	
	
	/* Initialization */
	public UIWebView(Context p_context)
	{
		super(p_context);
	}
	
	public UIWebView(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UIWebView(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	
	/* Required - Interface */
	public void setURL(String p_value)
	{
		// Reloads when p_value is not the same reference as m_URL or when the last load failed;
		// the failed case is what lets the retry button, which passes m_URL back in, load again.
		if (p_value != m_URL || m_failed)
		{
			/* Prep UI */
			m_failed = false;
			m_URL = p_value;
			m_uiStatus.showLoading();
			// The status view replaces whatever is shown, including a previously loaded page,
			// until onPageFinished swaps the content in.
			this.removeAllViews();
			this.addView(m_uiStatus);
			
			/* Load content */
			m_uiContent.loadUrl(p_value);
		}
	}
	
	
	/* Required - Methods */
	public void abort()
	{
		/* Stop loading */
		m_uiContent.stopLoading();
	}
	
	
	/* Required - UIObject */
	@Override
	protected void init()
	{
		super.init();
		
		/* Locals */
		Context ctx = this.getContext();
		
		/* Initialize properties */
		m_failed = false;
		m_uiContent = new WebView(ctx);
		m_uiContent.getSettings().setJavaScriptEnabled(true);
		// The inline client drives every status change: it flags errors, swaps the views when a
		// page finishes and decides how links are followed.
		m_uiContent.setWebViewClient(new InlineWebClient());
		
		m_uiStatus = new UIMessage(ctx);
		m_uiStatus.setButtonText("RETRY");
		m_uiStatus.setButtonClickedHandler(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Retry reuses the stored URL, and setURL accepts it because m_failed is true
				// after a failed load.
				setURL(m_URL);
			}
		});
	}
	
	
	/* Classes */
	private class InlineWebClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView p_view, String p_URL)
		{
			/* Update UI */
			if (m_failed)
			{
				// Relies on onReceivedError having set the flag before this finish callback for
				// the same load; the status view then switches from loading to an error with its
				// retry button.
				m_uiStatus.showError("error loading.", true);
			}
			else
			{
				/* Update UI */
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// Runs 750 ms after the finish callback, so the loading status stays up
						// briefly before the page appears.
						m_uiStatus.remove();
						
						// A view can have only one parent and addView throws if it already has
						// one, so the WebView is detached from wherever an earlier load placed it.
						if (m_uiContent.getParent() != null)
						{
							((ViewGroup)m_uiContent.getParent()).removeView(m_uiContent);
						}
						
						addView(m_uiContent);
					}
				}, 750);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// mailto links become an ACTION_SEND intent shown through a chooser, carrying the
			// recipient plus the subject and body only when the link has them.
			if (url.startsWith("mailto:"))
			{
				MailTo recipientUri = MailTo.parse(url);
				String recepient = recipientUri.getTo();
				String subject = recipientUri.getSubject();
				String body = recipientUri.getBody();

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recepient });

				if (subject != null)
				{
					intent.putExtra(Intent.EXTRA_SUBJECT,subject);
				}
				
				if (body != null)
				{
					intent.putExtra(Intent.EXTRA_TEXT,body);
				}
				
				getContext().startActivity(Intent.createChooser(intent, "Send Email"));
			}
			else
			{
				// Any other link loads in this same WebView; returning true below tells WebView
				// the URL has been handled here.
				view.loadUrl(url);
			}

			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			/* Set failed flag */
			m_failed = true;
		}
		
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
		{
			/* Locals */
			AlertDialog dialog;
			// Every certificate error cancels the load and only informs the user; the dialog's
			// cancel button has no listener, so pressing it just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			
			/* Stop loading the page with the invalid certificate */
			handler.cancel();
			
			/* Apply handlers */
			builder.setMessage(R.string.common_error_ssl_cert_invalid);
			builder.setNegativeButton("cancel", null);
			
			/* Display alert */
			dialog = builder.create();
			dialog.show();
		}
	}
}
