/*
 * Turns a JSON config object into a MemberServicesConfig: appID and newsletter come from the top
 * level, and every other field comes from the nested "services" object.
 */
package com.valdano.memberservices.config.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.config.MemberServicesConfig;

import org.json.JSONObject;

public class MemberServicesConfigJSONDecoder extends AbstractJSONDecoder<MemberServicesConfig>
{
  //---AbstractJSONDecoder<MemberServicesConfig> implementation-----------------------------------------------------
  public MemberServicesConfig decode(JSONObject p_input) throws RuntimeException
  {
    try
    {
      MemberServicesConfig data = new MemberServicesConfig();
      // getJSONObject throws when "services" is missing or is not an object, which fails the whole
      // decode. The optString reads that follow return an empty string for absent keys instead of
      // failing.
      JSONObject services = p_input.getJSONObject("services");
      data.appID = p_input.optString("appID");
      data.getAuthToken = services.optString("getAuthToken");
      data.getPurchases = services.optString("getPurchases");
      data.getUUID = services.optString("getUUID");
      data.login = services.optString("login");
      data.logout = services.optString("logout");
      data.manageAccount = services.optString("manageAccount");
      data.registerPurchase = services.optString("registerPurchase");
      data.registerUser = services.optString("registerUser");
      data.sendPassword = services.optString("sendPassword");
      data.newsletter = p_input.optString("newsletter");
      data.subscribeToNewsletter = services.optString("subscribeToNewsletter");
      data.unsubscribeToNewsletter = services.optString("unsubscribeToNewsletter");
      return data;
    }
    catch(Exception e)
    {
      // Any failure, including a missing "services" object, is rethrown unchecked and carries only
      // the original message.
      throw new RuntimeException(e.getMessage());
    }
  }
}
