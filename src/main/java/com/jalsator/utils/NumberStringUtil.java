package com.jalsator.utils;

public class NumberStringUtil
{
	/**
	 * Prefixes the value with the pad string until it is at least p_length long. An empty pad
	 * leaves the value as it is.
	 */
	public static String prefixWithString(int p_value, int p_length, String p_pad)
	{
		StringBuilder result = new StringBuilder(String.valueOf(p_value));

		if (p_pad == null || p_pad.length() == 0) return result.toString();

		while (result.length() < p_length)
		{
			result.insert(0, p_pad);
		}

		return result.toString();
	}

	/**
	 * Groups the digits in threes from the right, e.g. 1234567 with "," gives "1,234,567".
	 */
	public static String addThousandsDelimiters(long p_value, String p_delimiter)
	{
		String digits = String.valueOf(p_value);
		String sign = "";
		StringBuilder result = new StringBuilder();

		if (digits.startsWith("-"))
		{
			sign = "-";
			digits = digits.substring(1);
		}

		for (int i = 0; i < digits.length(); i++)
		{
			if (i > 0 && (digits.length() - i) % 3 == 0)
			{
				result.append(p_delimiter);
			}

			result.append(digits.charAt(i));
		}

		return sign + result.toString();
	}
}
