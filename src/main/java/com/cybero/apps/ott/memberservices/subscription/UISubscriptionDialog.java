/*
 * Full-screen, non-cancelable dialog that leads the user through sign-in, registration, password
 * recovery and subscription purchase. A container holds either the start screen or a vertical
 * stack made of a toolbar plus one form at a time. While a subscription check or purchase runs, a
 * status overlay sits on top of it. The dialog registers with the account and subscription
 * managers in init, gets login and purchase events through its @Subscribe methods and unregisters
 * on dismiss. Forms report validity through onValidationChanged, and most user actions also send
 * an analytics track.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.cybero.apps.ott.Model;
import com.cybero.apps.ott.analytics.tracks.LoginSucceededTrack;
import com.cybero.apps.ott.analytics.tracks.PageViewedTrack;
import com.cybero.apps.ott.analytics.tracks.RegistrationSucceededTrack;
import com.cybero.apps.ott.analytics.tracks.RenewClickedTrack;
import com.cybero.apps.ott.analytics.tracks.SignInClickedTrack;
import com.cybero.apps.ott.analytics.tracks.StartTrialClickedTrack;
import com.cybero.apps.ott.analytics.tracks.SubscriptionCreatedTrack;
import com.cybero.apps.ott.analytics.tracks.SubscriptionExpiredTrack;
import com.cybero.apps.ott.analytics.tracks.SubscriptionProcessCancelledTrack;
import com.cybero.apps.ott.config.data.Config;
import com.jalsator.analytics.Track;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.Actionable;
import com.jalsator.delegates.CanceledListener;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.validators.ValidationChangedHandler;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UILinearLayout;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.memberservices.AccountManager;
import com.valdano.memberservices.SubscriptionManager;
import com.valdano.memberservices.constants.PurchaseState;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.events.LoginStateChangedEvent;
import com.valdano.memberservices.events.PurchaseRequestedEvent;
import com.valdano.memberservices.events.PurchaseStateChangedEvent;
import com.valdano.memberservices.events.PurchaseSucceededEvent;
import com.valdano.memberservices.exceptions.SubscriptionException;
import com.valdano.memberservices.listeners.LoginListener;

public class UISubscriptionDialog extends Dialog implements ValidationChangedHandler {
	
	@Inject protected AccountManager m_accountMgr;
	@Inject protected Model m_model;
	@Inject protected SubscriptionManager m_subscriptionMgr;
	@Inject protected TrackingManager m_trackingMgr;
	protected DialogInterface.OnDismissListener m_onDismissListener;
	protected IForm m_currentForm;
	protected UIComponent m_uiContainer;
	protected UIForgotPassword m_uiForgotPassword;
	protected UILinearLayout m_uiForms;
	protected UILogin m_uiLogin;
	protected UIRegister m_uiRegister;
	protected UIStart m_uiStart;
	protected UISubscriptionStatus m_uiStatus;
	protected UIAuthToolbar m_uiToolbar;
	protected PurchaseState m_purchaseState;
	
	public UISubscriptionDialog(Context p_context) {
		super(p_context, android.R.style.Theme_Black_NoTitleBar);
		
		if (p_context instanceof Activity) {
			setOwnerActivity((Activity)p_context);
		}
		
		// This blocks the default cancel path. The back key is still handled by the overridden
		// onBackPressed, which either finishes the owner activity or moves between screens.
		setCancelable(false);
		init();
	}
	
	@Override
	public void setOnDismissListener(OnDismissListener p_value) {
		// The caller's listener is stored instead of replacing the internal one installed in init,
		// which has to run to unregister from the managers.
		m_onDismissListener = p_value;
	}
	
	protected void checkSubscriptionAndPurchaseIfNeeded() {
		m_uiStatus.showLoading();
		// The overlay is stacked above whatever the container shows. Success and cancel remove it,
		// while failure leaves it up and turns it into an error view.
		m_uiContainer.addView(m_uiStatus);
		
		m_subscriptionMgr.checkAuthStateAndPurchaseIfNeeded(new AsyncDataHandler() {
			
			@Override
			public void onCanceled() {
				m_uiStatus.remove();
			}
			
			@Override
			public void onSucceeded(Object p_response) {
				m_uiStatus.remove();
			}
			
			@Override
			public void onFailed(Throwable p_error) {
				showSubscriptionError(p_error);
			}
		});	
	}
	
	protected void closeKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The forms stack's window token identifies the dialog window whose soft keyboard is
		// hidden.
		inputManager.hideSoftInputFromWindow(m_uiForms.getWindowToken(), 0);
	}
	
	protected void addListeners() {
		m_accountMgr.addListener(this);
		m_subscriptionMgr.addListener(this);
	}
	
	protected void init() {
		Context ctx = getContext();
		
		// Injection must come first, because the managers used by addListeners and the rest of
		// init are injected fields.
		DependencyUtil.inject(ctx, this);
		
		addListeners();
		// This is requested before the setContentView at the end of init, since Android accepts
		// window features only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				removeListeners();

				if (m_onDismissListener != null) {
					m_onDismissListener.onDismiss(dialog);
				}
			}
		});
		
		m_uiContainer = new UIComponent(ctx);
		
		m_uiToolbar = new UIAuthToolbar(ctx);
		m_uiToolbar.setBackClickedHandler(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		m_uiForms = new UILinearLayout(ctx);
		m_uiForms.setOrientation(LinearLayout.VERTICAL);
		m_uiForms.addView(m_uiToolbar);
		
		// The start screen is built before the setPurchaseState call below, which writes the
		// purchase texts into this view.
		m_uiStart = new UIStart(getContext());
		m_uiStart.setLoginState(m_accountMgr.isLoggedIn());
		m_uiStart.setLoginOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A signed-in user is logged out with no callback. Anyone else is sent to the
				// sign-in form, and the click is tracked.
				if (m_accountMgr.isLoggedIn()) {
					m_accountMgr.logout(null);
				} else {
					m_trackingMgr.track(new SignInClickedTrack());
					setupLoginScreen();
				}
			}
		});
		
		m_uiStart.setPurchaseOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every click tracks a trial start except one from a signed-in user whose
				// subscription is EXPIRED. Renewals are tracked in onPurchaseRequested instead.
				// Users who are not signed in go to registration rather than purchase.
				Track track = new StartTrialClickedTrack();
				
				if (m_accountMgr.isLoggedIn()) {
					if (m_subscriptionMgr.getPurchaseState() == PurchaseState.EXPIRED) {
						track = null;
					}
						
					purchaseSubscription();
				} else {
					setupRegistrationScreen();
				}
				
				if (track != null) {
					m_trackingMgr.track(track);
				}
			}
		});
		
		m_uiStatus = new UISubscriptionStatus(ctx);
		m_uiStatus.setCanceledListener(new CanceledListener() {
			
			@Override
			public void onCanceled() {
				m_trackingMgr.track(new SubscriptionProcessCancelledTrack());
				m_uiStatus.remove();
			}
		});

		m_uiContainer.addView(m_uiStart);
		// m_purchaseState is still null here, so this first call always stores the manager's state
		// and, when that state is EXPIRED, tracks the expiry.
		setPurchaseState(m_subscriptionMgr.getPurchaseState());
		
		setContentView(m_uiContainer);
		
		m_trackingMgr.track(new PageViewedTrack("home","","home",false));
	}
	
	protected void purchaseSubscription() {
		m_uiStatus.showLoading();
		m_uiContainer.addView(m_uiStatus);
		
		m_subscriptionMgr.purchase(new AsyncDataHandler() {
			
			@Override
			public void onCanceled() {
				m_uiStatus.remove();
			}
			
			@Override
			public void onFailed(Throwable p_error) {
				showSubscriptionError(p_error);
			}
			
			@Override
			public void onSucceeded(Object p_response) {
				m_uiStatus.remove();
			}
		});
	}
	
	protected void removeListeners() {
		m_accountMgr.removeListener(this);
		m_subscriptionMgr.removeListener(this);
	}
	
	protected void setupForgotPasswordScreen() {
		// Each form is created once and reused, and later visits only reset it in setupForm.
		if (m_uiForgotPassword == null) {
			m_uiForgotPassword = new UIForgotPassword(getContext());
			m_uiForgotPassword.setValidationHandler(this);
			m_uiForgotPassword.accountManager = m_accountMgr;
			m_uiForgotPassword.setCompletedHandler(new CompletedHandler() {
				
				@Override
				public void onCompleted() {
					onBackPressed();
				}
			});
		}
		
		setupForm(m_uiForgotPassword, "FORGOT PASSWORD", true);
	}
	
	protected void setupLoginScreen() {
		if (m_uiLogin == null) {
			m_uiLogin = new UILogin(getContext());
			m_uiLogin.setValidationHandler(this);
			m_uiLogin.setLinks(m_model.config.privacyPolicy, m_model.config.terms);
			m_uiLogin.accountManager = m_accountMgr;
			m_uiLogin.trackingManager = m_trackingMgr;
			m_uiLogin.setForgotPasswordClickedHandler(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setupForgotPasswordScreen();
				}
			});
			
			m_uiLogin.setLoginListener(new LoginListener() {

				@Override
				public void onLoginSucceeded(User p_value) {
					m_trackingMgr.track(new LoginSucceededTrack());
				}
			});
			
			m_uiLogin.setRegisterClickedHandler(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setupRegistrationScreen();
				}
			});
			
			m_uiLogin.setTermsCancelActionable(new Actionable() {
				
				@Override
				public void perform() {
					// Declining the terms from the sign-in form finishes the whole owner activity,
					// not just this dialog.
					getOwnerActivity().finish();
				}
			});
		}
		
		setupForm(m_uiLogin, "SIGN IN", true);
	}
	
	protected void setPurchaseState(PurchaseState p_value) {
		// Expiry is tracked only on a transition into EXPIRED. The start screen is refreshed on
		// every call, using the model's current price.
		if (p_value != m_purchaseState) {
			m_purchaseState = p_value;
			
			if (p_value == PurchaseState.EXPIRED) {
				m_trackingMgr.track(new SubscriptionExpiredTrack());
			}
		}
		
		m_uiStart.setPurchaseState(p_value, m_model.price);
	}
	
	protected void setupRegistrationScreen() {
		if (m_uiRegister == null) {
			Config config = m_model.config;
			
			m_uiRegister = new UIRegister(getContext());
			m_uiRegister.accountManager = m_accountMgr;
			m_uiRegister.trackingManager = m_trackingMgr;
			m_uiRegister.setValidationHandler(this);
			m_uiRegister.setLinks(config.contact, config.faq, config.privacyPolicy, config.terms);
			
			m_uiRegister.setLoginListener(new LoginListener() {
				
				@Override
				public void onLoginSucceeded(User p_value) {
					m_trackingMgr.track(new RegistrationSucceededTrack());
				}
			});
		}
		
		setupForm(m_uiRegister, "CREATE ACCOUNT", true);
	}
	
	protected void setupForm(IForm p_form, String p_title, boolean p_backVisible) {
		// The start screen and the previous form are hidden and the new form is appended under the
		// toolbar. The stack itself is attached to the container only when it has no parent, that
		// is on first use or after onBackPressed removed it.
		closeKeyboard();
		m_uiStart.remove();
		
		if (m_currentForm != null) {
			m_currentForm.remove();
		}
		
		m_uiToolbar.setTitle(p_title);
		m_uiToolbar.setBackVisibility(p_backVisible);
		
		// The form becomes current before reset, so any onValidationChanged it fires during reset
		// lands on itself. The setSubmitEnabled(false) that follows means a form whose reset
		// reports true still starts with submitting off.
		m_currentForm = p_form;
		m_currentForm.reset();
		m_currentForm.setSubmitEnabled(false);
		m_uiForms.addView((View)p_form);
		
		if (m_uiForms.getParent() == null) {
			m_uiContainer.addView(m_uiForms);
		}
	}
	
	protected void showSubscriptionError(Throwable p_error) {
		m_trackingMgr.track(new PageViewedTrack("home","","subscription error",false));
		// Only a SubscriptionException that has a message gets its own text and a retry button,
		// which shows loading and runs the exception's action. PURCHASE_EXPIRED passes false as
		// the second argument and every other code passes true. Any other error shows a generic
		// message whose button only closes the overlay.
		if (p_error instanceof SubscriptionException && p_error.getMessage() != null) {
			final SubscriptionException error = (SubscriptionException)p_error;
			m_uiStatus.showError(error.getMessage(), (error.code == SubscriptionException.Code.PURCHASE_EXPIRED) ? false : true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_uiStatus.showLoading();
					error.action.perform();
				}
			});
		} else {
			m_uiStatus.showError("Error occurred", true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_uiStatus.remove();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// There are three cases. With the start screen visible, the owner activity is finished.
		// From forgot password, the dialog returns to sign-in. From any other form the whole stack
		// is removed and the start screen comes back, with the form left inside the stack until
		// setupForm swaps it.
		if (m_uiStart.getParent() != null) {
			getOwnerActivity().finish();
		} else if (m_currentForm != null && m_currentForm == m_uiForgotPassword) {
			setupForm(m_uiLogin, "SIGN IN", true);
		} else {
			m_uiForms.remove();
			m_uiContainer.addView(m_uiStart);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window pans rather than resizes when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	@Subscribe
	public void onLoginStateChanged(LoginStateChangedEvent p_event) {
		// Any login change brings the start screen back. A sign-in then starts the subscription
		// check, which may go straight on to purchasing.
		m_uiStart.setLoginState(p_event.loggedin);
		
		if (m_uiStart.getParent() == null) {
			m_uiForms.remove();
			m_uiContainer.addView(m_uiStart);
		}
		
		if (p_event.loggedin) {
			checkSubscriptionAndPurchaseIfNeeded();
		}
	}
	
	@Subscribe
	public void onPurchaseRequested(PurchaseRequestedEvent p_event) {
		// Renewal clicks are tracked here, keyed on the event's state, rather than in the purchase
		// button handler.
		if (p_event.state == PurchaseState.EXPIRED) {
			m_trackingMgr.track(new RenewClickedTrack());
		}
	}
	
	@Subscribe
	public void onPurchaseStateChanged(PurchaseStateChangedEvent p_event) {
		setPurchaseState(p_event.purchaseState);
	}
	
	@Subscribe
	public void onPurchaseSucceeded(PurchaseSucceededEvent p_event) {
		m_trackingMgr.track(new SubscriptionCreatedTrack());
	}
	
	@Override
	public void onValidationChanged(boolean p_valid) {
		// Forms given this dialog as their validation handler call back here. The answer goes to
		// the current form, which is not necessarily the form that called.
		m_currentForm.setSubmitEnabled(p_valid);
	}
}
