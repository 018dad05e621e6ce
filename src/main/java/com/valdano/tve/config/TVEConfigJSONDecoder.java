/*
 * Builds a TVEConfig from a JSON object, copying each known key only when it is present, so absent
 * keys leave fields null. The provider device id is a nested object whose value is picked by an
 * IJSONValueSelector, either the shared default or one supplied at construction. Any failure
 * surfaces as a RuntimeException carrying the original message.
 */
package com.valdano.tve.config;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;

import org.json.JSONObject;

public class TVEConfigJSONDecoder extends AbstractJSONDecoder<TVEConfig>
{
    /**
     * Read once per decoder at construction, so replacing it affects only decoders built
     * afterwards.
     */
    public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();

    protected IJSONValueSelector m_valueSelector;

    public TVEConfigJSONDecoder()
    {
        m_valueSelector = defaultValueSelector;
    }

    public TVEConfigJSONDecoder(IJSONValueSelector p_valueSelector)
    {
        m_valueSelector = p_valueSelector;
    }

    @Override
    public TVEConfig decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            TVEConfig data = new TVEConfig();

            // authServiceURL

            if (p_input.has("authServiceURL"))
            {
                data.authServiceURL = p_input.getString("authServiceURL");
            }

            // helpURL

            if (p_input.has("helpURL"))
            {
                data.helpURL = p_input.getString("helpURL");
            }

            // providerConfigV2URL

            if (p_input.has("providerConfigV2URL"))
            {
                // providerConfigV2URL wins when both keys exist; providerConfigURL is only the
                // fallback.
                data.providerConfigURL = p_input.getString("providerConfigV2URL");
            }
            else if (p_input.has("providerConfigURL"))
            {
                data.providerConfigURL = p_input.getString("providerConfigURL");
            }

            // providerDeviceID

            if (p_input.has("providerDeviceID"))
            {
                // The selected value is cast to String; any other type throws ClassCastException,
                // which the catch below rewraps.
                data.providerDeviceID = (String) this.m_valueSelector.get(p_input.getJSONObject("providerDeviceID"));
            }

            // propertyID

            if (p_input.has("propertyID"))
            {
                data.propertyID = p_input.getString("propertyID");
            }

            return data;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
