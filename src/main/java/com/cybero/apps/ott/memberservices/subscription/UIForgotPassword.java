/*
 * A form that takes an email address and asks AccountManager.sendPassword for a password reset.
 * Each text change revalidates the form and reports the result to the ValidationChangedHandler
 * without showing error text. submit() closes the keyboard, validates with error text, shows a
 * loading popup, reports the form as invalid while the request runs, and then shows either a
 * success popup or an inline error. Dismissing the success popup revalidates and fires the
 * optional CompletedHandler. accountManager and the validation handler are used without null
 * checks, so both must be set before the user types or submits.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.utils.AppUtil;
import com.jalsator.validators.EmailValidator;
import com.jalsator.validators.ValidationChangedHandler;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.services.params.SendPasswordParams;
import com.valdano.memberservices.utils.ServiceExceptionUtil;

/**
 * Form for resending password
 */
public class UIForgotPassword extends UIComponent implements IForm
{
    // Public Variables
    public AccountManager accountManager;

    // Protected Variables
    protected CompletedHandler m_completedHandler;
    /**
     * Text changes here trigger validate().
     */
    protected TextView m_uiEmailTxt;
    /**
     * Inline error text. Hidden whenever hideErrorMessage runs.
     */
    protected UIText m_uiErrorLabel;
    protected UIText m_uiInstructionText;
    /**
     * One popup instance serves both as the loading overlay and as the success message. It is
     * added to this view when shown and removed when hidden.
     */
    protected UIMessage m_uiMessagePopup;
    /**
     * Called from every validate() and from submit(), with no null check.
     */
    protected ValidationChangedHandler m_validationHandler;
    /**
     * Assigned in init(), so setSubmitEnabled needs init() to have run first.
     */
    protected View m_uiSubmitBtn;

    // ------------------------------------------
    // Constructor
    // ------------------------------------------
    public UIForgotPassword(Context p_context)
    {
        this(p_context, null, 0);
    }


    public UIForgotPassword(Context p_context, AttributeSet p_attrs)
    {
        this(p_context, p_attrs, 0);
    }


    public UIForgotPassword(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }


    // Getter/Setter Methods
    public void setCompletedHandler(CompletedHandler p_value)
    {
        m_completedHandler = p_value;
    }

    public void setValidationHandler(ValidationChangedHandler p_value)
    {
        m_validationHandler = p_value;
    }


    // Method - setSubmitEnabled
    public void setSubmitEnabled(Boolean isEnabled)
    {
        // isEnabled is a boxed Boolean, so passing null throws on unboxing.
        m_uiSubmitBtn.setEnabled(isEnabled);
    }


    // Method - reset
    public void reset()
    {
        // Removes any popup, hides the error, which reports validity, and clears the text, which
        // fires onTextChanged and validates again.
        m_uiMessagePopup.remove();
        hideErrorMessage();
        m_uiEmailTxt.setText("");
        m_uiEmailTxt.clearFocus();
    }

    // Method - submit
    public void submit()
    {
        // hideErrorMessage reports validity too, so doValidation(true) runs afterwards and can
        // show the error text again.
        closeKeyboard();
        hideErrorMessage();

        if (doValidation(true))
        {
            // Begin Loading
            showLoading();

            // Reports invalid while the request is in flight. A later validate(), after a failure
            // or when the popup is dismissed, restores the real state.
            m_validationHandler.onValidationChanged(false);

            // Send password
            SendPasswordParams params = new SendPasswordParams("", m_uiEmailTxt.getText().toString());

            accountManager.sendPassword(params, new AsyncDataHandler()
            {
                @Override
                public void onFinished()
                {
                    // Hide Loading display
                    hideLoading();

                    // succeeded and data are fields set on the AsyncDataHandler before onFinished
                    // is called.
                    if (succeeded)
                    {
                        // Show popup message indicating success
                        showPopupMessage("Password reset", getResources().getString(R.string.memberservices_passwordreset_sent));
                    }
                    else
                    {
                        // Show error message
                        Resources res = getResources();
                        // The default message is used when no case below matches.
                        String error = "Something went wrong.\nPlease check your connection and try again.";

                        // Order matters: invalid.principal overrides alreadyRequested, and no
                        // connection also overrides it. For example, alreadyRequested with no
                        // connection shows the no-internet text.
                        if (ServiceExceptionUtil.isOfType("alreadyRequested", data))
                        {
                            error = "You have already requested to reset your password. Only one request can be sent every 24 hours.";
                        }

                        if (ServiceExceptionUtil.hasMessage("invalid.principal", data))
                        {
                            error = res.getString(R.string.memberservices_forgotpass_pass_notfound);
                        }
                        else if (!AppUtil.hasInternetConnection(getContext()))
                        {
                            error = res.getString(R.string.common_error_no_internet);
                        }

                        showErrorMessage(error);
                        // Re-reports validity after the earlier false, so the form can be
                        // submitted again.
                        validate();
                    }
                }
            });
        }
    }


    // ------------------------------------------
    // Lifecycle Methods
    // ------------------------------------------
    // Method - init
    @Override
    protected void init()
    {
        // Super
        super.init();

        // Init
        Context ctx = getContext();

        // Init Layout
        setContentView(R.layout.memberservices_forgotpassword);

        // The casts assume these layout IDs hold UIText and TextView views.
        m_uiInstructionText = (UIText) findViewById(R.id.instructionText);
        m_uiErrorLabel = (UIText) findViewById(R.id.errorLabel);
        m_uiEmailTxt = (TextView) findViewById(R.id.emailTxt);

        // Init Event Handlers
        m_uiEmailTxt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence p_textValue, int p_start, int p_count, int p_after)
            {
            }

            @Override
            public void onTextChanged(CharSequence p_textValue, int p_start, int p_before, int p_count)
            {
                // Validates on each change without showing error text. Only submit shows the
                // error.
                validate();
            }

            @Override
            public void afterTextChanged(Editable p_editable)
            {
            }
        });

        // Adds 10 pixels of extra spacing with a multiplier of 1.
        setLineSpacing();

        // Init - Loading popup panel
        m_uiMessagePopup = new UIMessage(ctx);
        // Only the success popup shows its button. Clicking it dismisses the popup and fires
        // completion.
        m_uiMessagePopup.setButtonClickedHandler(new View.OnClickListener()
        {
            @Override
            public void onClick(View p_view)
            {
                hidePopupMessage();
            }
        });

        // Init - Buttons
        m_uiSubmitBtn = findViewById(R.id.submitBtn);
        // A click runs the same path as an external submit() call.
        m_uiSubmitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p_view) { submit(); }
        });
    }


    // ------------------------------------------
    // Protected Methods
    // ------------------------------------------
    // Method - setLineSpacing
    protected void setLineSpacing()
    {
        // Set spacing between lines of text
        m_uiInstructionText.setLineSpacing(10, 1);
    }


    // Method - validate
    protected void validate()
    {
        // Silent validation. It reports the result but never touches the error label.
        Boolean formIsValid = doValidation(false);
        m_validationHandler.onValidationChanged(formIsValid);
    }


    protected Boolean doValidation(Boolean showErrorMessages)
    {
        Boolean validationSuccess = true;

        // The raw CharSequence from the field is validated. The only rule is EmailValidator's
        // check.
        if (!EmailValidator.validate(m_uiEmailTxt.getText()))
        {
            validationSuccess = false;
            if (showErrorMessages)
            {
                showErrorMessage("Please enter a valid email address");
            }
        }

        return validationSuccess;
    }


    // Method - closeKeyboard
    private void closeKeyboard()
    {
        // Uses this view's window token, then drops focus from the email field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        m_uiEmailTxt.clearFocus();
    }


    // Method - showLoading
    protected void showLoading()
    {
        // The popup is attached as a child of this form. hideLoading removes it.
        m_uiMessagePopup.showLoading();
        addView(m_uiMessagePopup);
    }


    // Method - hideLoading
    protected void hideLoading()
    {
        m_uiMessagePopup.remove();
    }


    // Method - showErrorMessage
    protected void showErrorMessage(String text)
    {
        // Shows the label and sets its text. The form's validity state is left unchanged.
        m_uiErrorLabel.setVisibility(View.VISIBLE);
        m_uiErrorLabel.setText(text);
    }

    // Method - hideErrorMessage
    protected void hideErrorMessage()
    {
        m_uiErrorLabel.setVisibility(View.GONE);
        // Hiding the error always re-reports validity through the handler.
        validate();
    }


    // Method - showPopupMessage
    protected void showPopupMessage(String text, String subText)
    {
        // Turns on the sub text and the button and uses the GENERIC type, so the popup shows a
        // message with a button rather than a loading state.
        m_uiMessagePopup.setMainText(text);
        m_uiMessagePopup.setSubText(subText);
        m_uiMessagePopup.setSubTextVisibility(true);
        m_uiMessagePopup.setButtonVisibility(true);
        m_uiMessagePopup.setMessageType(UIMessage.MessageType.GENERIC);

        addView(m_uiMessagePopup);
    }


    // Method - hidePopupMessage
    protected void hidePopupMessage()
    {
        // Dismissal revalidates before completion fires, so the handler sees the form's current
        // state.
        m_uiMessagePopup.remove();
        validate();

        if (m_completedHandler != null)
        {
            // Fire completed
            m_completedHandler.onCompleted();
        }
    }
}
