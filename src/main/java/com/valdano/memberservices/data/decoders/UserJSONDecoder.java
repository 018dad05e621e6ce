/*
 * Builds a User from a service response. A false "success" flag aborts with a ServiceException
 * built from the decoded "errors" array. Otherwise name and email come from an optional
 * "authorities" object, the password comes from the constructor, and auth is decoded from the same
 * response.
 */
package com.valdano.memberservices.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.memberservices.data.User;
import com.valdano.memberservices.services.decoders.ServiceErrorJSONDecoder;
import com.valdano.memberservices.services.responses.ServiceError;
import com.valdano.memberservices.services.responses.ServiceException;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserJSONDecoder extends AbstractJSONDecoder<User>
{
  //---AbstractJSONDecoder<User> implementation-----------------------------------------------------
  public User decode(JSONObject p_input) throws Throwable
  {
    User data = new User();

    try
    {
      // getBoolean throws if the "success" key is missing, so every response must carry it.
      if(!p_input.getBoolean("success")) throw new ServiceException((ArrayList<ServiceError>) m_errorDecoder.decode(p_input.getJSONArray("errors")));

      if(p_input.has("authorities"))
      {
        JSONObject authorities = p_input.getJSONObject("authorities");

        if(authorities.has("USERNAME"))
          data.name = authorities.getString("USERNAME");

        // The password is not read from the response. It is copied from the constructor argument,
        // and only when "authorities" is present; otherwise it is left unset here.
        data.password = m_password;

        if(authorities.has("EMAIL"))
          data.email = authorities.getString("EMAIL");
      }

      // Runs whether or not "authorities" was present, and is given the whole response object.
      data.auth = new AuthenticationJSONDecoder().decode(p_input);

      if(m_registering)
      {
      }
    }
    catch (Throwable e)
    {
      throw e;
    }

    return data;
  }
  //---Constructor---------------------------------------------------------------------------------------------------
  public UserJSONDecoder(boolean p_registering, String p_password)
  {
    m_password = p_password;
    m_registering = p_registering;
  }
  //---Private/Protected properties--------------------------------------------------------------
  protected boolean m_registering;
  protected String m_password;
  protected ServiceErrorJSONDecoder m_errorDecoder = new ServiceErrorJSONDecoder();
}
