/*
 * Confirmation form that signs in again using the email and password stored in the user cookie
 * when its submit button is tapped. The host sets a validation handler. The form calls it with
 * false while the request runs and with true when the request ends or the form is reset. The host
 * can also set a login listener, which receives the signed-in User. init inflates the layout,
 * wires the button to submit and prepares a loading message that submit attaches and onFinished
 * detaches.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.validators.ValidationChangedHandler;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.io.UserCookie;
import com.valdano.memberservices.listeners.ILoginListener;
import com.valdano.memberservices.services.LoginService;
import com.valdano.memberservices.services.params.LoginParams;

public class UIRegistrationConfirmation extends UIComponent implements IForm {

	@Inject public LoginService service;
	protected ILoginListener m_loginListener;
	protected TextView m_uiErrorTxt;
	protected UIMessage m_uiLoader;
	protected RelativeLayout m_uiSubmitBtn;
	protected ValidationChangedHandler m_validationHandler;
	
	public UIRegistrationConfirmation(Context p_context) {
		this(p_context, null, 0);
	}
	
	public UIRegistrationConfirmation(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	public UIRegistrationConfirmation(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setLoginListener(ILoginListener p_value) {
		m_loginListener = p_value;
	}
	
	public void setValidationHandler(ValidationChangedHandler p_value) {
		m_validationHandler = p_value;
	}
	
	@Override
	public void reset() {
		m_uiErrorTxt.setVisibility(GONE);
		m_uiLoader.remove();
		m_validationHandler.onValidationChanged(true);
	}
	
	@Override
	public void setSubmitEnabled(Boolean p_value) {
		
	}
	
	@Override
	public void submit() {
		// The credentials come from the locally stored user cookie, not from anything typed into
		// this form.
		UserCookie userCookie = new UserCookie(getContext());
		User user = userCookie.get();
		
		// Reporting invalid first lets the host turn submitting off while the request is pending.
		// onFinished reports valid again however the request ends.
		m_validationHandler.onValidationChanged(false);
		m_uiErrorTxt.setVisibility(GONE);
		m_uiLoader.addTo(this);
		
		LoginParams loginParams = new LoginParams("", user.email, user.password, false);
		service.send(loginParams, new AsyncDataHandler() {
			
			@Override
			public void onFinished() {
				m_uiLoader.remove();
				m_validationHandler.onValidationChanged(true);
				
				// On failure only the error text appears, and the form stays in place so the
				// button can be tapped again.
				if (succeeded) {
					if (m_loginListener != null) {
						m_loginListener.onLoginSucceeded((User)data);
					}
				} else {
					m_uiErrorTxt.setVisibility(VISIBLE);
				}
			}
		});
	}
	
	@Override
	protected void init() {
		super.init();
		
		setContentView(R.layout.memberservices_confirmregistration);
		
		m_uiErrorTxt = (TextView)findViewById(R.id.errorTxt);
		m_uiSubmitBtn = (RelativeLayout)findViewById(R.id.submitBtn);
		m_uiSubmitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();				
			}
		});
		
		// The loader is built and switched to its loading look once here. submit and onFinished
		// only add it to this view and remove it.
		m_uiLoader = new UIMessage(getContext());
		m_uiLoader.showLoading();
	}
}
