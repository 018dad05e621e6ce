/*
 * Contract for checking that signed purchase data matches its signature.
 */
package com.jalsator.purchases.verifiers;

public interface IPurchaseVerifier
{
	boolean verify(String signedData, String signature);
}
