/*
 * Maps the symbols <, == and <= to their VersionOperator; any other string gives NONE, and a null
 * string throws NullPointerException.
 */
package com.jalsator.versioning.decoders;

import com.jalsator.versioning.constants.VersionOperator;

public class VersionOperatorDecoder {

	public VersionOperator decode(String p_value) {
		
		return (p_value.equalsIgnoreCase("<") 
				? VersionOperator.LESS_THAN
				: (p_value.equalsIgnoreCase("==") 
						? VersionOperator.EQUAL_TO 
						: (p_value.equalsIgnoreCase("<=") ? VersionOperator.LESS_THAN_EQUAL_TO : VersionOperator.NONE)));
	}
}
