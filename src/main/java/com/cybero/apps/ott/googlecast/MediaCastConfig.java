package com.cybero.apps.ott.googlecast;

/**
 * Holds the four receiver source settings sent with every cast. Each setter returns this so the
 * settings can be chained in one expression.
 */
public class MediaCastConfig
{
    // Public Properties
    public String dataSrc;
    public String fileSelection;
    public String mediaSrc;
    public String tokenizerSrc;


    // Setter Methods
    public MediaCastConfig setDataSrc(String p_value) { dataSrc = p_value; return this; }
    public MediaCastConfig setFileSelection(String p_value) { fileSelection = p_value; return this; }
    public MediaCastConfig setMediaSrc(String p_value) { mediaSrc = p_value; return this; }
    public MediaCastConfig setTokenizerSrc(String p_value) { tokenizerSrc = p_value; return this; }


    @Override
    public boolean equals(Object p_value)
    {
        // Init
        boolean result = false;

        // Validate
        if (p_value != null && p_value instanceof MediaCastConfig)
        {
            // Init
            MediaCastConfig mediaCastConfig = (MediaCastConfig) p_value;

            // All four fields are compared ignoring case, and a null field equals only null.
            // configure() uses this to skip updates when only letter case differs.
            result = (dataSrc == null ? mediaCastConfig.dataSrc == null : dataSrc.equalsIgnoreCase(mediaCastConfig.dataSrc))
                    && (fileSelection == null ? mediaCastConfig.fileSelection == null : fileSelection.equalsIgnoreCase(mediaCastConfig.fileSelection))
                    && (mediaSrc == null ? mediaCastConfig.mediaSrc == null : mediaSrc.equalsIgnoreCase(mediaCastConfig.mediaSrc))
                    && (tokenizerSrc == null ? mediaCastConfig.tokenizerSrc == null : tokenizerSrc.equalsIgnoreCase(mediaCastConfig.tokenizerSrc));
        }

        return result;
    }
}
