/*
 * Keeps a local VideoHistory cache of per-video playhead positions in step with a remote storage
 * service for the signed-in user. Reads go through getAll, which refetches remotely only when more
 * than two hours have passed since the last refresh or while configuring; set and remove update
 * the cache first and then push one item. Each remote call first gets an auth token from the auth
 * manager and, unless it is long-lived, exchanges it for a security token; both tokens are cached
 * in fields until they expire. configure supplies the site ID sent with every request, and
 * listeners added through addListener receive VideoHistoryChangedEvent posts.
 */
package com.valdano.video.history;

import android.text.format.DateUtils;
import android.util.Log;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.IStringDecoder;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.security.GetSecurityTokenService;
import com.valdano.security.constants.TokenType;
import com.valdano.security.data.Token;
import com.valdano.security.events.AuthStateChangedEvent;
import com.valdano.security.params.GetSecurityTokenParams;
import com.valdano.storage.GetContentService;
import com.valdano.storage.SetContentService;
import com.valdano.storage.params.GetContentParams;
import com.valdano.storage.params.SetContentParams;
import com.valdano.video.cvp.IAuthTokenManager;

import java.util.ArrayList;

/**
 * <em>VideoHistoryManager</em> provides a way to cache and persist a list of video history items defining the saved playhead time on a per-content item basis.
 * Authorization and storage systems are used to load these history items on startup and save individual history updates when necessary.
 * To provide easy and immediate access to history items, <em>VideoHistoryManager</em> uses <em>VideoHistory</em> as a preferences cache for quick retrieval.
 */
public class VideoHistoryManager implements IVideoHistoryManager
{
    //--------------------------------------
    //  Static Constants
    //--------------------------------------
    
    protected final static long k_UPDATE_DELAY = 2 * DateUtils.HOUR_IN_MILLIS;
    
    //--------------------------------------
    //  Properties
    //--------------------------------------
    
    protected Token m_authToken;
    /**
     * A private bus, so only objects registered through addListener see this manager's events.
     */
    protected Bus m_dispatcher;
    protected IAuthTokenManager m_authMgr;
    /**
     * Handed to the get content service; getAll's success handler casts the decoded response to
     * ArrayList<IVideoStateRecordable>, so the decoder must produce that type.
     */
    protected IStringDecoder m_decoder;
    protected GetContentService m_getService;
    protected GetSecurityTokenService m_securityService;
    /**
     * Epoch milliseconds of the last refresh attempt; zero forces the next getAll to refresh,
     * because now minus zero is far above two hours.
     */
    protected long m_lastUpdatedTime;
    protected SetContentService m_setService;
    protected String m_siteID;
    
    /**
     * Local cache that every synchronous read (has, get, getAll, mixin) is served from.
     */
    protected VideoHistory m_prefs;
    /**
     * Token obtained by exchanging a non-long-lived auth token; reused until isExpired reports
     * true.
     */
    protected Token m_securityToken;
    
    /**
     * True while an initial load is pending; it makes getAll skip the two-hour throttle, and
     * getAll's request handler clears it on success or failure.
     */
    protected boolean m_configuring;
    /**
     * When false, set, remove and getAll work on the cache only and report success at once.
     */
    protected boolean m_remoteEnabled;
    
    //--------------------------------------
    //  Constructor
    //--------------------------------------
    
    public VideoHistoryManager(GetContentService p_getService, SetContentService p_setService, IStringDecoder p_decoder, GetSecurityTokenService p_securityService, IAuthTokenManager p_authMgr)
    {
        m_decoder = p_decoder;
        m_getService = p_getService;
        m_prefs = new VideoHistory();
        m_setService = p_setService;
        m_securityService = p_securityService;
        m_remoteEnabled = true;
        m_authMgr = p_authMgr;
        // Registers this manager with the auth manager; onAuthStateChanged is the @Subscribe
        // handler for its AuthStateChangedEvent.
        m_authMgr.addListener(this);
        m_dispatcher = new Bus();
    }
    
    //--------------------------------------
    //  Public Properties
    //--------------------------------------
    
    public boolean isConfiguring()
    {
        return m_configuring;
    }
    
    public boolean isEnabled()
    {
        // Depends only on authentication, not on m_remoteEnabled; a signed-in user with remote
        // storage off still counts as enabled.
        return m_authMgr.isAuthenticated();
    }
    
    public boolean isRemoteEnabled()
    {
        return m_remoteEnabled;
    }
    
    public void setRemoteEnabled(boolean p_value)
    {
        m_remoteEnabled = p_value;
    }
    
    //--------------------------------------
    //  Public Methods
    //--------------------------------------
    
    public void addListener(Object p_value)
    {
        // Otto delivers posted events to the @Subscribe methods of each registered object.
        m_dispatcher.register(p_value);
    }
    
    public void configure(String p_siteID)
    {
        // Same as passing no handler and asking for an update.
        this.configure(p_siteID, null);
    }
    
    public void configure(String p_siteID, AsyncDataHandler p_handler)
    {
        this.configure(p_siteID, p_handler, true);
    }
    
    public void configure(String p_siteID, AsyncDataHandler p_handler, boolean p_update)
    {
        Log.i("VideoHistoryManager", "configuring");
        m_siteID = p_siteID;
        // Resetting the timer guarantees the next getAll goes past the throttle.
        m_lastUpdatedTime = 0;
        
        if (p_update == true)
        {
            if (this.isEnabled() == true)
            {
                // Marks configuring so the fetch is forced; the handler receives the sorted
                // history or the error.
                m_configuring = true;
                this.getAll(p_handler);
            }
            else
            {
                // Signed out: any cached history from a previous user is dropped and the call
                // still reports success.
                m_prefs.clear();
                if (p_handler != null)
                {
                    p_handler.dispatchSuccessAndFinished(null);
                }
            }
        }
        else if (p_handler != null)
        {
            // Without an update only the site ID is stored; because the timer is zero, the next
            // getAll still refreshes.
            p_handler.dispatchSuccessAndFinished(null);
        }
    }
    
    @Override
    public boolean has(String p_ID)
    {
        // Synchronous cache lookup; no remote request is made.
        return m_prefs.has(p_ID);
    }
    
    public IVideoStateRecordable get(String p_ID)
    {
        return m_prefs.get(p_ID);
    }
    
    @Override
    public void get(final String p_ID, final AsyncDataHandler p_handler)
    {
        // canChange has already sent an error to the handler when this returns false.
        if (this.canChange(p_handler) == true)
        {
            // Going through getAll refreshes the cache first when it is stale, so the lookup below
            // sees current data.
            this.getAll(new AsyncDataHandler() {
                //the history list was retrieved
                public void onSucceeded(Object p_response)
                {
                    if (p_handler != null)
                    {
                        if (m_prefs.has(p_ID) == true)
                        {
                            p_handler.dispatchSuccessAndFinished(m_prefs.get(p_ID));
                        }
                        else
                        {
                            // A missing item is reported as an error, not as a null success.
                            p_handler.dispatchErrorAndFinished(new Exception("history item not found"));
                        }
                    }
                }
                
                //the history list request failed with an error
                public void onFailed(Throwable p_error)
                {
                    if (p_handler != null)
                    {
                        p_handler.dispatchErrorAndFinished(p_error);
                    }
                }
            });
        }
    }
    
    /**
     * Synchronous and cache-only; VideoHistory.getAll sorts by last saved time ascending and then
     * reverses, so the most recently saved item comes first.
     */
    public ArrayList<IVideoStateRecordable> getAll()
    {
        return m_prefs.getAll();
    }
    
    @Override
    public void getAll(final AsyncDataHandler p_handler)
    {
        Log.i("VideoHistoryManager", "get all");
        if (this.canChange(p_handler) == true)
        {
            //handle the get request response and update the current video history list
            AsyncDataHandler handler = new AsyncDataHandler() {
                //the get content request succeeded with a response object
                public void onSucceeded(Object p_response)
                {
                    // Unchecked cast, valid only when the decoder returns an ArrayList of
                    // IVideoStateRecordable.
                    @SuppressWarnings("unchecked")
                    ArrayList<IVideoStateRecordable> videos = (ArrayList<IVideoStateRecordable>)p_response;
                    // Stamped again on arrival, so the two-hour window counts from the response
                    // rather than from the request.
                    m_lastUpdatedTime = System.currentTimeMillis();
                    // Replaces the whole cache, keeping only non-null items whose last viewed time
                    // is above zero.
                    m_prefs.set(videos);
                    m_configuring = false;
                    
                    Log.i("VideoHistoryManager", "received videos:" + videos.size());
                    
                    if (p_handler != null)
                    {
                        // The caller gets the filtered, sorted cache, while the event below
                        // carries the raw decoded list.
                        p_handler.dispatchSuccessAndFinished(m_prefs.getAll());
                    }
                    
                    m_dispatcher.post(new VideoHistoryChangedEvent(isEnabled(), videos));
                }
                
                //the get content request failed with an error
                public void onFailed(Throwable p_error)
                {
                    // Clearing the flag makes later getAll calls respect the two-hour throttle
                    // again.
                    m_configuring = false;
                    Log.i("VideoHistoryManager", "failed getting content:" + p_error.getMessage());
                    
                    if (p_handler != null)
                    {
                        p_handler.dispatchErrorAndFinished(p_error);
                    }
                }
            };

            //only refresh data if the interval has elapsed
            Log.i("VideoHistoryManager", System.currentTimeMillis() + "-" + m_lastUpdatedTime + ">" +  k_UPDATE_DELAY + "||" + m_configuring);
            // Example: with m_lastUpdatedTime at 1,000,000 and now at 8,200,001, the difference
            // 7,200,001 exceeds 7,200,000 and a refresh runs; at exactly 8,200,000 the cache is
            // returned.
            if ( (System.currentTimeMillis() - m_lastUpdatedTime > k_UPDATE_DELAY) || m_configuring == true)
            {
                Log.i("VideoHistoryManager", "attempting to update:" + m_remoteEnabled);
                // Stamped before the request starts, so calls made during the next two hours
                // return the cache instead of starting another fetch; while m_configuring is true
                // this guard does not apply.
                m_lastUpdatedTime = System.currentTimeMillis();
                if (m_remoteEnabled == true)
                {
                    Log.i("VideoHistoryManager", "loadAuthTokenAndGetContent");
                    // The wrapping handler updates the cache and flags before the caller's handler
                    // is told.
                    this.loadAuthTokenAndGetContent(handler);
                }
                else if (p_handler != null)
                {
                    Log.i("VideoHistoryManager", "returning prefs immediately");
                    // Remote storage off: the cache is the only source, so it is returned as is.
                    p_handler.dispatchSuccessAndFinished(m_prefs.getAll());
                }
            }
            else if (p_handler != null)
            {
                Log.i("VideoHistoryManager", "not updating returning prefs immediately");
                // Within the two-hour window the cached list is returned without a request.
                p_handler.dispatchSuccessAndFinished(m_prefs.getAll());
            }
        }
    }
    
    public long getLastUpdatedTime()
    {
        return m_lastUpdatedTime;
    }
    
    /**
     * Mixin old history values for a specific video item.
     * @param p_video
     */
    public void mixin(IVideoStateRecordable p_video)
    {
        // Copies the stored duration (when nonzero) and last viewed time onto the item, or sets
        // its last viewed time to zero when it has no history.
        m_prefs.mixin(p_video);
    }
    
    /**
     * Mixin all old history values for a list of video items.
     * @param p_video
     */
    public void mixin(ArrayList<? extends IVideoStateRecordable> p_video)
    {
        // Applies the single-item mixin to each list element in order.
        m_prefs.mixin(p_video);
    }
    
    public void remove(String p_ID)
    {
        // Fire-and-forget variant; remote success or failure is not reported.
        this.remove(p_ID, null);
    }
    
    @Override
    public void remove(String p_ID, AsyncDataHandler p_handler)
    {
        if (this.canChange(p_handler) == true)
        {
            // VideoHistory.remove returns true only when the ID was cached, and it zeroes the
            // stored item's last viewed time before dropping it.
            if (m_prefs.remove(p_ID) == true)
            {
                if (m_remoteEnabled == true)
                {
                    // Sends an empty string as the stored value, whereas set sends "{}" when a
                    // position resets to zero.
                    this.loadAuthTokenAndSetContent(p_ID, "", p_handler);
                }
                else if (p_handler != null)
                {
                    p_handler.dispatchSuccessAndFinished(null);
                }
                
                // Posted right after the request starts, not after it completes, and built from
                // the cache.
                m_dispatcher.post(new VideoHistoryChangedEvent(this.isEnabled(), this.getAll()));
            }
            else if (p_handler != null)
            {
                // Nothing was cached under this ID, so there is nothing to change and success is
                // reported.
                p_handler.dispatchSuccessAndFinished(null);
            }
        }
    }

    public void removeListener(Object p_value)
    {
        m_dispatcher.unregister(p_value);
    }
    
    public void set(IVideoStateRecordable p_video, int p_time)
    {
        // Fire-and-forget variant of set with no handler.
        this.set(p_video, p_time, null);
    }
    
    /**
     * VideoHistory.set clamps the time to 0..duration and returns true when it records the
     * position or when the video has expired, meaning it is longer than 300 seconds and the
     * position is within its last 120; expiry resets the position to 0 and drops the item.
     * Example: duration 600 and time 500 gives 500 >= 480, so the item expires and "{}" is sent.
     * It returns false when the position moved by no more than recordIntervalThreshold, which is 0
     * by default, so a repeated position such as 200 after 200 is not saved.
     */
    @Override
    public void set(IVideoStateRecordable p_video, int p_time, AsyncDataHandler p_handler)
    {
        //save changes if enabled
        if (this.canChange(p_handler) == true)
        {
            //if the video can be recorded, initiate the save process
            if (m_prefs.set(p_video, p_time) == true)
            {
                //an empty JSON object is sent when the viewed time is zero
                String payload = p_video.getLastViewedTime() == 0 ? "{}" : p_video.serialize();
                if (m_remoteEnabled == true)
                {
                    // Only the changed item is pushed; the full list is never uploaded.
                    this.loadAuthTokenAndSetContent(p_video.getID(), payload, p_handler);
                }
                else if (p_handler != null)
                {
                    p_handler.dispatchSuccessAndFinished(p_video);
                }
                
                // Like remove, the event goes out before the remote save completes.
                m_dispatcher.post(new VideoHistoryChangedEvent(this.isEnabled(), this.getAll()));
            }
            else if (p_handler != null)
            {
                // Position unchanged within the threshold: nothing is stored or sent, yet the
                // caller still receives success with the video.
                p_handler.dispatchSuccessAndFinished(p_video);
            }
        }
    }
    
    //--------------------------------------
    //  Protected Methods
    //--------------------------------------
    
    /**
     * Idenifies whether a change can be made.
     * Although this method technically returns a boolean value, it also accepts an AsyncDataHandler instance and automatically dispatches failures when changes can't be made.
     * @param p_handler The callback AsyncDataHandler instance to dispatch failures to, or <em>null</em>.
     * @return <em>true</em> if changes can be made, <em>false</em> if changes can't be made.
     */
    protected boolean canChange(AsyncDataHandler p_handler)
    {
        boolean allowed = true;

        // The only check is authentication; m_remoteEnabled plays no part here.
        if (m_authMgr.isAuthenticated() == false)
        {
            Log.i("VideoHistoryManager", "not authenticate");
            if (p_handler != null)
            {
                // Callers can simply return on false, since the error has already been sent.
                p_handler.dispatchErrorAndFinished(new Exception("VideoHistoryManager is not enabled"));
            }
            allowed = false;
        }
        
        return allowed;
    }
    
    protected String getToken()
    {
        // Assumes m_authToken is set; a long-lived auth token is sent directly, any other kind
        // uses the exchanged security token, which the load chains fetch before they reach
        // loadContent or setContent.
        return (m_authToken.type == TokenType.LONG_LIVE) ? m_authToken.value : m_securityToken.value;
    }
    
    protected void loadContent(AsyncDataHandler p_handler)
    {
        // Each read request carries the site ID from configure, the auth manager's user ID and the
        // current token.
        GetContentParams params = new GetContentParams();
        params.siteID = m_siteID;
        params.userID = m_authMgr.getUserID();
        params.token = this.getToken();
        m_getService.load(params, m_decoder, p_handler);
    }
    
    protected void loadAuthTokenAndGetContent(final AsyncDataHandler p_handler)
    {
        Log.i("VideoHistoryManager", "getting auth token " + (m_authToken == null) + "||" + (m_authToken != null && m_authToken.isExpired() == true));
        // A fresh auth token is requested only when none is cached or the cached one has expired.
        if (m_authToken == null || m_authToken.isExpired() == true)
        {
            m_authMgr.getAuthToken(new AsyncDataHandler() {
                //auth token result
                public void onSucceeded(Object p_response)
                {
                    m_authToken = (Token)p_response;
                    Log.i("VideoHistoryManager", "got auth token");
                    
                    // Only non-long-lived tokens need to be exchanged for a security token before
                    // the request.
                    if (m_authToken.type != TokenType.LONG_LIVE)
                    {
                        loadSecurityTokenAndGetContent(p_handler);
                    }
                    else
                    {
                        loadContent(p_handler);
                    }
                }
                
                //error retrieving auth token
                public void onFailed(Throwable p_error)
                {
                    Log.i("VideoHistoryManager", "failed getting token:" + p_error.getMessage());
                    if (p_handler != null)
                    {
                        p_handler.dispatchErrorAndFinished(p_error);
                    }
                }
            });
        }
        else
        {
            // With a cached, unexpired auth token the security-token step always runs, even for a
            // long-lived token; getToken still sends the auth token value in that case.
            this.loadSecurityTokenAndGetContent(p_handler);
        }
    }
    
    protected void loadAuthTokenAndSetContent(final String p_ID, final String p_payload, final AsyncDataHandler p_handler)
    {
        // Same token chain as loadAuthTokenAndGetContent, ending in setContent instead of
        // loadContent.
        if (m_authToken == null || m_authToken.isExpired() == true)
        {
            m_authMgr.getAuthToken(new AsyncDataHandler() {
                //auth token result
                public void onSucceeded(Object p_response)
                {
                    m_authToken = (Token)p_response;
                    
                    if (m_authToken.type != TokenType.LONG_LIVE)
                    {
                        // Non-long-lived token: exchange it for a security token first.
                        loadSecurityTokenAndSetContent(p_ID, p_payload, p_handler);
                    }
                    else
                    {
                        // A long-lived token can be sent directly.
                        setContent(p_ID, p_payload, p_handler);
                    }
                }
                
                //error retrieving auth token
                public void onFailed(Throwable p_error)
                {
                    // Token failures reach the caller's handler, which can be null for
                    // fire-and-forget calls.
                    if (p_handler != null)
                    {
                        p_handler.dispatchErrorAndFinished(p_error);
                    }
                }
            });
        }
        else
        {
            // Same as the read path: a cached auth token always leads through the security-token
            // step.
            this.loadSecurityTokenAndSetContent(p_ID, p_payload, p_handler);
        }
    }
    
    protected void loadSecurityTokenAndGetContent(final AsyncDataHandler p_handler)
    {
        // The security token is reused until it reports expiry, so repeated calls skip the
        // exchange.
        if (m_securityToken == null || m_securityToken.isExpired() == true)
        {
            //dispatch the security token request
            m_securityService.load(new GetSecurityTokenParams(m_authToken.value, m_authToken.type), new AsyncDataHandler() {
                //the security token complete result
                public void onSucceeded(Object p_response)
                {
                    Log.i("VideoHistoryManager", "got security token");
                    // Must be stored before loadContent, because getToken reads it there.
                    m_securityToken = (Token)p_response;
                    loadContent(p_handler);
                }
                
                //failed to retrieve the security token
                public void onFailed(Throwable p_error)
                {
                    Log.i("VideoHistoryManager", "failed getting security token:" + p_error.getMessage());
                    if (p_handler != null)
                    {
                        // Passed to the wrapping handler from getAll, which also clears
                        // m_configuring.
                        p_handler.dispatchErrorAndFinished(p_error);
                    }
                }
            });
        }
        else
        {
            this.loadContent(p_handler);
        }
    }
    
    protected void loadSecurityTokenAndSetContent(final String p_ID, final String p_payload, final AsyncDataHandler p_handler)
    {
        // Same reuse rule as the read path.
        if (m_securityToken == null || m_securityToken.isExpired() == true)
        {
            //dispatch the security token request
            m_securityService.load(new GetSecurityTokenParams(m_authToken.value, m_authToken.type), new AsyncDataHandler() {
                //the security token complete result
                public void onSucceeded(Object p_response)
                {
                    // Stored first so getToken inside setContent can read it.
                    m_securityToken = (Token)p_response;
                    setContent(p_ID, p_payload, p_handler);
                }
                
                //failed to retrieve the security token
                public void onFailed(Throwable p_error)
                {
                    if (p_handler != null)
                    {
                        // The save is abandoned; the local cache change made before the request is
                        // kept.
                        p_handler.dispatchErrorAndFinished(p_error);
                    }
                }
            });
        }
        else
        {
            this.setContent(p_ID, p_payload, p_handler);
        }
    }
    
    protected void setContent(String p_ID, String p_payload, AsyncDataHandler p_handler)
    {
        // Writes one item's payload under its ID for the configured site and user; the handler,
        // possibly null, receives the service's result.
        m_setService.send(new SetContentParams(p_ID, p_payload, m_siteID, m_authMgr.getUserID(), this.getToken()), p_handler);
    }
    
    //--------------------------------------
    //  Subscription Handlers
    //--------------------------------------
    
    @Subscribe
    public void onAuthStateChanged(final AuthStateChangedEvent p_event)
    {
        Log.i("VideoHistoryManager", "AuthStateChanged" + p_event.authenticated);
        // Any change in sign-in invalidates the throttle so the next load fetches fresh data.
        m_lastUpdatedTime = 0;
        // Remote storage is switched back on for every auth change.
        m_remoteEnabled = true;
        
        // A reload happens only after configure has supplied a site ID and the user is signed in;
        // m_configuring forces past the throttle.
        if (m_siteID != null && p_event.authenticated == true)
        {
            m_configuring = true;
            this.getAll(null);
        }
        else
        {
            // Dropping both tokens makes the next remote call obtain new ones, and clearing the
            // cache removes the previous user's history.
            m_authToken = null;
            m_securityToken = null;
            m_prefs.clear();
        }
    }
}
