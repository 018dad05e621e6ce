package com.jalsator.validators;

import android.util.Patterns;

public class EmailValidator
{
	/**
	 * True for a well-formed e-mail address; null or empty is not one.
	 */
	public static boolean validate(CharSequence p_value)
	{
		if (p_value == null || p_value.length() == 0) return false;

		return Patterns.EMAIL_ADDRESS.matcher(p_value).matches();
	}
}
