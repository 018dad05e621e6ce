/*
 * Static checks that a whole character sequence is only ASCII letters, only ASCII digits, or only
 * both; each method runs one precompiled pattern, and an empty sequence fails all three because
 * each pattern needs at least one character.
 */
package com.jalsator.validators;

import java.util.regex.Pattern;

public class CharacterValidator {

  //////////////////////////////
  // PROTECTED CONSTANTS
  //////////////////////////////

  protected static final Pattern k_ALPHA_NUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9]+$");
  protected static final Pattern k_ALPHA_PATTERN = Pattern.compile("^[a-zA-Z]+$");
  protected static final Pattern k_NUMERIC_PATTERN = Pattern.compile("^[0-9]+$");

  //////////////////////////////
  // PUBLIC METHODS
  //////////////////////////////

  public static final boolean validateAlpha(CharSequence p_value)
  {
    // With the ^ and $ anchors, find() tests the whole input, so "ab1" fails here but passes
    // validateAlphaNumeric.
    return k_ALPHA_PATTERN.matcher(p_value).find();
  }

  public static final boolean validateAlphaNumeric(CharSequence p_value) {

    return k_ALPHA_NUMERIC_PATTERN.matcher(p_value).find();
  }

  public static final boolean validateNumeric(CharSequence p_value) {

    return k_NUMERIC_PATTERN.matcher(p_value).find();
  }
}
