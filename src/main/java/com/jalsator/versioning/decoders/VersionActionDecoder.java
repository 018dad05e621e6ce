/*
 * Builds a VersionAction from a JSON object's label and value fields. An absent field yields
 * optString's default instead of an error, and any failure is rethrown as a RuntimeException
 * carrying only its message.
 */
package com.jalsator.versioning.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.versioning.data.VersionAction;

import org.json.JSONObject;

public class VersionActionDecoder extends AbstractJSONDecoder<VersionAction> {

	@Override
	public Object decode(JSONObject p_input) throws RuntimeException {
		
		try
		{
			VersionAction data = new VersionAction();
			
			data.label = p_input.optString("label");
			data.value = p_input.optString("value");
			
			return data;
		}
		catch (Exception e) {
			
			throw new RuntimeException(e.getMessage());
		}
	}
}
