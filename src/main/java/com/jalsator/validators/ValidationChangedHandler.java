/*
 * Callback receiving the new validity whenever a validation result changes.
 */
package com.jalsator.validators;

public interface ValidationChangedHandler
{
	void onValidationChanged(boolean p_valid);
}
