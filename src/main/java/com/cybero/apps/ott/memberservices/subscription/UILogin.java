/*
 * Implements a login form view that validates an email and password and sends them to the account
 * manager. init inflates the layout, finds the child views and attaches one text watcher to both
 * fields, so every edit calls validate, which reports validity through the validation handler. The
 * submit button runs submit, which validates with messages, shows a loading overlay, reports
 * invalid while the request runs and calls doSubmit. The reply goes to onLoginRequestCompleted,
 * which calls the login listener, opens the terms dialog or shows an error. The button setters and
 * reset use views found in init, so they need init to have run first.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.common.ui.UITermsDialog;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.Actionable;
import com.jalsator.utils.AppUtil;
import com.jalsator.validators.EmailValidator;
import com.jalsator.validators.ValidationChangedHandler;
import com.jalsator.widget.UIComponent;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.listeners.ILoginListener;
import com.valdano.memberservices.services.params.LoginParams;
import com.valdano.memberservices.utils.ServiceExceptionUtil;

public class UILogin extends UIComponent implements IForm {
	/**
	 * Must be assigned before submit, because doSubmit calls login on it without a null check.
	 */
	public AccountManager accountManager;
    /**
     * Optional; when null, onAttachedToWindow skips page tracking.
     */
    public TrackingManager trackingManager;

	protected String m_privacyURL;
	protected String m_termsURL;

	protected Actionable m_termsCancelActionable;
	protected ILoginListener m_loginListener;
	protected UIMessage m_uiLoading;
	protected TextView m_uiEmailTxt;
	protected TextView m_uiErrorLabel;
	protected View m_uiForgotPasswordBtn;
	protected TextView m_uiPasswordTxt;
	protected View m_uiRegisterBtn;
	protected View m_uiSubmitBtn;
	/**
	 * Required, because validate calls it without a null check and validate runs on every text
	 * change, from hideErrorMessage and on the submit and terms paths.
	 */
	protected ValidationChangedHandler m_validationHandler;
	
	public UILogin(Context p_context) {
		super(p_context);
	}

	public UILogin(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UILogin(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setLoginListener(ILoginListener p_value) {
		m_loginListener = p_value;
	}

	public void setForgotPasswordClickedHandler(View.OnClickListener p_value) {
		m_uiForgotPasswordBtn.setOnClickListener(p_value);
	}
	
	public void setLinks(String p_privacyURL, String p_termsURL) {
		m_privacyURL = p_privacyURL;
		m_termsURL = p_termsURL;
	}
	
	public void setRegisterClickedHandler(View.OnClickListener p_value) {
		m_uiRegisterBtn.setOnClickListener(p_value);
	}

	public void setTermsCancelActionable(Actionable p_value) {
		m_termsCancelActionable = p_value;
	}
	
	public void setValidationHandler(ValidationChangedHandler p_value) {
		m_validationHandler = p_value;
	}

	/**
	 * Clearing both fields fires the text watcher, so reset also reports validity through the
	 * validation handler.
	 */
	public void reset() {
		m_uiLoading.remove();

		hideErrorMessage();
		
		m_uiEmailTxt.setText("");
		m_uiPasswordTxt.setText("");
		m_uiEmailTxt.clearFocus();
	}
	
	public void setSubmitEnabled(Boolean enabled) {
		m_uiSubmitBtn.setEnabled(enabled);
	}
	
	/**
	 * hideErrorMessage already reports the current validity; doValidation(true) then sets the
	 * visible message. The handler is told false so the submit button can be disabled while the
	 * request is in flight. The first attempt is sent without terms acceptance.
	 */
	public void submit() {
		this.closeKeyboard();
		this.hideErrorMessage();
		
		if (doValidation(true)) {
			showLoading();
			m_validationHandler.onValidationChanged(false);
			doSubmit(false);
		}
	}

	protected void closeKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		
		m_uiEmailTxt.clearFocus();
		m_uiPasswordTxt.clearFocus();
	}
	
	protected void init() {
		super.init();
		
		Context ctx = this.getContext();
		            
		// Only onTextChanged acts, so each character change revalidates quietly without showing
		// messages.
		TextWatcher textWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				UILogin.this.validate();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
		setContentView(R.layout.memberservices_login);
		
		m_uiEmailTxt = (TextView)findViewById(R.id.emailTxt);
		m_uiEmailTxt.addTextChangedListener(textWatcher);
		
		m_uiPasswordTxt = (TextView)findViewById(R.id.passwordTxt);
		m_uiPasswordTxt.addTextChangedListener(textWatcher);
		
		m_uiErrorLabel = (TextView)findViewById(R.id.errorLabel);
		m_uiForgotPasswordBtn = findViewById(R.id.forgotPassBtn);
		m_uiRegisterBtn = findViewById(R.id.registerBtn);
		m_uiSubmitBtn = findViewById(R.id.submitBtn);

		m_uiSubmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UILogin.this.submit();
			}
		});
		
		m_uiLoading = new UIMessage(ctx);
		
	}
	
	/**
	 * Both checks always run, and showErrorMessage replaces the label text. With an empty email
	 * and an empty password, the label ends up showing "Password cannot be blank."
	 */
	protected boolean doValidation(Boolean showErrorMessages) {
		Boolean validationSuccess = true;
		
		if (!EmailValidator.validate(m_uiEmailTxt.getText())) {
			validationSuccess = false;

			if (showErrorMessages) {
				showErrorMessage("Please enter a valid email address.");
			} 
		}
		
		// Only an exactly empty password fails; a password of spaces passes this check.
		if (m_uiPasswordTxt.getText().toString().equals("")) {
			validationSuccess = false;

			if (showErrorMessages) {
				showErrorMessage("Password cannot be blank.");
			}
		}
		
		return validationSuccess;
	}
	
	protected void doSubmit(boolean p_addTermsAcceptance) {
		// p_addTermsAcceptance is true only when the user accepts the terms dialog; the
		// credentials are read again from the fields at that moment.
		LoginParams loginParams = new LoginParams("", m_uiEmailTxt.getText().toString(), m_uiPasswordTxt.getText().toString(), p_addTermsAcceptance);
		accountManager.login(loginParams, new AsyncDataHandler() {
			public void onFinished() {
				// The handler passes itself, so the completion method can read its succeeded flag
				// and its data.
				UILogin.this.onLoginRequestCompleted(this);
			}
		});
	}

	/**
	 * Only the text is cleared; the label's visibility is left as it is.
	 */
	protected void hideErrorMessage() {
		m_uiErrorLabel.setText("");
		
		this.validate();
	}
	
	protected void hideLoading() {
		m_uiLoading.remove();
	}

	protected void showErrorMessage(String text) {
		m_uiErrorLabel.setVisibility(VISIBLE);
		m_uiErrorLabel.setText(text);
	}
	
	protected void showLoading() {
		m_uiLoading.showLoading();
		m_uiLoading.addTo(this);
	}

	/**
	 * Accepting the dialog resends the same credentials with terms acceptance. Cancelling runs the
	 * optional cancel action and then dismisses the dialog.
	 */
	protected void showTermsDialog() {
		final UITermsDialog termsDialog = new UITermsDialog(this.getContext(), m_privacyURL, m_termsURL);
		termsDialog.setAcceptedOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UILogin.this.showLoading();
				m_validationHandler.onValidationChanged(false);
				UILogin.this.doSubmit(true);
				
			}
		});
		
		termsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (m_termsCancelActionable != null) {
					m_termsCancelActionable.perform();
				}
				
				termsDialog.dismiss();
			}
		});
		
		termsDialog.show();
		
	}
	
	protected void validate() {
		m_validationHandler.onValidationChanged(doValidation(false));
	}
	
	@Override 
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

        if (trackingManager != null) {
            trackingManager.track(new PageViewedTrack("home", "", "sign in", false));
        }
	}
	
	/**
	 * The loading overlay is removed in both outcomes. The success path does not call validate, so
	 * the button stays in the disabled state reported at submit.
	 */
	protected void onLoginRequestCompleted(AsyncDataHandler p_handler) {
		this.hideLoading();
		
		if (p_handler.succeeded) {
			if (m_loginListener != null) {
				m_loginListener.onLoginSucceeded((User)p_handler.data);
			}
		} else {
			// A missing legal document opens the terms dialog instead of showing an error message.
			if (ServiceExceptionUtil.isOfType("missing.legalDocument", p_handler.data)) {
				this.showTermsDialog();
			} else {
                Resources res = getResources();

                // This generic text is the fallback. The invalid-credentials check comes first, so
                // the connection check only runs for other failures.
                String error = "Something went wrong.\nPlease check your connection and try again.";

                if (ServiceExceptionUtil.isOfType("invalidCredentials", p_handler.data)) {
					error = res.getString(R.string.memberservices_login_error_invalidcredentials);
                } else if (!AppUtil.hasInternetConnection(this.getContext())) {
                    error = res.getString(R.string.common_error_no_internet);
                }

                this.showErrorMessage(error);
			}

			// The fields still hold the submitted values, so this usually reports valid again and
			// lets the user retry.
			this.validate();
		}
	}
}
