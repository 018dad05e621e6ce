/*
 * Comparison that a message's build is checked with against the running app's version code.
 */
package com.jalsator.versioning.constants;

public enum VersionOperator {

	EQUAL_TO,

	LESS_THAN,

	LESS_THAN_EQUAL_TO,

	NONE
}
