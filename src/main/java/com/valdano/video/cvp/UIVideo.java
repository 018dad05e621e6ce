/*
 * Wraps a CvpPlayer inside this view and drives it from load calls and host lifecycle events. A
 * load records the video ID and the auth and live flags, then either starts authentication through
 * the IAuthTokenManager or creates the player. Once the player reports init, the video asset is
 * loaded with or without a token. Player and blackout callbacks are reposted to the main looper
 * and forwarded to overridable on* methods, most of which are empty. A static weak registry of
 * instances lets a resumed video close the players of all the others, and player creation waits
 * until the content view is inflated.
 */
package com.valdano.video.cvp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.android.CvpError;
import com.valdano.android.PlayerConstants;
import com.valdano.android.analytics.AnalyticEventListener;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.VideoXmlBean;
import com.valdano.android.player.CvpPlayer;
import com.valdano.android.player.CvpPlayerCallback;
import com.valdano.android.regionalBlackout.BlackoutManager;
import com.valdano.security.data.Token;
import com.valdano.security.listeners.IAuthenticateListener;
import com.valdano.video.analytics.Referrer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * UIVideo embeds a Turner CvpPlayer into a view. Call load() to start playback.
 * 
 * It listens to BlackoutManager events, and authenticates through its IAuthTokenManager
 * when the loaded video requires authentication.
 */
public class UIVideo extends UIComponent implements AnalyticEventListener, BlackoutManager.OnEnteredBlackoutRegion
{

    //***********************************
    // Private, Protected & Internal Properties
    //***********************************

    protected static WeakHashMap<UIVideo, Object> k_videoInstances = new WeakHashMap<UIVideo, Object>();

    /**
     * Set and cleared directly in the ad callbacks before their runnables are posted, so
     * isAdPlaying can change ahead of the main-thread hooks. It is volatile so a write made in a
     * callback is seen by readers on other threads.
     */
    protected volatile boolean m_adPlaying;
    /**
     * True only between doCreatePlayer finding the content view not yet inflated and the next
     * unloadPlayer. onContentViewInflated reads it to decide whether to start the deferred
     * creation.
     */
    protected boolean m_invalidPlayer;

    protected Activity m_activity;
    protected String m_videoPlaybackID;

    /**
     * These hold values from the last load call and are read later. m_liveMode picks the player
     * type in doCreatePlayer, and m_videoRequiresAuth decides in onCvpPlayerInit whether a token
     * is fetched first.
     */
    protected boolean m_liveMode;
    protected boolean m_muted;
    /**
     * Set by the play callback and cleared by unloadPlayer or once a completion has been handled.
     * It gates onCvpCompleted so a completion is forwarded at most once per play.
     */
    protected volatile boolean m_playStarted;
    protected boolean m_videoRequiresAuth;
    /**
     * False while a load is waiting on authentication, so the argument-less load called on resume
     * cannot create a player early. Set true once a player may be created for the current ID.
     */
    protected boolean m_ableToLoad;

    // configuration
    protected CVPConfig m_config;

    // authentication
    protected IAuthTokenManager m_authMgr;
    /**
     * Optional listener; every onAuth* hook checks it for null before calling it.
     */
    protected IAuthenticateListener m_authenticateHandler;
    protected AsyncDataHandler m_authRequestHandler;
    protected AsyncDataHandler m_authTokenHandler;
    protected Referrer m_referrer;
    /**
     * Reposts blackout notifications to the main looper and then to onEnteredBlackoutRegion. It is
     * handed to BlackoutManager each time doCreatePlayer builds a player.
     */
    protected BlackoutManager.OnEnteredBlackoutRegion m_blackoutHandler;
    
    // CompletedHandler
    protected CompletedHandler m_completedHandler;

    // Timers
    protected Timer m_playerCreationDelay;
    
    // Handlers
    protected Handler m_threadHandler;

    // Event Handlers
    protected CvpPlayerCallback m_cvpHandler;

    // player instance
    protected CvpPlayer m_uiPlayer;

    //***********************************
    // Constructor
    //***********************************

    public UIVideo(Context p_context)
    {
        super(p_context);
    }

    public UIVideo(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public UIVideo(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    //***********************************
    // Public Properties
    //***********************************

    /**
     * adPlaying returns whether an ad is currently playing.
     */
    public boolean isAdPlaying()
    {
        return m_adPlaying;
    }
    
    /**
     * sets the listener for authentication events
     */
    public void setAuthenticateHandler(IAuthenticateListener p_value)
    {
        // May stay null; authentication still proceeds and onAuthFinished still creates the
        // player.
        m_authenticateHandler = p_value;
    }
    
    /**
     * Handler for CompletedHandler events
     * @param p_value
     */
    public void setCompletedHandler(CompletedHandler p_value)
    {
        m_completedHandler = p_value;
    }

    /**
     * returns the video duration
     */
    public int getDuration()
    {
        // Returns 0 while no player exists. getPosition does the same, and isPlaying returns
        // false.
        return m_uiPlayer != null ? m_uiPlayer.getDuration() : 0;
    }
    
    /**
     * event handler for activity lifecycle events
     * 
     * @param p_value
     */
    public void setLifeCycleState(ActivityLifeCycleState p_value)
    {
        // RESUMED closes other instances' players, resumes this player if one exists, then creates
        // one if a load is allowed and none exists. Every other handled state only forwards to the
        // player, and unhandled states are ignored.
        switch(p_value)
        {
            case DESTROYED:
                setDestroyState();
                break;
            case PAUSED:
                setPauseState();
                break;
            case RESUMED:
                closeOtherActiveInstances();
                setResumeState();
                load();
                break;
            case STOPPED:
                setStopState();
                break;
            default:
                break;
        }
    }
    
    /**
     * event handler for fragment lifecycle events
     * 
     * @param p_value
     */
    public void setLifeCycleState(FragmentLifeCycleState p_value)
    {
        // Same mapping as the activity overload, so fragments and activities drive the player the
        // same way.
        switch(p_value)
        {
            case DESTROYED:
                setDestroyState();
                break;
            case PAUSED:
                setPauseState();
                break;
            case RESUMED:
                closeOtherActiveInstances();
                setResumeState();
                load();
                break;
            case STOPPED:
                setStopState();
                break;
            default:
                break;
        }
    }

    /**
     * muted returns whether the video is muted.
     */
    public boolean isMuted()
    {
        return m_muted;
    }

    /**
     * Mutes or unmutes the video
     */
    public void setMuted(boolean p_value)
    {
        // Only a real change is applied. If no player exists yet, the value is kept and applied in
        // onCvpPlayerInit.
        if (p_value != m_muted)
        {
            m_muted = p_value;
            doMuteChange();
        }
    }

    public boolean isPlaying()
    {
        return m_uiPlayer != null ? m_uiPlayer.isPlaying() : false;
    }

    /**
     * Retrieves the playback position
     */
    public int getPosition()
    {
        return m_uiPlayer != null ? m_uiPlayer.getCurrentPosition() : 0;
    }

    /**
     * Updates the playback position
     */
    public void setPosition(int p_value)
    {
        // Does nothing without a player; the value goes to the player's seekTo unchanged.
        if (m_uiPlayer != null)
            m_uiPlayer.seekTo(p_value);
    }

    /**
     * Referrer object for analytics
     * 
     * @param p_value
     */
    public void setReferrer(Referrer p_value)
    {
        m_referrer = p_value;
    }

    //***********************************
    // Public Methods
    //***********************************

    /**
     * close destroys the current video instance
     */
    public void close()
    {
        // Unloads the player but keeps the instance registered and keeps its last load settings,
        // so a later argument-less load can recreate the player.
        if (m_uiPlayer != null)
            unloadPlayer();
    }

    /**
     * Configure the player without an Authentication Manager and without Config
     * @param p_activity
     */
    public void configure(Activity p_activity)
    {
        configure(p_activity, null, null);
    }

    /**
     * Configure the player with an Authentication Manager and without Config
     * 
     * @param p_activity
     * @param p_authMgr
     */
    public void configure(Activity p_activity, IAuthTokenManager p_authMgr)
    {
        configure(p_activity, p_authMgr, null);
    }

    /**
     * Configure the player with an Authentication Manager and Config
     * 
     * @param p_activity
     * @param p_authMgr
     * @param p_config
     */
    public void configure(Activity p_activity, IAuthTokenManager p_authMgr, CVPConfig p_config)
    {
        // Must run before load: load calls m_authMgr when auth is required, and doCreatePlayer
        // hands m_activity to the player. A null config skips configurePlayer.
        m_activity = p_activity;
        m_authMgr = p_authMgr;
        m_config = p_config;
    }

    /**
     * load creates the player for the previously loaded video if it doesn't exist yet.
     */
    public void load()
    {
        // Recreates a player for the last ID after close, destroy or an error, but not while the
        // last load is still waiting on authentication.
        if (m_ableToLoad && (m_uiPlayer == null))
            createPlayer();
    }

    /**
     * Sets the video to play and creates the player.
     * 
     * @param p_ID
     */
    public void load(String p_ID)
    {
        load(p_ID, false);
    }

    /**
     * Sets the video to play and creates the player, authenticating first if required.
     * 
     * @param p_ID
     * @param p_requiresAuth
     */
    public void load(String p_ID, boolean p_requiresAuth)
    {
        load(p_ID, p_requiresAuth, false);
    }

    /**
     * Sets the video to play and creates the player, authenticating first if required.
     * 
     * @param p_ID
     * @param p_requiresAuth
     * @param p_live
     */
    public void load(String p_ID, boolean p_requiresAuth, boolean p_live)
    {
        m_videoPlaybackID = p_ID;
        m_videoRequiresAuth = p_requiresAuth;
        m_liveMode = p_live;

        // Cleared first so a resume during authentication cannot create a player. For example,
        // load(id, true, false) with the manager not authenticated unloads any current player and
        // calls authenticate; onAuthFinished later calls createPlayer. An auth-required load needs
        // a configured manager, because isAuthenticated is called on it.
        m_ableToLoad = false;
        if (p_requiresAuth && !m_authMgr.isAuthenticated())
        {
            unloadPlayer();
            authenticate();
        }
        else
        {
            m_ableToLoad = true;
            createPlayer();
        }
    }

    /**
     * pause pauses the player
     */
    public void pause()
    {
        // Pauses only when the player reports it can; otherwise the call is ignored.
        if (m_uiPlayer != null && m_uiPlayer.canPause())
        {
            m_uiPlayer.pause();
        }
    }

    /**
     * resumes a paused player
     */
    public void play()
    {
        if (m_uiPlayer != null)
            m_uiPlayer.resume();
    }

    /**
     * public method that should be called from the code that controls the lifecycle of the video object
     */
    public void saveState()
    {
        if (m_uiPlayer != null)
        {
            m_uiPlayer.onSaveInstanceState();
        }
    }

    public void stop()
    {
        if (m_uiPlayer != null)
        {
            m_uiPlayer.stop();
        }
    }

    //***********************************
    // Private, Protected & Internal
    //***********************************
    
    protected void authenticate()
    {
        // Results come back through m_authRequestHandler, which forwards them to the onAuth*
        // methods.
        m_authMgr.authenticate(m_activity, m_authRequestHandler);
    }
    
    protected void closeOtherActiveInstances()
    {
        // Walks the weak registry. Views that have been garbage collected have already dropped out
        // of it, and the map values are unused placeholders.
        UIVideo tempVideo;

        for (Map.Entry<UIVideo, Object> data : k_videoInstances.entrySet())
        {
            tempVideo = data.getKey();

            // dont close itself, just others
            if (tempVideo != this)
                tempVideo.close();
        }
    }	

    @Override
    protected void init()
    {
        super.init();

        // record instance in centralized registry
        k_videoInstances.put(this, null);
        m_adPlaying = false;

        // Forwards authentication progress to the onAuth* hooks. onFinished is what leads to
        // player creation after authentication.
        m_authRequestHandler = new AsyncDataHandler()
        {
            @Override
            public void onCanceled()
            {
               onAuthCanceled();
            }

            @Override
            public void onFinished()
            {
                onAuthFinished();
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                onAuthSucceeded(p_response);
            }
			
            @Override
            public void onStarted()
            {
                onAuthStarted();
            }

        };

        m_authTokenHandler = new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                onAuthTokenRequestFailed(p_error);
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                onAuthTokenRequestSucceeded((String) p_response);
            }
            
        };
        
        // Its completion event calls doCreatePlayer. It is started from onContentViewInflated when
        // creation had to wait, and reset by unloadPlayer.
        m_playerCreationDelay = new Timer(250, 1);
        m_playerCreationDelay.registerListener(new Object()
        {
            @Subscribe
            public void onTimeCompleted(TimerCompletedEvent e)
            {
                doCreatePlayer();
            }

        });

        // Bound to the main looper; every player and blackout callback below is posted through it,
        // so the on* hooks run on the UI thread whatever thread called them.
        m_threadHandler = new Handler(getContext().getMainLooper());
        
        // Handler for BlackoutManager events
        m_blackoutHandler = new BlackoutManager.OnEnteredBlackoutRegion()
        
        {
        	@Override
        	public void onEnteredBlackoutRegion(final BlackoutManager.ErrorResult errorResult)
        	{
        		m_threadHandler.post(new Runnable()
        		{

        			@Override
        			public void run()
        			{
        				UIVideo.this.onEnteredBlackoutRegion(errorResult);
        			}
        		});
        	}
        };
        		
        // Handlers for CvpPlayer events, forwarded to the main thread
        m_cvpHandler = new CvpPlayerCallback()
        {
            
        	@Override
        	public void onPlayerInit(final String playerID) 
        	{
        		m_threadHandler.post(new Runnable()				
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpPlayerInit(playerID);
        			}
        		});
        	}
        	
        	@Override
        	public void onMediaInit(final String playerID, final String contentID, final VideoXmlBean videoBean)
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run()
        			{
        				UIVideo.this.onCvpMediaInit(playerID, contentID, videoBean);
        			}
        		});
        	}
        	
        	@Override
        	public void onAudioOnly(final Boolean isAudio) 
        	{
        		m_threadHandler.post(new Runnable()
        		{
        			public void run() 
        			{
        				UIVideo.this.onAudioOnly(isAudio);
        			}
				});        		
        	}
        	
        	@Override
        	public void onClosedCaptionData(final String playerID, final List<ClosedCaptionTrack> tracks) 
        	{
        		m_threadHandler.post(new Runnable()
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpClosedCaptionsReceived(playerID, tracks);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpStop(final String playerID, final String contentID)
        	{
        		m_threadHandler.post(new Runnable()
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpStop(playerID, contentID);
        			}
				});
        	}
        	
        	@Override
        	public void onCvpPlayhead(final String playerID, final int playSec, final int bufferSec,
        			final int duration, final int seekableRangeStart, final int seekableRangeEnd)
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpPlayhead(playerID, playSec, bufferSec, duration, seekableRangeStart, seekableRangeEnd);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpPlay(final String playerID, final String contentID) 
        	{
        		// Set before posting, so a completion callback that arrives right after already
        		// sees that play started.
        		m_playStarted = true;

        		m_threadHandler.post(new Runnable()
        		{
        			public void run()
        			{
        				UIVideo.this.onCvpPlayStarted(playerID, contentID);
        			}
				});
        		
        	}
        
        	@Override
        	public void onCvpPaused(final String playerID, final String contentID, final boolean paused)
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpPaused(playerID, contentID, paused);
        			}        			
        		});
        	}
        	
        	@Override
        	public void onCvpMidrollList(final String playerID, final ArrayList<Integer> midrolls) 
        	{        			
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpMidrollList(playerID, midrolls);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpError(final String playerID, final String contentID, final CvpError errorNode)
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpError(playerID, contentID, errorNode);
        			}
        		});
        	}
        	        		
        	@Override
        	public void onCvpCompleted(final String playerID, final String contentID)
        	{
        		// A repeated completion callback is dropped until the next play starts. The flag is
        		// cleared once the completion has been handled, so that handler can still save the play.
        		if(m_playStarted)
        		{
        			m_threadHandler.post(new Runnable()
        			{
        				public void run() 
        				{
        					// Checked again on the main thread. For example, two completions
        					// posted back to back both queue runnables: the first forwards and
        					// clears the flag, and the second finds it false and does nothing.
        					if(m_playStarted)
        					{
        						UIVideo.this.onCvpCompleted(playerID, contentID);
        						m_playStarted = false;
        					}
        				}
        			});
        		}
        	}
        	
        	@Override
        	public void onCvpBuffering(final String playerID, final String contentID, final int bufferingState) 
        	{
        		m_threadHandler.post(new Runnable()
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpBuffering(playerID, contentID, bufferingState);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpBegin(final String playerID, final String contentID) 
        	{
        		m_threadHandler.post(new Runnable()
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpBegin(playerID, contentID);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpAdCreativeEnded(final String playerID, final Map<String, Object> params)
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpAdCreativeEnded(playerID, params);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpAdCreativeStarted(final String playerID, final Map<String, Object> params) 
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpAdCreativeStarted(playerID, params);
        			}
				});
        	}
        	
        	@Override
        	public void onCvpAdStarted(final String playerID) 
        	{
        		// Set before posting so isAdPlaying is true as soon as the callback fires;
        		// onCvpAdEnded clears it the same way.
        		m_adPlaying = true;

        		m_threadHandler.post(new Runnable() 
        		{
        			public void run()
        			{
        				UIVideo.this.onCvpAdStarted(playerID);
        			}        			
        		});
        	}
        	
        	@Override
        	public void onCvpAdPlayhead(final String playerID, final double playSec, final double bufferSec, final double duration, final String adID)
        	{
        		m_threadHandler.post(new Runnable() 
        		{
        			public void run() 
        			{
        				UIVideo.this.onCvpAdPlayhead(playerID, playSec, bufferSec, duration, adID);
        			}
        		});
        	}
        	
        	@Override
        	public void onCvpAdEnded(final String playerID) 
        	{
        		m_adPlaying = false;
        		
        		m_threadHandler.post(new Runnable()
        		{
        			public void run()
        			{
        				UIVideo.this.onCvpAdEnded(playerID);
        			}
        		});
        	}
        };
    }
    
    /**
     * Asks the manager for a token and loads the asset with the token's value. With no manager,
     * the failure hook gets an exception instead and nothing is loaded.
     */
    protected void getAuthToken()
    {
        if (m_authMgr != null)
        {
            m_authMgr.getAuthToken(new AsyncDataHandler()
            {
                @Override
                public void onFailed(Throwable p_error)
                {
                    onAuthTokenRequestFailed(p_error);
                }

                @Override
                public void onSucceeded(Object p_response)
                {
                    loadVideoAsset(((Token) p_response).value);
                }
            });
        }
        else
        {
            onAuthTokenRequestFailed(new Exception("Auth Manager not defined"));
        }
    }
    
    protected void configurePlayer()
    {
        // Applied through a static CvpPlayer call before the player is created, so it is set on
        // the player class rather than on this view's instance.
        if (m_config != null)
        {
            CvpPlayer.setAppConfiguration(new CVPConfigAdapter(m_config, getContext()
                    .getApplicationContext()), m_config.config);
        }
    }

    /**
     * Entry point used by load and onAuthFinished; it creates the player now, not through the
     * timer.
     */
    protected void createPlayer()
    {

            doCreatePlayer();
    }
  
    protected void doCreatePlayer()
    {
        // Marked pending first; if the view is inflated, unloadPlayer below clears the flag again.
        // So it stays true only when creation must wait for onContentViewInflated.
        m_invalidPlayer = true;

        if (m_contentViewInflated)
        {
            m_ableToLoad = true;
            // Closes any existing player before a new one replaces it, and clears the play flag
            // and the creation timer.
            unloadPlayer();

            configurePlayer();

            // create video player and hook into event callbacks
            // live streams use the PRIMETIME player, everything else NEXSTREAM
            m_uiPlayer = CvpPlayer.create(m_liveMode ? PlayerConstants.PlayerType.PRIMETIME : PlayerConstants.PlayerType.NEXSTREAM, m_activity, getVideoBase());
            // Analytics go to onAnalyticEvent, and playback events go to m_cvpHandler, which
            // reposts them to the main thread.
            m_uiPlayer.setAnalyticEventListener(this);
            m_uiPlayer.setPlayerListener(m_cvpHandler);
            CvpPlayer.setLogLevel(PlayerConstants.NEXPLAYER_LOG_LEVEL_2);
                   
            // initiate playback process

            m_uiPlayer.initPlayer();
            // Registered after each creation, so blackout notices reach this view through the
            // main-thread handler.
            BlackoutManager.setOnEnteredBlackoutRegionListener(m_blackoutHandler);
        }
    }
    
    protected void doMuteChange()
    {
        if (m_uiPlayer != null)
        {
            if (m_muted)
                m_uiPlayer.muteVideo();
            else
                m_uiPlayer.unmuteVideo();
        }
    }

    /**
     * Container the player is created in. By default this is this view; a subclass can return a
     * child layout instead.
     */
    protected FrameLayout getVideoBase()
    {
        return this;
    }
    
    protected Map<String, Map<String, String>> getVideoAssetParams()
    {
        // For example, with no auth manager the result has one entry: PLAY_CONFIG_OVERRIDES mapped
        // to an empty map. A manager may add to or change it through addAssetParams.
        Map<String, Map<String, String>> configOverrides = new HashMap<String, Map<String, String>>();
        Map<String, String> playerOverrides = new HashMap<String, String>();

        configOverrides.put(PlayerConstants.PLAY_CONFIG_OVERRIDES, playerOverrides);

        if (m_authMgr != null)
            m_authMgr.addAssetParams(configOverrides);

        return configOverrides;
    }
    
    protected void loadVideoAsset(String p_token)
    {
        // Does nothing once the player is gone. The token is null for videos that do not require auth.
        if (m_uiPlayer != null)
            m_uiPlayer.initMedia(m_videoPlaybackID, p_token, getVideoAssetParams());
    }

    /**
     * Unlike unloadPlayer, this stops and destroys the player without close and leaves the play
     * flag and timer as they are. It also removes the view from the registry, so other instances
     * no longer close it.
     */
    protected void setDestroyState()
    {
        m_adPlaying = false;
        k_videoInstances.remove(this);

        if (m_uiPlayer != null)
        {
            m_uiPlayer.onStop();
            m_uiPlayer.onDestroy();
            m_uiPlayer = null;
        }
    }

    protected void setPauseState()
    {
        if (m_uiPlayer != null)
        {
            m_uiPlayer.onPause();
        }
    }

    protected void setResumeState()
    {
        // Forwards onResume, then asks playback to resume. Any exception from resume is ignored,
        // so the RESUMED path still goes on to load.
        if (m_uiPlayer != null)
        {
            m_uiPlayer.onResume();
        	try
            {
        		m_uiPlayer.resume(); 
            }    
            catch (Exception e)
            {
            }
        }
    }

    protected void setStopState()
    {
        if (m_uiPlayer != null)
            m_uiPlayer.onStop();
    }

    /**
     * Shared teardown, called before each new player, when a load must wait for auth, on close and
     * on player errors. It closes and destroys the player, then clears the per-play state.
     */
    protected void unloadPlayer()
    {
        if (m_uiPlayer != null)
        {
            m_uiPlayer.close();
            m_uiPlayer.onDestroy();
            m_uiPlayer = null;
        }

        // Cleared even when there was no player. A completion runnable still in the queue then
        // sees false and does nothing.
        m_playStarted = false;
        m_invalidPlayer = false;
        m_playerCreationDelay.reset();
    }

    //***********************************
    // Event Handlers
    //***********************************
    
    @Override
    public void onAnalyticEvent(String p_analyticName,
			String p_analyticType, Map<String, String> p_analyticData) 
    {
    }


    public void onAudioOnly(boolean p_isAudio) 
    {
    }

    public void onAuthCanceled()
    {
        if (m_authenticateHandler != null)
            m_authenticateHandler.onAuthenticateCancelled();
    }

    public void onAuthFinished()
    {
        if (m_authenticateHandler != null)
            m_authenticateHandler.onAuthenticateCompleted();

        // Runs after the listener is told authentication completed. The token itself is fetched
        // later, from onCvpPlayerInit, once the new player reports init.
        createPlayer();
    }

    public void onAuthSucceeded(Object p_response)
    {
        if (m_authenticateHandler != null)
            m_authenticateHandler.onAuthenticateSucceeded();
    }

    public void onAuthStarted()
    {
        if (m_authenticateHandler != null)
            m_authenticateHandler.onAuthenticateStarted();
    }

    public void onAuthTokenRequestFailed(Throwable p_error)
    {
    }


    public void onAuthTokenRequestSucceeded(String p_token)
    {
        // Loads the asset with the token string received.
        loadVideoAsset(p_token);
    }    

    @Override
    protected void onContentViewInflated()
    {
        // Player creation was requested before the view was inflated, so the timer now runs it.
        if (m_invalidPlayer)
        {
            m_playerCreationDelay.start();
        }
    }

    public void onCvpAdCreativeEnded(String p_playerID, Map<String, Object> p_params)
    {
    }


    public void onCvpAdCreativeStarted(String p_playerID, Map<String, Object> p_params)
    {
    }


    public void onCvpAdEnded(String p_playerID)
    {
    }


    public void onCvpAdPlayhead(String p_playerID, double p_playSec, double p_bufferSec, double p_duration, String p_adID)
    {
    }


    public void onCvpAdStarted(String p_playerID)
    {
    }


    public void onCvpBegin(String p_playerID, String p_contentID)
    {
    }


    public void onCvpBuffering(String p_playerID, String p_contentID, int p_bufferingState)
    {
    }


    public void onCvpClosedCaptionsReceived(String p_playerID, List<ClosedCaptionTrack> p_tracks)
    {
    }


    public void onCvpCompleted(String p_playerID, String p_contentID)
    {
        // Reached at most once per play because of the m_playStarted gate in the callback.
        if (m_completedHandler != null)
            m_completedHandler.onCompleted();
    }


    public void onCvpError(String p_playerID, String p_contentID, CvpError p_errorNode)
    {
        // Any player error unloads the player. m_ableToLoad is left as it was, so a later
        // argument-less load can build a new player.
        unloadPlayer();
    }


    public void onCvpMidrollList(String p_playerID, ArrayList<Integer> p_midrollSlots)
    {
    }


    public void onCvpPaused(String p_playerID, String p_contentID, boolean p_paused)
    {
    }


    public void onCvpPlayerInit(String playerID)
    {
        // Applies a mute state that was set before this player existed.
        doMuteChange();

        // Player init is what starts media loading. Auth-required videos fetch a token first, and
        // getAuthToken then passes its value to loadVideoAsset.
        if (m_videoRequiresAuth)
        {
            getAuthToken();
        }
        else
        {
            loadVideoAsset(null);
        }
    }


    public void onCvpPlayStarted(String p_playerID, String p_contentID)
    {
    }


    public void onCvpPlayhead(String p_playerID, int p_playSec, int p_bufSec, int p_duration, int p_seekableRangeStart, int p_seekableRangeEnd)
    {
    }


    public void onCvpStop(String p_playerID, String p_contentID)
    {
    }

    public void onCvpMediaInit(String p_playerID, String p_contentID, VideoXmlBean p_videoBean)
    {
    }


    /**
     * Called on the main thread through m_blackoutHandler; empty here, so subclasses decide how to
     * react.
     */
    @Override
    public void onEnteredBlackoutRegion(BlackoutManager.ErrorResult p_error)
    {
    }


}
