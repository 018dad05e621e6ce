/*
 * A registration form view that gathers name, username, email and password, checks them locally,
 * and submits them through AccountManager. init inflates the layout, binds the views and attaches
 * one shared TextWatcher, so every edit reruns silent validation and reports the result to
 * m_validationHandler. submit validates with errors shown, puts up a loading popup, then handles
 * the async result: on success it shows a message, may subscribe the user to the newsletter and
 * notifies the login listener; on a ServiceException it shows field errors; otherwise it shows a
 * connection message. setLinks fills the terms and opt-in labels with HTML anchors that open in a
 * web view dialog. init must run before anything else touches the views, and validate calls
 * m_validationHandler directly, so setValidationHandler must be called before the user can edit or
 * tap the ToS button.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.common.ui.UIWebViewDialog;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.text.method.CustomLinkMovementMethod;
import com.jalsator.utils.AppUtil;
import com.jalsator.validators.CharacterValidator;
import com.jalsator.validators.EmailValidator;
import com.jalsator.validators.ValidationChangedHandler;
import com.jalsator.widget.UIButton;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.NewsletterSubscriptionManager;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.listeners.ILoginListener;
import com.valdano.memberservices.services.params.RegisterUserParams;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;

import java.util.ArrayList;
import java.util.Calendar;

public class UIRegister extends UIComponent implements IForm
{
	public NewsletterSubscriptionManager		    newsletterMgr;

	/**
	 * Optional; onAttachedToWindow records a page view only when this is non-null.
	 */
	public TrackingManager trackingManager;

	/**
	 * Must be assigned by the owner before submit, which calls register on it and, after success,
	 * getUser.
	 */
	public AccountManager						    accountManager;


	protected Calendar								m_lastSelectedDate = null;

	protected TextView								m_uiFirstNameTxt;
	protected TextView							    m_uiFirstNameErrorTxt;
	protected TextView								m_uiLastNameTxt;
	protected TextView							    m_uiLastNameErrorTxt;
	protected TextView								m_uiUserNameTxt;
	protected TextView								m_uiEmailTxt;
	protected TextView								m_uiPasswordTxt;
	protected TextView								m_uiPasswordConfirmTxt;

	protected TextView								m_uiUserNameErrorText;
	protected TextView								m_uiEmailErrorText;
	protected TextView								m_uiPasswordErrorText;
	protected TextView								m_uiPasswordConfirmErrorTxt;
	/**
	 * The submit control is a plain RelativeLayout; setSubmitEnabled only changes its enabled
	 * state, and its click listener from init calls submit.
	 */
	protected RelativeLayout						m_uiSubmitBtn;

	protected UIText                                m_uiEmailOptInTxt;
	protected UIButton								m_uiEmailOptInBtn;
	protected UIButton                              m_uiTosBtn;
	protected UIText                                m_uiTosText;
	protected View                                  m_uiTosError;

	/**
	 * One popup instance is reused for the loading spinner, result messages and the invalid-fields
	 * summary; each show path calls addTo and each hide path calls remove.
	 */
	protected UIMessage								m_uiMessagePopup;

	/**
	 * Optional; when set, it receives the registered User after a successful registration.
	 */
	protected ILoginListener						m_loginListener;
	/**
	 * Receives the form's validity after every silent validation, and receives false while a
	 * submit request is in flight.
	 */
	protected ValidationChangedHandler				m_validationHandler;

	/**
	 * Set to false by init and true by each submit call.
	 */
	protected boolean								m_hasAttemptedSubmit;


	/**
	 * Injected manager that subscribes the newly registered user when the opt-in button is
	 * selected at the time registration succeeds.
	 */
	@Inject
	protected NewsletterSubscriptionManager         m_newsletterMgr;


	public UIRegister(Context p_context)
	{
		super(p_context);
	}

	public UIRegister(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	/**
	 * Passes default style 0 to the three-argument constructor.
	 */
	public UIRegister(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	// region GETTERS / SETTERS
	public void setLoginListener(ILoginListener p_value)
	{
		m_loginListener = p_value;
	}
	public void setValidationHandler(ValidationChangedHandler p_value)
	{
		m_validationHandler = p_value;
	}

	/**
	 * Each null URL leaves its label as plain resource text without an anchor; the contact URL
	 * affects only the email opt-in text, while the privacy URL is used in all three texts.
	 */
	public void setLinks(String p_contactURL, String p_faqURL, String p_privacyPolicyURL, String p_termsURL)
	{
		drawDisclaimerLinks(p_faqURL, p_privacyPolicyURL, p_termsURL);
		drawTermsLinks(p_privacyPolicyURL, p_termsURL);
		drawUnsubscribeLinks(p_contactURL, p_privacyPolicyURL);
	}

	/**
	 * p_value must not be null, because it is unboxed to a primitive boolean for setEnabled.
	 */
	@Override
	public void setSubmitEnabled(Boolean p_value)
	{
		m_uiSubmitBtn.setEnabled(p_value);
	}
	// endregion

	// region DATA METHODS
	public RegisterUserParams getData()
	{
		// Builds the request from the current field texts; the confirmation field is not part of
		// the params, so validators read it straight from its view.
		RegisterUserParams data = new RegisterUserParams();
		data.firstName = m_uiFirstNameTxt.getText().toString();
		data.lastName = m_uiLastNameTxt.getText().toString();
		data.username = m_uiUserNameTxt.getText().toString();
		data.emailAddress = m_uiEmailTxt.getText().toString();
		data.password = m_uiPasswordTxt.getText().toString();


		return data;
	}
	// endregion

	// region UI METHODS
	@Override
	public void reset()
	{
		// Removes any popup, then empties all six fields and hides the errors; submit is left
		// disabled until the owner enables it again.
		m_uiMessagePopup.remove();

		m_uiFirstNameTxt.setText("");
		m_uiLastNameTxt.setText("");
		m_uiUserNameTxt.setText("");
		m_uiEmailTxt.setText("");
		m_uiPasswordTxt.setText("");
		m_uiPasswordConfirmTxt.setText("");
		m_uiFirstNameTxt.clearFocus();
		hideErrorFields();

		setSubmitEnabled(false);
	}

	/**
	 * Validates first with errors shown; the request result arrives in the AsyncDataHandler, which
	 * removes the loading popup and hides field errors before branching on success,
	 * ServiceException, or any other failure.
	 */
	@Override
	public void submit()
	{
		// Clearing focus first matters: the validators show an error for a focused, non-empty
		// field, so once focus is gone only the forced flag decides which errors appear.
		closeKeyboard();

		m_hasAttemptedSubmit = true;

		// On failure, doValidation has already shown the invalid-fields popup, so nothing more
		// happens here.
		if (doValidation(true))
		{
			showLoading();

			// Reports the form invalid while the request runs; the real state is reported again
			// when the result popup is dismissed, because hidePopupMessage calls validate.
			m_validationHandler.onValidationChanged(false);

			RegisterUserParams registerParams = getData();

			accountManager.register(registerParams, new AsyncDataHandler()
			{
				@Override
				public void onFinished()
				{
					super.onFinished();
					hideLoading();
					hideErrorFields();

					// succeeded and data are fields of AsyncDataHandler, read after
					// super.onFinished has run.
					if (succeeded)
					{
						showPopupMessage("Account created", "Account successfully created.");
						// The opt-in flag is the button's selected state, toggled by its click
						// listener in init.
						if(m_uiEmailOptInBtn.isSelected())
						{
							m_newsletterMgr.subscribe(accountManager.getUser());
						}

						if (m_loginListener != null)
						{
							// On success, data is cast to User, so the register call must deliver
							// a User as its result.
							m_loginListener.onLoginSucceeded((User)data);
						}

					}
					else if (data instanceof ServiceException)
					{
						// FIELD ERRORS
						ServiceException ex = (ServiceException)data;
						ArrayList<ServiceError> errors = ex.getErrors();

						// Silent revalidation runs first so that the locally derived error views
						// are refreshed before the server's username and email errors are written.
						// Done in the other order, validateUserName and validateEmail would hide
						// the server errors again.
						validate();

						// Field names are compared case-insensitively; errors for any other field
						// are not shown.
						for (ServiceError error : errors)
						{
							//check for user and mail errors specifically
							if(error.field.equalsIgnoreCase("username"))
							{
								m_uiUserNameErrorText.setText("Taken");
								m_uiUserNameErrorText.setVisibility(View.VISIBLE);
							}

							// An error value of "duplicate" in any letter case reads "Already
							// Exists"; every other email error reads "Invalid".
							if(error.field.equalsIgnoreCase("emailAddress"))
							{
								//currently don't have a good way to check for invalid email.
								// added a simple if to prevent some "bad format" or "invalid" field errors.
								m_uiEmailErrorText.setText(error.error.equalsIgnoreCase("duplicate") ? "Already Exists"
										: "Invalid");
								m_uiEmailErrorText.setVisibility(View.VISIBLE);
							}
						}
					}
					else
					{
						// Used when the result is neither a success nor a ServiceException: with a
						// connection the generic retry text is shown, without one the no-internet
						// resource string.
						String message = AppUtil.hasInternetConnection(getContext())
						? "Something went wrong.\nPlease check your connection and try again."
						: getResources().getString(R.string.common_error_no_internet);
						showPopupMessage(message,"");
					}
				}
			});
		}
	}
	// endregion

	// region PROTECTED INTERFACE
	protected void drawDisclaimerLinks(String p_faqURL, String p_privacyPolicyURL, String p_termsURL)
	{
		// Each label defaults to its plain resource string; when its URL is given, it is wrapped
		// in a white, underlined anchor meant for the ${TERMS}, ${PRIVACY} or ${FAQ} placeholder.
		Resources res = getResources();

		String text = res.getString(R.string.memberservices_disclaimer);

		String termsText = res.getString(R.string.memberservices_disclaimer_terms);
		String privacyText = res.getString(R.string.memberservices_disclaimer_privacy);
		String faqText = res.getString(R.string.memberservices_disclaimer_faq);

		if (p_termsURL != null)
		{
			termsText = "<font color=\"#ffffff\"><u><a href=\"" + p_termsURL + "\">" + res.getString(R.string.memberservices_disclaimer_terms) + "</a></u></font>";
		}

		if (p_privacyPolicyURL != null)
		{
			privacyText = "<font color=\"#ffffff\"><u><a href=\"" + p_privacyPolicyURL + "\">" + res.getString(R.string.memberservices_disclaimer_privacy) + "</a></u></font>";
		}

		if (p_faqURL != null)
		{
			faqText = "<font color=\"#ffffff\"><u><a href=\"" + p_faqURL + "\">" + res.getString(R.string.memberservices_disclaimer_faq) + "</a></u></font>";
		}

		text.replace("${TERMS}", termsText).replace("${PRIVACY}", privacyText).replace("${FAQ}", faqText);
	}

	/**
	 * Replaces the ${TOS} and ${PRIVACY} placeholders in the terms template and renders the result
	 * as HTML in m_uiTosText, which must already be bound by init.
	 */
	protected void drawTermsLinks(String p_privacyPolicyURL, String p_termsURL)
	{
		Resources res = getResources();

		String text = res.getString(R.string.memberservices_tosText);

		String termsText = res.getString(R.string.memberservices_disclaimer_terms);
		String privacyText = res.getString(R.string.memberservices_disclaimer_privacy);

		if (p_termsURL != null)
		{
			termsText = "<font color=\"#ffffff\"><u><a href=\"" + p_termsURL + "\">" + res.getString(R.string.memberservices_disclaimer_terms) + "</a></u></font>";
		}

		if (p_privacyPolicyURL != null)
		{
			privacyText = "<font color=\"#ffffff\"><u><a href=\"" + p_privacyPolicyURL + "\">" + res.getString(R.string.memberservices_disclaimer_privacy) + "</a></u></font>";
		}

		// String.replace substitutes every occurrence. For example, "Accept ${TOS}" with a terms
		// URL becomes "Accept <font color=...><u><a href=URL>label</a></u></font>"; with a null
		// URL it becomes "Accept label".
		text = text.replace("${TOS}", termsText).replace("${PRIVACY}", privacyText);

		m_uiTosText.setText(Html.fromHtml(text));
		// Adds 10 pixels of extra spacing between lines, with a multiplier of 1, so the underlined
		// links do not crowd the next line.
		m_uiTosText.setLineSpacing(10, 1);
	}

	/**
	 * Follows the same pattern as drawTermsLinks, for the ${CONTACT} and ${PRIVACY} placeholders
	 * in the email opt-in text.
	 */
	protected void drawUnsubscribeLinks(String p_contactURL, String p_privacyPolicyURL)
	{
		Resources res = getResources();

		String text = res.getString(R.string.memberservices_emailOptInText_0);

		String contactUrlText = res.getString(R.string.memberservices_emailOptIn_contactus);
		String privacyUrlText = res.getString(R.string.memberservices_disclaimer_privacy);

		if (p_contactURL != null)
		{
			contactUrlText = "<font color=\"#ffffff\"><u><a href=\"" + p_contactURL + "\">" + res.getString(R.string.memberservices_emailOptIn_contactus) + "</a></u></font>";
		}

		if (p_privacyPolicyURL != null)
		{
			privacyUrlText = "<font color=\"#ffffff\"><u><a href=\"" + p_privacyPolicyURL + "\">" + res.getString(R.string.memberservices_disclaimer_privacy) + "</a></u></font>";
		}

		text = text.replace("${CONTACT}", contactUrlText).replace("${PRIVACY}", privacyUrlText);

		m_uiEmailOptInTxt.setText(Html.fromHtml(text));
		m_uiEmailOptInTxt.setLineSpacing(10, 1);
	}

	/**
	 * Every other method dereferences the views bound here, so this must complete before reset,
	 * submit, setLinks or any validator is called.
	 */
	@Override
	protected void init()
	{
		super.init();

		Context ctx = getContext();

		setContentView(R.layout.memberservices_register);

		m_hasAttemptedSubmit = false;

		// Data Changed Validation Watcher
		TextWatcher textWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
				validate();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
			}
		};

		m_uiFirstNameTxt = (TextView)findViewById(R.id.firstNameTxt);
		m_uiFirstNameErrorTxt = (TextView)findViewById(R.id.firstNameErrorTxt);
		m_uiLastNameTxt = (TextView)findViewById(R.id.lastNameTxt);
		m_uiLastNameErrorTxt = (TextView)findViewById(R.id.lastNameErrorTxt);
		m_uiUserNameTxt = (TextView)findViewById(R.id.userNameTxt);
		m_uiEmailTxt = (TextView)findViewById(R.id.emailTxt);
		m_uiPasswordTxt = (TextView)findViewById(R.id.passwordTxt);
		m_uiPasswordConfirmTxt = (TextView)findViewById(R.id.passwordConfirmTxt);

		m_uiUserNameErrorText = (UIText)findViewById(R.id.userNameErrorText);
		m_uiEmailErrorText = (UIText)findViewById(R.id.emailErrorText);
		m_uiPasswordErrorText = (UIText)findViewById(R.id.passwordErrorText);
		m_uiEmailOptInTxt = (UIText)findViewById(R.id.emailOptInText);
		m_uiPasswordConfirmErrorTxt = (UIText)findViewById(R.id.confirmPasswordErrorText);


		m_uiSubmitBtn = (RelativeLayout)findViewById(R.id.submitBtn);
		m_uiEmailOptInBtn = (UIButton)findViewById(R.id.emailOptInBtn);

		m_uiTosBtn = (UIButton) findViewById(R.id.tosBtn);
		m_uiTosText = (UIText) findViewById(R.id.tosTxt);
		m_uiTosError = findViewById(R.id.tosError);

		// The selected state is the newsletter opt-in flag that submit reads after a successful
		// registration.
		m_uiEmailOptInBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p_view)
			{
				// 1. Get Button Object
				UIButton btn = (UIButton)p_view;

				// 2. Toggle Selection
				btn.setSelected(!btn.isSelected());
			}
		});

		// Each tap flips ToS acceptance, hides the ToS error right away and revalidates, so the
		// owner learns at once whether the form is now valid. When the box is unchecked,
		// validateTos shows the error again.
		m_uiTosBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p_view)
			{
				// 1. Get Button Object
				UIButton btn = (UIButton)p_view;

				m_uiTosError.setVisibility(View.INVISIBLE);

				// 2. Toggle Selection
				btn.setSelected(!btn.isSelected());

				validate();
			}
		});

		m_uiSubmitBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p_view)
			{
				submit();
			}
		});

		// Errors start hidden, and the watchers are attached afterwards, so nothing is validated
		// until the user edits a field.
		hideErrorFields();

		m_uiFirstNameTxt.addTextChangedListener(textWatcher);
		m_uiLastNameTxt.addTextChangedListener(textWatcher);
		m_uiUserNameTxt.addTextChangedListener(textWatcher);
		m_uiEmailTxt.addTextChangedListener(textWatcher);
		m_uiPasswordTxt.addTextChangedListener(textWatcher);
		m_uiPasswordConfirmTxt.addTextChangedListener(textWatcher);

		// Links rendered by Html.fromHtml in the opt-in and terms texts open their URL in a
		// UIWebViewDialog through this movement method.
		m_uiEmailOptInTxt.setMovementMethod(new CustomLinkMovementMethod(new CustomLinkMovementMethod.URLHandler()
		{
			@Override
			public void onURLClicked(String p_URL)
			{
				UIWebViewDialog.create(getContext(), p_URL).show();
			}
		}));

		m_uiTosText.setMovementMethod(new CustomLinkMovementMethod(new CustomLinkMovementMethod.URLHandler()
		{
			@Override
			public void onURLClicked(String p_URL)
			{
				UIWebViewDialog.create(getContext(), p_URL).show();
			}
		}));

		// The popup's button dismisses it through hidePopupMessage, which also revalidates.
		m_uiMessagePopup = new UIMessage(ctx);
		m_uiMessagePopup.setButtonClickedHandler(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hidePopupMessage();
			}
		});
	}

	/**
	 * Hides the soft keyboard for this view's window and clears focus from every input, so the
	 * focus-based error rules in the validators stop applying.
	 */
	protected void closeKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);

		m_uiFirstNameTxt.clearFocus();
		m_uiLastNameTxt.clearFocus();
		m_uiUserNameTxt.clearFocus();
		m_uiEmailTxt.clearFocus();
		m_uiPasswordTxt.clearFocus();
		m_uiPasswordConfirmTxt.clearFocus();
	}

	/**
	 * Runs all seven validators without short-circuiting, so each field's error view is updated
	 * even after an earlier check fails. The confirmation check runs before the password check.
	 * Returns true only if every check passes; when p_showErrorMessages is true and a check fails,
	 * it also shows the invalid-fields popup.
	 */
	protected boolean doValidation(Boolean p_showErrorMessages)
	{
		Boolean validationSuccess = true;

		RegisterUserParams data = getData();

		if (!validateFirstName(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validateLastName(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validateUserName(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validateEmail(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validateConfirmationPassword(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validatePassword(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validateTos(data, p_showErrorMessages))
		{
			validationSuccess = false;
		}

		if (!validationSuccess && p_showErrorMessages)
		{
			showPopupMessage(getContext().getResources().getString(R.string.memberservices_invalidFields), getContext()
			.getResources().getString(R.string.memberservices_invalidSubmission));
		}

		return validationSuccess;
	}

	/**
	 * Text errors use GONE and so release their space; the ToS error uses INVISIBLE and keeps its
	 * space in the layout.
	 */
	protected void hideErrorFields()
	{
		m_uiEmailErrorText.setVisibility(View.GONE);
		m_uiFirstNameErrorTxt.setVisibility(View.GONE);
		m_uiLastNameErrorTxt.setVisibility(View.GONE);
		m_uiPasswordErrorText.setVisibility(View.GONE);
		m_uiUserNameErrorText.setVisibility(View.GONE);
		m_uiTosError.setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses the same remove as the message popup, so it clears whatever the shared popup is
	 * showing.
	 */
	protected void hideLoading()
	{
		m_uiMessagePopup.remove();
	}

	/**
	 * Dismissing a message revalidates silently, giving the handler the real validity again after
	 * submit reported false.
	 */
	protected void hidePopupMessage()
	{
		m_uiMessagePopup.remove();
		validate();
	}

	/**
	 * Switches the shared popup to loading mode and adds it to this view; hideLoading removes it.
	 */
	protected void showLoading()
	{
		m_uiMessagePopup.showLoading();
		m_uiMessagePopup.addTo(this);
	}

	/**
	 * Puts the shared popup into generic mode with both texts and the dismiss button visible; the
	 * sub-text line stays visible even when p_subText is empty.
	 */
	protected void showPopupMessage(String p_mainText, String p_subText)
	{
		m_uiMessagePopup.setMessageType(UIMessage.MessageType.GENERIC);
		m_uiMessagePopup.setMainText(p_mainText);
		m_uiMessagePopup.setSubText(p_subText);
		m_uiMessagePopup.setSubTextVisibility(true);
		m_uiMessagePopup.setButtonVisibility(true);
		m_uiMessagePopup.addTo(this);
	}

	/**
	 * Silent validation: it shows no popup, but it still updates error views for focused,
	 * non-empty fields and the ToS error.
	 */
	protected void validate()
	{
		Boolean isValid = doValidation(false);

		m_validationHandler.onValidationChanged(isValid);
	}

	/**
	 * Valid only when the confirmation equals the password exactly, so two empty fields count as a
	 * match. On a mismatch, the error is shown when forced or while the confirmation field is
	 * focused and non-empty; an empty confirmation hides it; any other mismatch leaves the view
	 * unchanged. For example, password "abc12345" with "abc" typed into the focused confirmation
	 * field shows the error.
	 */
	protected boolean validateConfirmationPassword(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = false;
		String confirm = m_uiPasswordConfirmTxt.getText().toString();

		if (!p_params.password.equals(confirm))
		{
			if ((m_uiPasswordConfirmTxt.isFocused() && confirm.length() > 0) || p_showError)
			{
				m_uiPasswordConfirmErrorTxt.setVisibility(View.VISIBLE);
			}
			else if (confirm.length() == 0)
			{
				m_uiPasswordConfirmErrorTxt.setVisibility(View.GONE);
			}

		}
		else
		{
			m_uiPasswordConfirmErrorTxt.setVisibility(View.GONE);
			valid = true;
		}

		return valid;
	}

	/**
	 * Follows the same visibility rules as the confirmation check: the error text is reset to the
	 * invalid string before it is shown, so a server "Already Exists" message is replaced once a
	 * focused, non-empty email fails locally.
	 */
	protected boolean validateEmail(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = false;

		if (EmailValidator.validate(p_params.emailAddress))
		{
			m_uiEmailErrorText.setVisibility(View.GONE);
			valid = true;
		}
		else
		{
			if ((m_uiEmailTxt.isFocused() && p_params.emailAddress.length() > 0) || p_showError)
			{
				m_uiEmailErrorText.setText(getContext().getResources().getString(R.string.memberservices_invalid));
				m_uiEmailErrorText.setVisibility(View.VISIBLE);
			}
			else if (p_params.emailAddress.length() == 0)
			{
				m_uiEmailErrorText.setVisibility(View.GONE);
			}
		}

		return valid;
	}

	/**
	 * Only an exactly empty string fails, so a name of only spaces passes. The error appears only
	 * when forced; valid input hides it, and an empty, unforced field leaves it as it was.
	 */
	protected boolean validateFirstName(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = false;

		if (p_params.firstName.equals(""))
		{
			if (p_showError)
			{
				m_uiFirstNameErrorTxt.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			m_uiFirstNameErrorTxt.setVisibility(View.GONE);
			valid = true;
		}

		return valid;
	}

	/**
	 * Uses the same empty-string rule and error visibility as validateFirstName.
	 */
	protected boolean validateLastName(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = false;

		if (p_params.lastName.equals(""))
		{
			if (p_showError)
			{
				m_uiLastNameErrorTxt.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			m_uiLastNameErrorTxt.setVisibility(View.GONE);
			valid = true;
		}

		return valid;
	}

	/**
	 * Requires at least 8 characters, at least one digit and at least one letter (via
	 * Character.isDigit and isLetter, so non-ASCII letters count), and a confirmation that matches
	 * whenever it is non-empty.
	 */
	protected boolean validatePassword(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = true;
		String password = p_params.password;
		String passwordConfirm = m_uiPasswordConfirmTxt.getText().toString();
		// An empty confirmation is not a mismatch here; validateConfirmationPassword rejects that
		// case on its own.
		boolean passwordConfirmDoesntMatch = passwordConfirm.length() > 0 && !password.equals(passwordConfirm);

		// VALIDATE PASSWORD
		// validate rules
		boolean tooShort = false;
		boolean hasLetters = false;
		boolean hasNumbers = false;

		int i = 0;
		int len = password.length();
		boolean isValid = true;

		// validate the minimum length
		if (len < 8)
		{
			tooShort = true;
			isValid = false;
		}

		// validate password rules
		while (i < len)
		{
			if (Character.isDigit(password.charAt(i)))
			{
				hasNumbers = true;
			}

			if (Character.isLetter(password.charAt(i)))
			{
				hasLetters = true;
			}

			i++;
		}

		// For example, "abcdefgh" has length 8 but no digit, so it fails with the generic invalid
		// text, while "abcdefg1" passes.
		if (!(hasNumbers && hasLetters))
		{
			isValid = false;
		}

		// confirmation must match
		if (passwordConfirmDoesntMatch)
		{
			isValid = false;
		}

		if (isValid)
		{
			m_uiPasswordErrorText.setVisibility(View.GONE);
		}
		else
		{
			// The error text follows a precedence: too short, then mismatch, then generic invalid.
			// For example, "ab1" with a different confirmation still reads too short.
			if ((m_uiPasswordTxt.isFocused() && password.length() > 0) || p_showError)
			{
				// Error Type
				if (tooShort)
				{
					m_uiPasswordErrorText.setText(getContext().getResources().getString(R.string.memberservices_tooShort));
				}
				else if (passwordConfirmDoesntMatch)
				{
					m_uiPasswordErrorText.setText("Must Match");
				}
				else
				{
					m_uiPasswordErrorText.setText(getContext().getResources().getString(R.string.memberservices_invalid));
				}

				m_uiPasswordErrorText.setVisibility(View.VISIBLE);
			}
			else if (password.length() == 0)
			{
				m_uiPasswordErrorText.setVisibility(View.GONE);
			}

			valid = false;
		}

		return valid;
	}

	/**
	 * Fails when the name is empty or CharacterValidator rejects it as not alphanumeric; the error
	 * is shown only when forced or while the field is focused and non-empty.
	 */
	protected boolean validateUserName(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = true;

		if (p_params.username.equals("") || !CharacterValidator.validateAlphaNumeric(p_params.username))
		{
			if ((m_uiUserNameTxt.isFocused() && p_params.username.length() > 0) || p_showError)
			{
				m_uiUserNameErrorText.setVisibility(View.VISIBLE);
				m_uiUserNameErrorText.setText(getContext().getResources().getString(R.string.memberservices_invalid));
			}
			else if (p_params.username.length() == 0)
			{
				m_uiUserNameErrorText.setVisibility(View.GONE);
			}

			valid = false;
		}
		else
		{
			m_uiUserNameErrorText.setVisibility(View.GONE);
		}

		return valid;
	}

	/**
	 * The error becomes visible on any validation while the button is unselected, silent ones
	 * included; it is hidden only by the ToS click listener or by hideErrorFields.
	 */
	protected boolean validateTos(RegisterUserParams p_params, boolean p_showError)
	{
		boolean valid = true;

		if(!m_uiTosBtn.isSelected())
		{
			m_uiTosError.setVisibility(View.VISIBLE);

			valid = false;
		}

		return valid;
	}


	// endregion

	// region OVERRIDE EVENT HANDLERS
	@Override
	protected void onAttachedToWindow()
	{
		// A page view is tracked on every attach to a window, not only the first, and only when
		// trackingManager has been set.
		super.onAttachedToWindow();

		if(trackingManager != null)
		{
			trackingManager.track(new PageViewedTrack("home" , "" , "create account" , false));
		}
	}
	// endregion

}
