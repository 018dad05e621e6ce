package com.valdano.video.cvp;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;

import org.json.JSONObject;

/**
 * Decodes CVPConfig. Absent keys leave fields null; a value given as an object holds one value per
 * platform and goes through the value selector.
 */
public class CVPConfigJSONDecoder extends AbstractJSONDecoder<CVPConfig>
{
    /**
     * Shared default for new decoders. Each constructor copies the reference.
     */
    public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();

    protected IJSONValueSelector m_valueSelector;

    public CVPConfigJSONDecoder()
    {
        m_valueSelector = defaultValueSelector;
    }

    public CVPConfigJSONDecoder(IJSONValueSelector p_valueSelector)
    {
        m_valueSelector = p_valueSelector;
    }

    @Override
    public CVPConfig decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            CVPConfig data = new CVPConfig();

            data.analyticsContext = getString(p_input, "analyticsContext");
            data.config = getString(p_input, "config");
            data.playerContext = getString(p_input, "playerContext");
            data.property = getString(p_input, "property");

            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }

    protected String getString(JSONObject p_input, String p_key) throws Exception
    {
        if (!p_input.has(p_key))
        {
            return null;
        }

        Object value = p_input.get(p_key);

        return (value instanceof JSONObject) ? (String) this.m_valueSelector.get(value) : p_input.getString(p_key);
    }
}
