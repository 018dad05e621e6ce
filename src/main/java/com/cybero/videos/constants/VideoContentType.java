/*
 * Maps each video content code to a display label and two analytics strings, with UNKNOWN as the
 * fallback for unmatched codes.
 */
package com.cybero.videos.constants;

/**
 * Mapping between video content types.
 */
public enum VideoContentType {
    EPI("EPI", "Episode", "episodes", "epi"),
    LIVE_STREAM("STREAM", "STREAM", "marathon", "live"),
    PRE("PRE", "Premiere", "episodes", "epi"),
    CLI("CLI", "Clip", "clips", "cli"),
    TVE("TVE", "WATCH [AS]", "watchas", "epi"),
    SIMULCAST("SIMULCAST", "SIMULCAST", "simulcast", "live"),
    UNKNOWN("", "", "", "");

    private String analyticsName;
    private String analyticsType;
    private String displayName;
    private String value;

    /**
     * Arguments arrive as code, display name, analytics name, analytics type, which is not the
     * order the fields are declared in.
     */
    VideoContentType(String p_value, String p_displayName, String p_analyticsName, String p_analyticType) {
        analyticsName = p_analyticsName;
        analyticsType = p_analyticType;
        displayName = p_displayName;
        value = p_value;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public String getAnalyticsType() {
        return analyticsType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the first constant whose code equals p_value ignoring case. For example, "epi" gives
     * EPI, while "Episode" gives UNKNOWN because display names are not checked. Null also gives
     * UNKNOWN.
     */
    public static VideoContentType create(String p_value) {
        for (VideoContentType type : values()) if (type.value.equalsIgnoreCase(p_value)) return type;
        return UNKNOWN;
    }
}
