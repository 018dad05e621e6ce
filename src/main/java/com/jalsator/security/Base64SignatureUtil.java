/*
 * One static call, verify, rebuilds the key and checks the signature in a single pass, and keeps
 * no state between calls.
 */
package com.jalsator.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks an RSA signature (SHA1withRSA) of some data against a base64, X.509-encoded public key.
 * Anything missing, malformed or not matching is refused.
 */
public class Base64SignatureUtil
{
	protected static final String k_KEY_ALGORITHM = "RSA";
	protected static final String k_SIGNATURE_ALGORITHM = "SHA1withRSA";

	public static boolean verify(String p_base64PublicKey, String p_signedData, String p_signature)
	{
		// A null or empty argument returns false before any decoding is tried.
		if (isEmpty(p_base64PublicKey) || isEmpty(p_signedData) || isEmpty(p_signature)) return false;

		try
		{
			byte[] keyBytes = Base64.decode(p_base64PublicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance(k_KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));

			Signature signature = Signature.getInstance(k_SIGNATURE_ALGORITHM);
			signature.initVerify(key);
			// The data is hashed as its UTF-8 bytes, so the signer must have used the same
			// encoding or the check fails.
			signature.update(p_signedData.getBytes("UTF-8"));

			return signature.verify(Base64.decode(p_signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Bad base64, a key that is not X.509-encoded RSA, or an unavailable algorithm all end
			// here and read as a failed check rather than an exception.
			return false;
		}
	}

	protected static boolean isEmpty(String p_value)
	{
		return p_value == null || p_value.length() == 0;
	}
}
