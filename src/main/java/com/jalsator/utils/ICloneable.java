/*
 * Makes clone public, without Object.clone's checked CloneNotSupportedException.
 */
package com.jalsator.utils;

public interface ICloneable
{
	Object clone();
}
