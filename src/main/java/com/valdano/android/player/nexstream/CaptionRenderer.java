/*
 * Routes each caption to one of two views by its text type: 20 and 21 go to the CEA-608
 * CaptionView, 48 goes to the WebVTT renderer, and any other type is ignored. The last accepted
 * type is kept in textType, so blinkCaption, clearCaption and updateVisibility act on the view in
 * use and only one view is visible at a time. Both views are built in the constructor and must be
 * added with attachViews before they can show anything. Settings changes from the callback are
 * turned into engine calls for the WebVTT renderer only. After reset, only hideCaptions checks for
 * null views.
 */
package com.valdano.android.player.nexstream;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nexstreaming.nexplayerengine.NexCaptionRendererForWebVTT;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.valdano.android.player.closedCaption.CaptionSettingsCallback;
import com.valdano.android.player.closedCaption.Settings;

/**
 * a Caption renderer manages the views (CEA-608 and WebVTT renderer) and delegates rendering request to the
 * corresponding renderer based on the caption type.
 * <p/>
 * It interacts between caption settings manager and renderer views to reflect on renderers the changed settings of a user.
 */
public class CaptionRenderer implements CaptionSettingsCallback {

    // text type of the last rendered caption: 20 and 21 use the CEA-608 view, 48 uses the WebVTT renderer, 0 is none
    private int textType = 0;

    //two renderer views
    public CaptionView cea608View = null;
    public NexCaptionRendererForWebVTT webVttRenderer = null;

    /**
     * create two renderer views
     *
     * @param activity parent's view context for renderers
     */
    public CaptionRenderer(Activity activity) {

        // Zero matches no case in any switch, so until the first 608 or WebVTT caption arrives,
        // blinkCaption, clearCaption and updateVisibility do nothing.
        this.textType = 0;


        // Both views are created up front with the same context; neither is in the hierarchy until
        // attachViews adds it.
        cea608View = new CaptionView(activity);
        webVttRenderer = new NexCaptionRendererForWebVTT(activity);

    }

    /**
     * clear and redraw the view of the current caption type.<br/>
     * NOTE: it must be called from the UI-thread
     */
    @MainThread
    public void blinkCaption() {

        Log.d("CaptionRenderer", " blinkCaption request : " + textType);
        // Acts only on the view of the last accepted caption type; with textType 0 the call only
        // logs.
        switch (textType) {
            case 20:
            case 21:
                // isShown is false when the view or any ancestor is not visible or not attached,
                // so a hidden renderer is left untouched.
                if (cea608View.isShown() == true) {
                    cea608View.clearCaption();
                    // postInvalidate queues the redraw; CaptionView.clearCaption blanks the held
                    // caption object, so the next onDraw paints an empty grid.
                    cea608View.postInvalidate();

                    Log.v("CaptionRenderer", "blinkCaption done");
                }
                break;
            case 48:
                if (webVttRenderer.isShown() == true) {
                    webVttRenderer.clear();
                    webVttRenderer.postInvalidate();

                    Log.v("CaptionRenderer", "blinkCaption done");
                }
                break;

            default:
        }
    }

    /**
     * apply all the caption settings for the given caption type.
     * @param textType caption text type the settings are applied for
     * @param settings caption settings to apply
     */
    private void applyAllSettings(int textType, Settings settings) {
        // applyEdgeStyle picks exactly one edge call (or resetEdge) from the setting, and
        // applyBgColor and applyWindowColor both read the same background color and opacity.
        applyFont(textType, settings);
        applyFgColor(textType, settings);
        applyTextSize(textType, settings);
        applyEdgeStyle(textType, settings);
        applyBgColor(textType, settings);
        applyWindowColor(textType, settings);
    }

    /**
     * send caption string to each view from the given NexClosedCaption object, which includes the text type and text representation as string.
     *
     * @param caption caption object
     */
    @MainThread
    public void renderClosedCaption(NexClosedCaption caption) {
        // Kept so that a caption of an unsupported type can restore the previous type and leave
        // the active view unchanged.
        int lastTextType = this.textType;
        this.textType = caption.getTextType();
        Log.d("CaptionRenderer", " renderClosedCaption is called..  " + textType);
        //------------------------------------------------------------------------------
        //call updateVisibility() - Show Caption Window according to its caption type
        //------------------------------------------------------------------------------
        updateVisibility();

        switch (textType) {
            case 20:
            case 21:
                Log.d("CaptionRenderer", " caption mode is 608");
                // CaptionView stores this reference and reads the character grid from it in
                // onDraw; invalidate, unlike postInvalidate, needs the UI thread.
                cea608View.setCaption(caption);
                cea608View.invalidate();
                break;
            case 48:
                Log.d("CaptionRenderer", "call webvtt textrenderrender");
                webVttRenderer.setData(caption);
                Log.d("CaptionRenderer", "");
                webVttRenderer.invalidate();
                break;

            default:
                //NOTE: DO NOT RESET THE SPECIFIC RENDERER VIEW HERE
                Log.v("CaptionRenderer", "Caption Type is not 608 or WebVTT");
                // For example, last type 48 and an incoming type 5: textType returns to 48, so
                // later blink and clear calls still target the WebVTT renderer, and neither view
                // was touched.
                this.textType = lastTextType;
        }
    }

    /**
     * reset renderer views
     */
    @MainThread
    void reset() {

        // Both fields become null, so any later call except hideCaptions that reaches a view
        // dereferences null.
        this.textType = 0;

        webVttRenderer = null;
        cea608View = null;

    }

    /**
     * clean caption
     */
    @MainThread
    void clearCaption() {

        Log.d("CaptionRenderer", " clear Caption string : " + textType);
        // Unlike blinkCaption, this clears the active view whether or not it is currently shown.
        switch (textType) {
            case 20:
            case 21:
                Log.d("CaptionRenderer", "mCEA608Renderer.makeBlankData()");
                cea608View.clearCaption();
                cea608View.invalidate();
                break;

            case 48:
                webVttRenderer.clear();
                webVttRenderer.invalidate();
                break;
        }
    }

    /**
     * add renderer views to a parent view
     * @param captionParent parent view
     */
    @MainThread
    public void attachViews(ViewGroup captionParent) {

        // The CEA-608 view is added first and the WebVTT renderer second, so the WebVTT renderer
        // sits above it in drawing order; both fill the parent.
        captionParent.addView(cea608View, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        captionParent.addView(webVttRenderer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * remove renderer views from a parent view
     * @param parent parent view
     */
    @MainThread
    public void detachViews(ViewGroup parent) {

        parent.removeView(cea608View);
        parent.removeView(webVttRenderer);
    }

    /**
     * Hide all 2 Views
     */
    @MainThread
    public void hideCaptions() {

        // These checks let hideCaptions run after reset has nulled the views.
        if( cea608View != null ) {
            cea608View.setVisibility(View.GONE);
        }

        if( webVttRenderer != null ) {
            webVttRenderer.setVisibility(View.GONE);
        }
    }

    @MainThread
    public void updateVisibility() {

            // Types other than 20, 21 and 48 leave both visibilities as they were.
            switch (textType) {
                case 20:
                case 21:
                    webVttRenderer.setVisibility(View.GONE);
                    cea608View.setVisibility(View.VISIBLE);
                    break;
                case 48:
                    cea608View.setVisibility(View.GONE);
                    webVttRenderer.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }

    @Override
    public void onCaptionSettingsUpdated(Settings modifiedSettings) {
        // Always applied as type 48, so only the WebVTT renderer gets these calls; the CEA-608
        // view reads the settings itself through CvpPlayer.getCaptionSetting on every draw.
        applyAllSettings(48, modifiedSettings);
    }

    void applyFont(int textType, Settings settings) {

        switch (textType) {
            case 48:
                // Index 0 is the same typeface variant CaptionView uses for text that is not
                // large; the three other font slots are passed as null.
                webVttRenderer.setFonts(settings.getTypeface().getCaptionTypeface(0), null, null, null);
                break;
        }
    }

    void applyFgColor(int textType, Settings settings) {

        switch (textType) {
            case 48:
                // toNexColor maps only the eight named colors; any other value, such as DEFAULT,
                // is passed on as null instead of falling back to black.
                webVttRenderer.setFGCaptionColor(toNexColor(settings.getFgColor()), toFgOpacity(settings.getFgOpacity()));
                break;

            default:
        }
    }


    void applyTextSize(int textType, Settings settings) {

        switch (textType) {
            case 48:
                webVttRenderer.setTextSize(toTextSize(settings.getFontSize()));
                break;

            default:
        }
    }


    void applyEdgeStyle(int textType, Settings settings) {

        Log.d("CaptionRenderer", " changeFontStyle () is called.. ");

        // NONE and any value without its own case go to resetEdge, which clears the previous
        // effect instead of leaving it in place.
        switch (settings.getEdge()) {
            case DROP_SHADOW:
                applyDropShadow(textType, settings);
                break;
            case RAISED:
                applyRaisedEdge(textType, settings);
                break;
            case DEPRESSED:
                applyDepressedEdge(textType, settings);
                break;
            case UNIFORM:
                applyUniformEdge(textType, settings);
                break;
            default:
                resetEdge(textType);
                break;
        }

    }

    void applyDropShadow(int textType, Settings settings) {

        switch (textType) {
            case 48:
                // Alpha 255 makes the edge fully opaque, independent of the foreground opacity
                // setting.
                webVttRenderer.setShadowWithColor(true, toNexColor(settings.getEdgeColor()), 255);
                break;

            default:
        }
    }

    void applyRaisedEdge(int textType, Settings settings) {

        switch (textType) {
            case 48:
                webVttRenderer.setRaisedWithColor(true, toNexColor(settings.getEdgeColor()), 255);
                break;


            default:
        }
    }


    void applyUniformEdge(int textType, Settings settings) {

        switch (textType) {
            case 48:
                // The uniform edge is drawn as a stroke 1.0f wide, in the edge color at full
                // alpha.
                webVttRenderer.setCaptionStroke(toNexColor(settings.getEdgeColor()), 255, 1.0f);
                break;

            default:
        }
    }

    void applyDepressedEdge(int textType, Settings settings) {

        switch (textType) {
            case 48:
                webVttRenderer.setDepressedWithColor(true, toNexColor(settings.getEdgeColor()), 255);
                break;

            default:
        }
    }

    void resetEdge(int textType) {

        switch (textType) {
            case 48:
                webVttRenderer.resetEdgeEffect();
                break;

            default:
        }
    }

    void applyWindowColor(int textType, Settings settings) {

        switch (textType) {
            case 48:

                // Uses the same background color and opacity as applyBgColor, so the window and
                // the text background always match.
                webVttRenderer.setCaptionWindowColor(toDefaultNexColor(settings.getBgColor()), toBgOpacity(settings.getBgOpacity()));
                break;

            default:
        }
    }


    void applyBgColor(int textType, Settings settings) {

        switch (textType) {
            case 48:
                webVttRenderer.setBGCaptionColor(toDefaultNexColor(settings.getBgColor()), toBgOpacity(settings.getBgOpacity()));
                break;

            default:
        }
    }

    private static NexClosedCaption.CaptionColor toDefaultNexColor(Settings.CaptionColor color) {
        return mapCaptionColor(color, true);
    }

    private static NexClosedCaption.CaptionColor toNexColor(Settings.CaptionColor color) {
        return mapCaptionColor(color, false);
    }

    /**
     * With defaultBlack true, unmapped colors become BLACK for backgrounds; with false they become
     * null for foreground and edge colors.
     */
    private static NexClosedCaption.CaptionColor mapCaptionColor(Settings.CaptionColor color, boolean defaultBlack) {
        NexClosedCaption.CaptionColor value = null;
        switch (color) {
            case BLACK:
                value = NexClosedCaption.CaptionColor.BLACK;
                break;
            case RED:
                value = NexClosedCaption.CaptionColor.RED;
                break;
            case GREEN:
                value = NexClosedCaption.CaptionColor.GREEN;
                break;
            case YELLOW:
                value = NexClosedCaption.CaptionColor.YELLOW;
                break;
            case BLUE:
                value = NexClosedCaption.CaptionColor.BLUE;
                break;
            case MAGENTA:
                value = NexClosedCaption.CaptionColor.MAGENTA;
                break;
            case CYAN:
                value = NexClosedCaption.CaptionColor.CYAN;
                break;
            case WHITE:
                value = NexClosedCaption.CaptionColor.WHITE;
                break;
            default:
                // For example, DEFAULT gives BLACK from toDefaultNexColor but null from
                // toNexColor.
                value = defaultBlack ? NexClosedCaption.CaptionColor.BLACK : null;
        }
        return value;
    }

    private static int toTextSize(Settings.CaptionFontSize captionFontSize) {
        // Each switch branch overwrites this start value: SMALLER gives 100, LARGER 160, and every
        // other size 130.
        int value = 130;

        switch (captionFontSize) {
            case SMALLER:
                value = 100;
                break;
            case LARGER:
                value = 160;
                break;
            default:
                value = 130;
        }

        return value;
    }

    private static int toBgOpacity(Settings.CaptionBgOpacity opacity) {
        // A null opacity falls back to the value of PERCENT_100; any other value is passed through
        // unchanged.
        return opacity == null ?
                Settings.CaptionBgOpacity.PERCENT_100.getValue()
                : opacity.getValue();
    }

    private static int toFgOpacity(Settings.CaptionFgOpacity opacity) {
        return opacity == null ?
                Settings.CaptionFgOpacity.PERCENT_100.getValue()
                : opacity.getValue();
    }

}
