/*
 * Turns a JSON object into a VersionMessage: the actions array goes through a
 * VersionActionDecoder, the operator string through a VersionOperatorDecoder, and build and text
 * are read directly. Both decoders are created once in the static initializer and shared by every
 * instance. Any exception is rethrown as a RuntimeException with only the original message, so its
 * type and stack trace are lost.
 */
package com.jalsator.versioning.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.versioning.data.VersionAction;
import com.jalsator.versioning.data.VersionMessage;

import java.util.ArrayList;

import org.json.JSONObject;

public class VersionMessageDecoder extends AbstractJSONDecoder<VersionMessage> {
	
	//////////////////////////////
	// PROTECTED PROPERTIES
	//////////////////////////////

	protected static VersionActionDecoder k_ACTIONS_DECODER;
	
	protected static VersionOperatorDecoder k_OPERATOR_DECODER;
	
	//////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////

	@Override
	public Object decode(JSONObject p_input) throws Throwable {
		
		try
		{
			VersionMessage data = new VersionMessage();
			
			data.actions = (ArrayList<VersionAction>)k_ACTIONS_DECODER.decode(p_input.optJSONArray("actions"));
			// optInt gives 0 when build is absent, and VersionManager.match always rejects a build
			// of 0.
			data.build = p_input.optInt("build");
			// An absent operator gives optString's default, which matches no symbol and so becomes
			// NONE.
			data.operator = k_OPERATOR_DECODER.decode(p_input.optString("operator"));
			data.text = p_input.optString("text");
			
			return data;
		}
		catch (Exception e) {
			
			throw new RuntimeException(e.getMessage());
		}
	}

	//////////////////////////////
	// STATIC INITIALIZER
	//////////////////////////////
	
	static
	{
		k_ACTIONS_DECODER = new VersionActionDecoder();
		
		k_OPERATOR_DECODER = new VersionOperatorDecoder();
	}
}
