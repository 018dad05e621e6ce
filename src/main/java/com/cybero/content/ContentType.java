/*
 * Maps content type strings to enum constants and back, with UNKNOWN for any value that matches
 * nothing.
 */
package com.cybero.content;

public enum ContentType {

    AD("ad"),
    AIRING("airing"),
    BROADCAST("broadcast"),
    BUMP("bump"),
    SHOW("show"),
    STREAM("stream"),
    VIDEO("video"),
    UNKNOWN("");

    protected String m_value;

    ContentType(String p_value) {
        m_value = p_value;
    }

    public String value() {
        return m_value;
    }

    public static ContentType lookupByValue(String p_type) {

        for (ContentType type : values()) {

            // Matching is exact and case-sensitive, so "Video" yields UNKNOWN. A null argument
            // never equals any value and also yields UNKNOWN.
            if (type.m_value.equals(p_type)) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
