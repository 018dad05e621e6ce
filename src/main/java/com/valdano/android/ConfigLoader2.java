/*
 * Downloads a chain of XML configuration documents and copies the settings they hold into fields
 * that callers read through getters. downloadConfig starts the chain at the root url (step 0) or
 * at the mapping url (step 1). At each step, loadUrl parses one document with parseElement, which
 * records the url of the next document, and then requests that url: mapping, app config, player
 * config, container config, then the ad policy. After the ad policy, a config event is posted and
 * the analytics settings are loaded. Callers wait as LoadCallback entries in callbacks, guarded by
 * the instance lock, and notifySuccess or notifyFailure answers each of them once and sets
 * loadState.
 */
package com.valdano.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valdano.android.analytics.AnalyticContext;
import com.valdano.android.analytics.AnalyticsConfigLoader;
import com.valdano.android.aspen.AspenLogger;
import com.valdano.android.commons.PlayerUtils;
import com.valdano.android.utils.NetworkClient;
import com.valdano.android.utils.NetworkClientCallback;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Loads the configuration xml and sets various configuration parameters
 * that can be accessed through this instance of ConfigLoader.
 */
public class ConfigLoader2 {
    private static final String TAG = "CVP_ConfigLoader";
    /** Player version reported in the config event */
    private static final String clientVersion = PlayerConstants.PLAYER_VERSION;

    /**
     * Static, so every loader instance writes into this one map. Each sendConfigEvent call puts
     * the same fixed set of keys, so the map holds the values from the most recent call.
     */
    private static Map<String, String> aspenParams = new HashMap<String, String>();

    /**
     * NONE means not started or the last run failed, so the next downloadConfig starts the chain
     * again. PROGRESS means a chain is running and new callers are queued. INITIALIZED means the
     * chain finished and new callers are answered at once.
     */
    private enum LoadState {
        NONE, PROGRESS, INITIALIZED;
    }

    /**
     * Read and written under synchronized(this) in downloadConfig, notifySuccess and
     * notifyFailure; the log call at the top of downloadConfig reads it before taking the lock.
     */
    private LoadState loadState;
    private AnalyticContext analyticContext;
    private String urlDomain;	// foo://example.com:8042

    private String rootUrl;
    /**
     * Set by the constructor, or at step 0 by parseElement from the first mapping element whose
     * profile attribute is android. It is kept after a failed run, so a retry starts at step 1.
     */
    private String mappingUrl;
    /**
     * Taken from a configUrl element in the app config document and fetched as step 2.
     */
    private String playerConfigUrl;
    /**
     * Taken from a containerUrl element and fetched as step 3, the last document before the ad
     * policy.
     */
    private String containerConfigUrl;
    /**
     * Compared, ignoring case, with the name attribute of player and context elements to choose
     * which branches parseElement descends into.
     */
    private String containerContext;
    /**
     * Passed with trackingPolicyContext to AnalyticsConfigLoader.load once the ad policy has been
     * parsed.
     */
    private String trackingPolicySrc;
    private String trackingPolicyContext;
    /**
     * Fetched by loadAdPolicy after step 3. If no earlier document set it, the whole load fails.
     */
    private String adPolicySrc;
    /**
     * Context elements with this name are descended in every document, including the ad document.
     * While it is null, no context matches it.
     */
    private String adPolicyContext;
    private String tokenizerSrc;
    private String mediaSrc;
    private String mediaPath;
    private String dataSrc;
    private String tokenProfile;
    private String validationServiceUrl;
    /**
     * Set only to true, by a playerlogging param whose value is "off"; a later param with another
     * value does not clear it.
     */
    private boolean playerLoggingDisabled; // in-player logging turned off
    /**
     * Unlike the other capability flags, this one is set both ways by the ocr capability param.
     */
    private boolean ocrEnabled;
    private String nielsenAppId;

    private String apiUrl;
    /** Root URL of the AdServer */
    private String adServerRootUrl;
    private String adSection;
    /**
     * Stays 0 by default, or keeps its previous value, when the param value is not a whole number.
     */
    private int adNetworkId;
    private int adVideoNetworkId;
    private boolean adServerDisabled;
    private String adPlayerProfile;
    private String adVideoAssetId;
    private String renderersUrl;
    private String externalSlots;
    /**
     * Keeps 0, or its previous value, when the param value is not a whole number.
     */
    private int sensitiveFallbackId;
    private String maxBitrate;
    
    /**
     * Kept as raw text: the constructor sets "false" and an enableDeviceId param replaces it
     * verbatim.
     */
    private String enableDeviceId;
    private String androidFileSelection;

    /**
     * Set by the adServer branch for its third recognised type: true unless the disabled attribute
     * passes PlayerUtils.isEnabledFlag. This setting does not change adServerDisabled.
     */
    private boolean auditudeEnabled;
    private String auditudeDomain;
    private String auditudeZone;
    private String auditudeMediaId;
    private boolean creativeRepackagingEnabled;	/** Whether the creative content can be repackaged or not. */
    private String auditudeTargetingParameters;

    private String ccPreviewCopy;

    /**
     * These capability flags start false and parsing only ever sets them to true, from a value of
     * "on" (any case). setConvivaInsight can still change one of them from outside.
     */
    private boolean convivaLoggingEnabled;
    private boolean convivaInsight;
    private boolean convivaLive;
  private boolean convivaVod;
    private String convivaCustomerKey;
    private String convivaServiceUrl;
    /**
     * Filled from the first plugin's data/options params, keyed by their name attribute, so a
     * repeated name keeps the last value. It is never cleared, so repeated loads add to it.
     */
    private Map<String, String> convivaMetadata = new HashMap<String, String>();
    private Map<String, String> convivaTags = new HashMap<String, String>();
  private String analyticsAgent;

    /**
     * Each loader has its own client, but parseElement changes the socket timeout through the
     * static NetworkClient.setSocketTimeout rather than through this instance.
     */
    private NetworkClient networkClient = new NetworkClient();
    /**
     * Callers waiting for the current run. It is only touched under synchronized(this) and is
     * emptied after each notification.
     */
    private List<LoadCallback> callbacks = new ArrayList<LoadCallback>();

    /**
     * Each registration receives exactly one of these calls. Either call is made while the
     * loader's lock is held, and onLoaded can arrive inside downloadConfig itself when loading
     * already finished.
     */
    public interface LoadCallback {
        void onLoaded();
        void onError(Exception e);
    }

    /**
     * Creates a loader that starts from either the root url or the mapping url.
     *
     * @param url either root url or mappingUrl
     */
    public ConfigLoader2(String url, boolean isRoot, String containerContext) {
        // Sets the defaults explicitly; the fields filled from parsing stay null or 0 until a
        // matching element is found.
        loadState = LoadState.NONE;
        playerLoggingDisabled = false;
        ocrEnabled = false;
        adServerDisabled = false;
        enableDeviceId = "false";
        auditudeEnabled = false;
        convivaInsight = false;
        convivaLive = false;
    convivaVod = false;
        convivaLoggingEnabled = false;

        this.containerContext = containerContext;
        // Only one of the two urls is set. Starting from the mapping url leaves rootUrl null and
        // skips step 0.
        if (isRoot) {
            this.rootUrl = url;
        } else {
            this.mappingUrl = url;
        }
    }

    /**
     * Initializes the ConfigLoader as well as AnalyticsConfigLoader.
     * @param callback When the config loading is done, it will notify the
     * callback.
     * @param analyticsAgent agent passed on to AnalyticsConfigLoader
     */
    public void downloadConfig(final LoadCallback callback, String analyticsAgent) {
        // Stored outside the lock and overwritten by every caller, so loadAnalytics uses the agent
        // from whichever call last ran before it, even if that call only joined a running chain.
        this.analyticsAgent = analyticsAgent;
        Log.v(TAG, "downloadConfig|isInitialized=" + loadState);

        // Checking the state and registering the callback under the same lock as the notify
        // methods means a callback cannot be added just after the list was answered and cleared.
        synchronized (this) {
            if (loadState == LoadState.INITIALIZED) {
                // Already loaded: the callback is answered on the caller's thread from the
                // previous run's data, without fetching anything again.
                callback.onLoaded();
            } else if (loadState == LoadState.PROGRESS) {
                // A chain is already running, so this caller waits for its result instead of
                // starting a second download.
                callbacks.add(callback);
            } else {
                // Marked before the first request so that concurrent callers queue instead of
                // starting another chain.
                loadState = LoadState.PROGRESS;

                // The mapping url takes precedence. After a run from the root fails past step 0,
                // the mapping url parsed from the root document is already set, so a retry starts
                // at step 1.
                if (mappingUrl != null) {
                    callbacks.add(callback);
                    loadUrl(mappingUrl, 1);
                } else {
                    callbacks.add(callback);
                    loadUrl(rootUrl, 0);
                }
            }
        }
    }

    /**
     * step selects how the fetched document is parsed and which url comes next: 0 root to mapping,
     * 1 mapping document to player config, 2 player config to container config, 3 container config
     * to the ad policy. Each next url is a field set while parsing the previous document.
     */
    private void loadUrl(final String url, final int step) {
        networkClient.get(url, new NetworkClientCallback() {
            @Override
            public void onFailure(Throwable t, String content) {
                Log.e(TAG, url + " download failed", t);
                // Any download error ends the run: the state goes back to NONE and every queued
                // callback gets onError with the cause wrapped.
                notifyFailure(new Exception(t));
            }

            @Override
            public void onSuccess(String content) {
                Log.v(TAG, url + " download success|ThreadName=" + Thread.currentThread().getName());
                // A null result means parseDocument caught a parse error; the else branch below
                // turns that into a failure.
                Document doc = parseDocument(content);
                if (doc != null) {
                    // PARSE each steps.
                    if (step == 0) {
                        // Only the mapping entry is read from the root document; parseElement
                        // stops scanning that level at the first mapping element with profile
                        // android.
                        parseElement("mapping", doc.getDocumentElement());
                        loadUrl(mappingUrl, 1);
                    } else if (step == 1) {
                        // appConfig
                        if (mappingUrl != null) {
                            // calculate url.domain from mapping
                            try {
                                // Keeps the scheme and authority and drops the path. If the URI
                                // cannot be parsed, only a log line is written and urlDomain keeps
                                // its earlier value.
                                URI uri = new URI(mappingUrl);
                                urlDomain = uri.getScheme() + "://" + uri.getRawAuthority();
                                Log.v(TAG, "ConfigLoader.urlDomain = " + urlDomain);
                            } catch (Exception e) {
                                Log.v(TAG, "ConfigLoader.urlDomain failed", e);
                            }
                        }

                        // Parsed after urlDomain is known, so configUrl and other values starting
                        // with "/" resolve against the mapping host.
                        parseElement("appconfig", doc.getDocumentElement());
                        loadUrl(playerConfigUrl, step + 1);
                    } else if (step == 2) {
                        parseElement("config", doc.getDocumentElement());
                        loadUrl(containerConfigUrl, step + 1);
                    } else if (step == 3) {
                        parseElement("container", doc.getDocumentElement());
                        // The container document is the last one in the chain; the ad policy is
                        // always fetched next.
                        loadAdPolicy();
                    }
                } else {
                    Log.e(TAG, url + " parsing failed");
                    notifyFailure(new RuntimeException(url + " parsing failed"));
                }
            }
        });
    }

    private void loadAdPolicy() {
        // adPolicySrc may come from any earlier document, because fields persist across steps.
        if (adPolicySrc == null) {
            notifyFailure(new RuntimeException("adPolicySrc is null"));
        } else {
            networkClient.get(adPolicySrc, new NetworkClientCallback() {
                @Override
                public void onFailure(Throwable t, String content) {
                    Log.e(TAG, adPolicySrc + " download failed", t);
                    notifyFailure(new Exception(t));
                }

                @Override
                public void onSuccess(String content) {
                    Document doc = parseDocument(content);
                    if (doc != null) {
                        // Parsed with name "ad", so context elements named after containerContext
                        // are not descended in this document; only contexts matching
                        // adPolicyContext are.
                        parseElement("ad", doc.getDocumentElement());
                        loadAnalytics();
                    } else {
                        notifyFailure(new RuntimeException("AD config parse failed"));
                    }
                }
            });
        }
    }

    private void loadAnalytics() {
        // The config event is posted before analytics loading starts, with the values gathered so
        // far, and it is sent whether or not analytics later succeeds.
        sendConfigEvent();
        Log.v(TAG, "download config done|initializing AnalyticsConfigLoader && AnalyticsConfigLoader " + analyticsAgent);
        AnalyticsConfigLoader.load(trackingPolicySrc, trackingPolicyContext, analyticsAgent, new AnalyticsConfigLoader.AnalyticsConfigLoaderCallback() {
            @Override
            public void configLoaded(boolean isLoaded){
                // Only this path records the analytic context and marks the loader INITIALIZED; a
                // false result fails the whole run.
                if (isLoaded) {
                    analyticContext = AnalyticsConfigLoader.getCurrentAnalyticContexts();
                    notifySuccess();
                } else {
                    notifyFailure(new RuntimeException("Analytics download failed"));
                }
            }
        });
    }

    private void notifySuccess() {
        synchronized (this) {
            // The state is set before the callbacks run, so a callback that calls downloadConfig
            // again on this thread re-enters the lock and gets onLoaded at once.
            loadState = LoadState.INITIALIZED;
            for (LoadCallback callback : callbacks) {
                callback.onLoaded();
            }
            // Clearing the list ensures that each registration is answered only once.
            callbacks.clear();
        }
    }

    private void notifyFailure(Exception e) {
        synchronized (this) {
            // Going back to NONE lets a later downloadConfig restart the chain; fields parsed
            // during the failed run are kept.
            loadState = LoadState.NONE;
            for (LoadCallback callback : callbacks) {
                callback.onError(e);
            }
            callbacks.clear();
        }
    }

    /**
     * Collects the gathered settings, together with device and build details, into the shared
     * static map. Integer settings are sent as decimal strings, and settings never found go in as
     * null values, which HashMap accepts.
     */
    private void sendConfigEvent() {
        aspenParams.put("applicationName", PlayerConstants.APPLICATION_NAME);
        aspenParams.put("applicationVersion", PlayerConstants.PLAYER_VERSION);
        aspenParams.put("platformName", "android");
        aspenParams.put("platformVersion", PlayerConstants.NEXPLAYER_VERSION + "|" + PlayerConstants.PRIMETIME_VERSION);
        aspenParams.put("playerConfigUrl", playerConfigUrl);
        aspenParams.put("osName", "android");
        aspenParams.put("osVersion", android.os.Build.VERSION.RELEASE);
        // Uses the static application context held by ConfigLoader to reach the telephony service.
        TelephonyManager manager = (TelephonyManager) ConfigLoader.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Joins manufacturer, device, model, network operator name and SIM operator name with "|"
        // into a single value.
        aspenParams.put("deviceName", android.os.Build.MANUFACTURER + "|" + android.os.Build.DEVICE + "|"
                + android.os.Build.MODEL + "|" + manager.getNetworkOperatorName() + "|"
                + manager.getSimOperatorName());
        aspenParams.put("deviceVersion", android.os.Build.HARDWARE);
        aspenParams.put("playerVersion", clientVersion);
        aspenParams.put("containerConfigUrl", containerConfigUrl);
        aspenParams.put("containerContext", containerContext);
        aspenParams.put("containerName", ConfigLoader.appLabel);
        aspenParams.put("containerVersion", ConfigLoader.appVersionName);
        aspenParams.put("adApi", apiUrl);
        aspenParams.put("adServerRootUrl", adServerRootUrl);
        aspenParams.put("adNetworkId", String.valueOf(adNetworkId));
        aspenParams.put("adVideoNetworkId", String.valueOf(adVideoNetworkId));
        aspenParams.put("adSection", adSection);
        aspenParams.put("adPlayerProfile", adPlayerProfile);
        aspenParams.put("sensitiveFallbackId", String.valueOf(sensitiveFallbackId));

        // The map is updated in every case, but the event is posted only when
        // ConfigLoader.isAspenHelloSuccess() returns true.
        if (ConfigLoader.isAspenHelloSuccess()) {
            AspenLogger.getInstance().postConfigEvent(PlayerConstants.APPLICATION_NAME, aspenParams, new String[]{"appConfig", "elementConfig"});
        }

  }

    /**
     * Tries to parse result as xml document.
     */
    private Document parseDocument(String content) {
        // Builds a new parser for each call. Any exception, including null content, is logged
        // together with the full content, and null is returned instead of an exception.
        Document doc = null;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(content));
            doc = dBuilder.parse(is);
        } catch (Exception e) {
            Log.v(TAG, content + " parse failed", e);
        }
        return doc;
    }

    /**
     * Recursively traverses xml document and finds appropriate context/param elements
     * to get necessary config info.
     * @param name Name of the config being parsed.
     * @param el Element tag whose child elements are going to be traversed.
     */
    private void parseElement(String name, Element el) {
        // Scans only the direct child elements of el and recurses into containers that match:
        // player or context named after containerContext, default, policies, element with id
        // cvp_1, an adServer of a recognised type, and contexts named after adPolicyContext. The
        // first matching branch wins for each child. Later matches in document order overwrite
        // earlier ones: with containerContext X, a default param adSection "a" followed by a
        // context X param "b" leaves "b".
        NodeList children = el.getChildNodes();
        for(int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element) children.item(i);
                String tag = child.getNodeName();
                // The return ends only this level's loop; a caller higher in the recursion keeps
                // scanning its own siblings. A mapping element with any other profile is ignored.
                if(tag.equalsIgnoreCase("mapping") && child.getAttribute("profile").equalsIgnoreCase("android")) {
                    mappingUrl = child.getAttribute("url");
                    return;
                } else if(tag.equalsIgnoreCase("configUrl")){
                    // Uses the element's text rather than a value attribute; a leading "/" marks a
                    // path that is resolved against urlDomain.
                    playerConfigUrl = child.getTextContent();
                    if (playerConfigUrl != null && playerConfigUrl.startsWith("/")) {
                        playerConfigUrl = urlDomain + playerConfigUrl;
                    }
                    Log.v(TAG, "configUrl=" + playerConfigUrl);
                } else if(tag.equalsIgnoreCase("containerUrl")){
                    containerConfigUrl = child.getTextContent();
                    if (containerConfigUrl != null && containerConfigUrl.startsWith("/")) {
                        containerConfigUrl = urlDomain + containerConfigUrl;
                    }
                    Log.v(TAG, "containerUrl=" + containerConfigUrl);
                } else if (tag.equalsIgnoreCase("tokenAuth")) {
                    // Reads every child element of tokenAuth, whatever its tag, by its name
                    // attribute. A name of tokenizerSrc gives a url that is resolved like the
                    // others, and a name of profile gives the raw value.
                    NodeList tokens = child.getChildNodes();
                    for (int index = 0; index < tokens.getLength(); index++) {
                        if (tokens.item(index).getNodeType() == Node.ELEMENT_NODE) {
                            child = (Element) tokens.item(index);
                            if (child.getAttribute("name").equalsIgnoreCase("tokenizerSrc")) {
                                tokenizerSrc = child.getAttribute("value");
                                if (tokenizerSrc != null && tokenizerSrc.startsWith("/")) {
                                    tokenizerSrc = urlDomain + tokenizerSrc;
                                }
                            }
                            if (child.getAttribute("name").equalsIgnoreCase("profile")) {
                                tokenProfile = child.getAttribute("value");
                            }
                        }
                    }
                } else if (tag.equalsIgnoreCase("validation")) {
                		// Only validator children whose type attribute is exactly "0" are read
                		// (matches needs the whole string to match). Within them, a child named
                		// serviceUrl sets the service url, and the last one found wins.
                		NodeList validators = child.getChildNodes();
                		for (int validatorIndex = 0; validatorIndex < validators.getLength(); validatorIndex++) {
                    if (validators.item(validatorIndex) != null
                        && validators.item(validatorIndex).getNodeType() == Node.ELEMENT_NODE) {
                        child = (Element) validators.item(validatorIndex);
                        String nodeName = child.getNodeName();
                        if (nodeName != null && nodeName.equalsIgnoreCase("validator")) {
                            String type = child.getAttribute("type");
                            if (type.matches("0")) {
                                NodeList contentValidators = child.getChildNodes();
                                for (int contentValidatorIndex = 0; contentValidatorIndex < contentValidators.getLength(); contentValidatorIndex++) {
                                    if (contentValidators.item(contentValidatorIndex) != null
                                        && contentValidators.item(contentValidatorIndex).getNodeType() == Node.ELEMENT_NODE) {
                                        child = (Element) contentValidators.item(contentValidatorIndex);
                                        if (child.getAttribute("name").equalsIgnoreCase("serviceUrl")) {
                                            validationServiceUrl = child.getAttribute("value");
                                        }
                                    }
                                }
                            } else {
                                Log.d(TAG, "Not processing validator type: " + type);
                            }
                        }
                    }
                }
            } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("mediaSrc")){
                // Stored as given, without resolving against urlDomain, unlike the other source
                // urls.
                mediaSrc = child.getAttribute("value");
                try {
                    URL url = new URL(mediaSrc);
                    mediaPath = url.getPath();
                } catch (MalformedURLException e) {

                }
            } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("dataSrc")){
                dataSrc = child.getAttribute("value");
                if (dataSrc != null && dataSrc.startsWith("/")) {
                    dataSrc = urlDomain + dataSrc;
                }
            } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("socketTimeout")){
                // The value is in seconds and is passed on in milliseconds: "15" gives 15000. A
                // value that is not a number gives the 20000 default. DOM getAttribute returns an
                // empty string rather than null for a missing attribute.
                String timeout = child.getAttribute("value");
                if (timeout != null) {
                	try {
                		int seconds = Integer.parseInt(timeout);
                		NetworkClient.setSocketTimeout(seconds * 1000);
                	} catch (Exception e) {
                    		Log.v(TAG, "Can't setSocketTimeout", e);
                    		NetworkClient.setSocketTimeout(20000);
                	}
                } else {
                	NetworkClient.setSocketTimeout(20000);
                }
            } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("playerlogging")){
                String flag = child.getAttribute("value");
                // Only "off" (any case) disables logging; other values leave the flag as it was.
                if (flag != null && flag.equalsIgnoreCase("off")) {
                    playerLoggingDisabled = true;
                }
            } else if (tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("androidFileSelection")) {
                androidFileSelection = child.getAttribute("value");
            }else if(tag.equalsIgnoreCase("player") && child.getAttribute("name").equalsIgnoreCase(containerContext))
            parseElement(name, child);
        else if(tag.equalsIgnoreCase("default"))
            parseElement(name, child);
        else if(tag.equalsIgnoreCase("plugins"))
            parseConvivaNielsen(child);
        else if(tag.equalsIgnoreCase("policies"))
            parseElement(name, child);
        else if(!name.equals("ad") && tag.equalsIgnoreCase("context") && child.getAttribute("name").equalsIgnoreCase(containerContext))
            parseElement(name, child);
        else if(tag.equalsIgnoreCase("context") && child.getAttribute("name").equalsIgnoreCase(adPolicyContext)){
            // Runs in every document, including "ad". Outside "ad", a context whose name equals
            // both contexts is already taken by the branch above, with the same recursion.
            Log.v(TAG, "overrinding with adPolicyContext");
            parseElement(name, child);
        }else if(tag.equalsIgnoreCase("element") && child.getAttribute("id").equalsIgnoreCase("cvp_1"))
            parseElement(name, child);
        else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("trackingPolicySrc")){
            // Resolved against urlDomain when it starts with "/", so it needs a mapping url that
            // could be parsed.
            trackingPolicySrc = child.getAttribute("value");
            if (trackingPolicySrc != null && trackingPolicySrc.startsWith("/")) {
                trackingPolicySrc = urlDomain + trackingPolicySrc;
            }

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("trackingPolicyContext")){
            trackingPolicyContext = child.getAttribute("value");
        }else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adPolicySrc")){
            // Fetched by loadAdPolicy once the container document has been parsed.
            adPolicySrc = child.getAttribute("value");
            if (adPolicySrc != null && adPolicySrc.startsWith("/")) {
                adPolicySrc = urlDomain + adPolicySrc;
            }
            Log.v(TAG, "adPolicySrc=" + adPolicySrc);
        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adPolicyContext")){
            adPolicyContext = child.getAttribute("value");
        } else if(tag.equalsIgnoreCase("adServer")){
            // "NONE" disables the ad server and reads nothing inside. Of the two other recognised
            // types, the first clears the disabled flag and the second sets only the enabled flag;
            // both then descend into the element's params. Any other type leaves its contents
            // unread.
            String adServerType = child.getAttribute("type");
            Log.v(TAG, "-------adServerType====" + adServerType);
            if (adServerType != null) {
                if (adServerType.equalsIgnoreCase("NONE")) {
                    adServerDisabled = true;
                    Log.v(TAG, "--------FW disabled---------");
                } else {
                    if (adServerType.equalsIgnoreCase("FREEWHEEL")) {
                        adServerDisabled = false;
                        Log.v(TAG, "--------FW enalbed---------");
                        parseElement(name, child);
                    } else if (adServerType.equalsIgnoreCase("AUDITUDE")) {
                        String disabled = child.getAttribute("disabled");
                        // isEnabledFlag decides from the disabled attribute's text; when it
                        // reports true, the flag is cleared, and otherwise the type counts as
                        // enabled.
                        if ((disabled != null) && (PlayerUtils.isEnabledFlag(disabled))) {
                            auditudeEnabled = false;
                        } else {
                            auditudeEnabled = true;
                        }
                        Log.v(TAG, "--------Auditute setting---------this.enableAuditute=" + auditudeEnabled);
                        parseElement(name, child);
                    }
                }
            }
        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("apiUrl")) {
            apiUrl = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adServerRootUrl")) {
            adServerRootUrl = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adSection")) {
            adSection = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adNetworkId")) {
            try {
                // Integer.parseInt throws on an empty or non-numeric value, and the catch keeps
                // the previous id, so a missing value leaves 0.
                adNetworkId = Integer.parseInt(child.getAttribute("value"));
            } catch (NumberFormatException nfe) {

            }
        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adVideoNetworkId")) {
            try {
                adVideoNetworkId = Integer.parseInt(child.getAttribute("value"));
            } catch (NumberFormatException nfe) {

            }
        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adVideoAssetId")) {
            adVideoAssetId = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("renderersUrl")) {
            renderersUrl = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("adPlayerProfile")) {
            adPlayerProfile = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("externalSlots")) {
            externalSlots = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("enableDeviceId")) {
            // Replaces the "false" default from the constructor with the param's raw text.
            enableDeviceId = child.getAttribute("value");

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("auditudeDomain")) {
            auditudeDomain = child.getAttribute("value");
            Log.v(TAG, "auditudeDomain=" + auditudeDomain);

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("auditudeZone")) {
            auditudeZone = child.getAttribute("value");
            Log.v(TAG, "auditudeZone=" + auditudeZone);

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("auditudeMediaId")) {
            auditudeMediaId = child.getAttribute("value");
            Log.v(TAG, "auditudeMediaId=" + auditudeMediaId);

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("auditude_creative_repackaging")) {
            String creativeRepackaging = child.getAttribute("value");
            // Only "on" (any case) enables it, and any other value turns it off again, so the last
            // matching param wins.
            if (creativeRepackaging.equalsIgnoreCase("on")) {
                creativeRepackagingEnabled = true;
            } else {
                creativeRepackagingEnabled = false;
            }
            Log.v(TAG, "creativeRepackagingEnabled=" + creativeRepackagingEnabled);

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("auditudeTargetingParameters")) {
            auditudeTargetingParameters = child.getAttribute("value");
            Log.v(TAG, "this.auditudeTargetingParameters=" + auditudeTargetingParameters);

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("sensitiveFallbackId")) {
            try {
                // A value that is not a number keeps the previous id, 0 by default.
                sensitiveFallbackId = Integer.parseInt(child.getAttribute("value"));
            } catch (NumberFormatException nfe) {

            }
        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("ccPreviewCopy")) {
            ccPreviewCopy = child.getAttribute("value");
            Log.v(TAG, "ccPreviewCopy=" + ccPreviewCopy);

        } else if(tag.equalsIgnoreCase("param") && child.getAttribute("name").equalsIgnoreCase("maxBitrate")) {
            // Kept as text; this class does not check the format of the value.
            maxBitrate = child.getAttribute("value");
            Log.v(TAG, "maxBitrate=" + maxBitrate);

        }
            }
        }
    }

    /**
     * Reads settings from the two plugin children of a plugins element, chosen by their type
     * attribute. Each has its own try block, so an exception in the first block does not stop the
     * second.
     */
    private void parseConvivaNielsen(Node root) {
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            // The XPath is relative to the plugins element, so only a direct plugin child whose
            // type matches is used, and only the first one.
            Node convivaRoot = (Node) xpath.evaluate("plugin[@type='conviva']", root, XPathConstants.NODE);
            if (convivaRoot != null) {
                // metadata/param entries are matched by name ignoring case; the logging flag
                // becomes true only for the value "true" and is never cleared here.
                NodeList nodes = (NodeList) xpath.evaluate("metadata/param", convivaRoot, XPathConstants.NODESET);
                for (int index = 0; index < nodes.getLength(); index++) {
                    Element child = (Element) nodes.item(index);
                    if (child.getAttribute("name").equalsIgnoreCase("serviceUrl")) {
                        convivaServiceUrl = child.getAttribute("value");
                        Log.v(TAG, "conviva_serviceUrl=" + convivaServiceUrl);

                    } else if (child.getAttribute("name").equalsIgnoreCase("customer_key")) {
                        convivaCustomerKey = child.getAttribute("value");
                        Log.v(TAG, "conviva_customer_key=" + convivaCustomerKey);
                    } else if (child.getAttribute("name").equalsIgnoreCase("enableLogging")) {
                        String enable = child.getAttribute("value");
                        if (enable != null && enable.equalsIgnoreCase("true")) {
                            convivaLoggingEnabled = true;
                        }
                        Log.v(TAG, "enableLogging=" + enable
                                + "|convivaEnableLogging=" + convivaLoggingEnabled);
                    }
                }

                // Each capability flag is set only when its value is "on"; a value of "off" leaves
                // a flag that an earlier load had set.
                nodes = (NodeList) xpath.evaluate("capabilities/param", convivaRoot, XPathConstants.NODESET);
                for (int index = 0; index < nodes.getLength(); index++) {
                    Element child = (Element) nodes.item(index);
          if (child.getAttribute("name").equalsIgnoreCase("insight")) {
                        String flag = child.getAttribute("value");
                        if (flag.equalsIgnoreCase("on")) {
                            convivaInsight = true;
                        }
                    }
                    if (child.getAttribute("name").equalsIgnoreCase("live")) {
                        String flag = child.getAttribute("value");
                        if (flag.equalsIgnoreCase("on")) {
                            convivaLive = true;
                        }
                    }
                    if (child.getAttribute("name").equalsIgnoreCase("vod")) {
                        String flag = child.getAttribute("value");
                        if (flag.equalsIgnoreCase("on")) {
                            convivaVod = true;
                        }
                    }
                    Log.v(TAG, "enableConviva=" + convivaInsight);
                }

                // Every option param is copied under its raw name into the metadata map, which is
                // the same map object getConvivaMetadata returns.
                nodes = (NodeList) xpath.evaluate("data/options/param", convivaRoot, XPathConstants.NODESET);
                for (int index = 0; index < nodes.getLength(); index++) {
                    Element child = (Element) nodes.item(index);

                    String key = child.getAttribute("name");
                    String value = child.getAttribute("value");
                    Log.v(TAG, "adding meta|key=" + key + "|value=" + value);
                    convivaMetadata.put(key, value);
                }

                // Tags go into a separate map with the same keying: a repeated name keeps its last
                // value.
                nodes = (NodeList) xpath.evaluate("data/tags/param", convivaRoot, XPathConstants.NODESET);
                for (int index = 0; index < nodes.getLength(); index++) {
                    Element child = (Element) nodes.item(index);
                    String key = child.getAttribute("name");
                    String value = child.getAttribute("value");
                    convivaTags.put(key, value);
                    Log.v(TAG, "adding tag|key=" + key + "|value=" + value);
                }

            }
        } catch (Exception e) {
            // Errors from this first block are logged and dropped, and whatever was set before the
            // error is kept.
            Log.v(TAG, "", e);
        }

        /* Nielsen parse */
        try {
            // The second plugin block reads an app id from metadata and the ocr flag from
            // capabilities, using the same relative XPath layout.
            Node nielsenRoot = (Node) xpath.evaluate("plugin[@type='nielsen']", root, XPathConstants.NODE);
            if (nielsenRoot != null) {
                NodeList nodes = (NodeList) xpath.evaluate("metadata/param", nielsenRoot, XPathConstants.NODESET);
                for (int index = 0; index < nodes.getLength(); index++) {
                    Element child = (Element) nodes.item(index);
                    if (child.getAttribute("name").equalsIgnoreCase("appId")) {
                        nielsenAppId = child.getAttribute("value");
                        Log.d("Nielsen", "appId=" + nielsenAppId);
                    }
                }

                nodes = (NodeList) xpath.evaluate("capabilities/param", nielsenRoot, XPathConstants.NODESET);
                for (int index = 0; index < nodes.getLength(); index++) {
                    Element child = (Element) nodes.item(index);
                    // Unlike the first plugin's flags, "on" sets this one true and any other value
                    // sets it false.
                    if (child.getAttribute("name").equalsIgnoreCase("ocr")) {
                        String flag = child.getAttribute("value");
                        if (flag.equalsIgnoreCase("on")) {
                            ocrEnabled = true;
                        } else {
                            ocrEnabled = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.v(TAG, "", e);
        }
        // Logs the final flag even when the second plugin was absent, in which case it still holds
        // its previous or default value.
        Log.d("Nielsen","ocrValue=" + ocrEnabled);
    }

    /**
     * Get the analytic contexts object. Only valid after all the required configs are
     * parsed (i.e. call only after {@link #downloadConfig(LoadCallback, String)} does
     * its final callback).
     *
     * @return the current analytic context.
     */
    public AnalyticContext getAnalyticContext(){
        // Null until a run completes successfully; a later failed run does not clear it.
        return analyticContext;
    }

    /**
     * Get the mapping url.
     *
     * @return the mapping url.
     */
    public String getMappingUrl(){
        // Null on a loader started from the root url until step 0 has parsed the mapping element.
        return mappingUrl;
    }

    /**
     * Get the root url.
     *
     * @return the root url, or null when the loader starts from the mapping url.
     */
    public String getRootUrl(){
        return rootUrl;
    }

    /**
     * Returns the containerContext.
     * @return containerContext value.
     */
    public String getContainerContext() {
        return containerContext;
    }

    public String getTokenizerSrc() {
        return tokenizerSrc;
    }

    public String getTokenProfile() {
        return tokenProfile;
    }

    public String getMediaSrc() {
        return mediaSrc;
    }

    public String getMediaPath() {
        // Derived from mediaSrc at parse time; it can hold a value from an earlier mediaSrc if the
        // latest one was not a valid URL.
        return mediaPath;
    }

    public String getDataSrc() {
        return dataSrc;
    }

    public String getValidationServiceUrl() {
        return validationServiceUrl;
    }

    public String getAndroidFileSelection() {
        return androidFileSelection;
    }

    public boolean getPlayerLoggingDisabled() {
        return playerLoggingDisabled;
    }

    public boolean getAdServerDisabled() {
        return adServerDisabled;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAdServerRootUrl() {
        return adServerRootUrl;
    }

    public String getAdSection() {
        return adSection;
    }

    public int getAdNetworkId() {
        // 0 when no adNetworkId param held a whole number.
        return adNetworkId;
    }

    public int getAdVideoNetworkId() {
        return adVideoNetworkId;
    }

    public String getAdPlayerProfile() {
        return adPlayerProfile;
    }

    public String getAdVideoAssetId() {
        return adVideoAssetId;
    }

    public String getRenderersUrl() {
        return renderersUrl;
    }

    public String getExternalSlots() {
        return externalSlots;
    }

    public int getSensitiveFallbackId() {
        return sensitiveFallbackId;
    }

    public String getEnableDeviceId() {
        return enableDeviceId;
    }

    public boolean getAuditudeEnabled() {
        return auditudeEnabled;
    }

    public String getAuditudeDomain() {
        return auditudeDomain;
    }

    public Boolean getCreativeRepackagingEnabled() {
        // The primitive field is autoboxed, so this never returns null.
        return creativeRepackagingEnabled;
    }

    public String getAuditudeZone() {
        return auditudeZone;
    }

    public String getAuditudeMediaId() {
        return auditudeMediaId;
    }

    public String getAuditudeTargetingParameters() {
       // Logs the value on every call before returning it.
       Log.v(TAG, "getAuditudeTargetingParameters==" + auditudeTargetingParameters);
       return auditudeTargetingParameters;
    }

    public String getCcPreviewCopy() {
        return ccPreviewCopy;
    }

    public String getNielsenAppId() {
        return nielsenAppId;
    }

    public boolean getOcrEnabled() {
        return ocrEnabled;
    }

    public String getMaxBitrate() {
       return maxBitrate;
    }

    public boolean getConvivaInsight() {
        return convivaInsight;
    }

    public boolean getConvivaLive() {
        return convivaLive;
    }

    public boolean getConvivaVod() {
        return convivaVod;
    }

    /**
     * Overrides the parsed value. A later load can set the flag back to true but never to false.
     */
    public void setConvivaInsight(boolean convivaInsight) {
        this.convivaInsight = convivaInsight;
    }

    public String getConvivaCustomerKey() {
        return convivaCustomerKey;
    }

    public void setConvivaCustomerKey(String conviva_customerKey) {
        this.convivaCustomerKey = conviva_customerKey;
    }

    public String getConvivaServiceUrl() {
        return convivaServiceUrl;
    }

    public void setConvivaServiceUrl(String conviva_serviceUrl) {
        this.convivaServiceUrl = conviva_serviceUrl;
    }

    public boolean getConvivaLoggingEnabled() {
        return convivaLoggingEnabled;
    }

    public Map<String, String> getConvivaMetadata(){
        // Returns the loader's own map rather than a copy, so changes made by the caller are seen
        // by the loader and by later parsing.
        return convivaMetadata;
    }

    /**
     * Also returns the live map that parsing fills.
     */
    public Map<String, String> getConvivaTags() {
        return convivaTags;
    }

}
