/*
 * Runs the startup screen: it loads the configuration through a Configurator while possibly
 * playing the greeting, and calls the completed handler once both are done and any version message
 * is dismissed. start stores the given config and calls doStart, which clears the status message,
 * starts configuration and then the greeting. The greeting callback and configuration success each
 * set a flag and call checkIfConfigured, which moves on only when both are set. On failure a retry
 * message is shown whose button restarts with a null config.
 */
package com.cybero.apps.ott.preloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.common.ui.UIMessage;
import com.cybero.apps.ott.config.Configurator;
import com.cybero.apps.ott.config.data.Config;
import com.cybero.apps.ott.versioning.UIVersionDialog;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.utils.AppUtil;
import com.jalsator.versioning.VersionManager;
import com.jalsator.versioning.data.VersionMessage;
import com.jalsator.widget.UIComponent;
import com.valdano.memberservices.exceptions.SubscriptionException;

public class UIPreloader extends UIComponent
{
	// --[ Properties ] -------------------------------------------------------------------------------------------------------------------------------------------------

	protected Config m_config;
	protected Configurator m_configurator;
	protected CompletedHandler m_completedHandler;

	protected ViewGroup m_uiPreloader;
	protected View m_uiProgressIndicator;
	protected UIGreeting m_uiGreeting;
	protected UIMessage m_uiStatus;
	protected UIVersionDialog m_uiVersionDialog;

	/**
	 * Set when start received a null config; only then is the greeting played.
	 */
	protected boolean m_showViews;
	protected boolean m_greetingCompleted;
	protected boolean m_configLoaded;

	// --[ Constructors ] -----------------------------------------------------------------------------------------------------------------------------------------------

	public UIPreloader(Context p_context)
	{
		super(p_context, null, 0);
	}

	public UIPreloader(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIPreloader(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	// --[ Getters / Setters ] ------------------------------------------------------------------------------------------------------------------------------------------

	public void setCompletedHandler(CompletedHandler p_value)
	{
		m_completedHandler = p_value;
	}

	// --[ Commands ] ---------------------------------------------------------------------------------------------------------------------------------------------------

	public void start(Activity p_activity, Config p_config)
	{
		m_config = p_config;
		doStart(p_activity);
	}

	// --[ Methods ] ----------------------------------------------------------------------------------------------------------------------------------------------------

	protected void checkIfConfigured()
	{
		// Reached from both the greeting end and configuration success, so whichever comes last
		// moves on; if the greeting ends first, the progress indicator is shown while
		// configuration is still loading.
		if (m_greetingCompleted)
		{
			if (m_configLoaded)
			{
				showVersioningIfNeeded();
			}
			else
			{
				m_uiProgressIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void dispatchCompleted()
	{
		if (m_completedHandler != null)
		{
			m_completedHandler.onCompleted();
		}
	}

	protected void doStart(final Activity p_activity)
	{
		// Views are shown only when no config was passed in; without them the greeting counts as
		// finished. Retry passes null, so a retry always shows them.
		m_showViews = (m_config == null);
		m_greetingCompleted = !m_showViews;

		m_uiStatus.remove();
		// The status button retries with a null config, so the retry plays the greeting again and
		// passes no config to the configurator.
		m_uiStatus.setButtonClickedHandler(new View.OnClickListener()
		{
			public void onClick(View p_view)
			{
				start(p_activity, null);
			}
		});

		m_configurator.configure(p_activity, m_config, new AsyncDataHandler()
		{
			public void onFailed(Throwable p_error)
			{
				onConfigurationFailed(p_error);
			}

			public void onSucceeded(Object p_response)
			{
				m_config = (Config)p_response;

				onConfigurationSucceeded();
				// The retry handler is cleared only after the success path has run, so the status
				// button no longer restarts the preloader.
				m_uiStatus.setButtonClickedHandler(null);
			}
		});

		// Started after configure is called; when views are not shown this does nothing, and
		// m_greetingCompleted is already true.
		showGreeting();
	}

	@Override
	protected void init()
	{
		super.init();

		Context ctx = this.getContext();

		setContentView(R.layout.preloader);

		m_configurator = new Configurator(ctx);

		m_uiPreloader = (ViewGroup)findViewById(R.id.preloader);
		m_uiProgressIndicator = findViewById(R.id.progressIndicator);
		m_uiGreeting = (UIGreeting)findViewById(R.id.greeting);
		m_uiStatus = new UIMessage(ctx);
	}

	protected void showGreeting()
	{
		if (m_showViews)
		{
			m_uiGreeting.start(new CompletedHandler()
			{
				public void onCompleted()
				{
					m_greetingCompleted = true;
					checkIfConfigured();
				}
			});
		}
	}

	protected void showVersioningIfNeeded()
	{
		Context ctx = this.getContext();
		VersionManager versionMgr = new VersionManager(ctx);
		VersionMessage msg = versionMgr.check(m_config.messages);

		// Three cases: no dialog and no message completes at once; a message opens a new dialog
		// that completes when it is dismissed; an open dialog with no new message does nothing and
		// leaves completion to that dialog's listener.
		if ((m_uiVersionDialog == null) && (msg == null))
		{
			dispatchCompleted();
		}
		else if (msg != null)
		{
			m_uiVersionDialog = new UIVersionDialog(ctx, versionMgr, msg);
			m_uiVersionDialog.setCompletedListener(new CompletedHandler()
			{
				public void onCompleted()
				{
					m_uiVersionDialog = null;
					dispatchCompleted();
				}
			});
			m_uiVersionDialog.show();
		}
	}

	// --[ Event Handlers ] ---------------------------------------------------------------------------------------------------------------------------------------------

	protected void onConfigurationFailed(Throwable p_error)
	{
		Resources res = getResources();
		String error = res.getString(R.string.config_error);

		// The no-internet text takes priority over a subscription error's own message; any other
		// failure keeps the generic config error text.
		if (!AppUtil.hasInternetConnection(this.getContext()))
		{
			error = res.getString(R.string.common_error_no_internet);
		}
		else if (p_error instanceof SubscriptionException)
		{
			error = p_error.getMessage();
		}

		// stop removes the greeting's listeners, so its handler never fires and
		// m_greetingCompleted keeps its value while the retry message is shown.
		m_uiGreeting.stop();
		m_uiStatus.setButtonText("RETRY");
		m_uiStatus.showError(error, true);
		m_uiPreloader.addView(m_uiStatus);
	}

	protected void onConfigurationSucceeded()
	{
		m_configLoaded = true;
		checkIfConfigured();
	}
}
