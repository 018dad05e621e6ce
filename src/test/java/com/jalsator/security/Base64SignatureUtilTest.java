/*
 * Generates a fresh RSA key pair, signs a purchase-like JSON string with SHA1withRSA, and hands
 * the Base64 public key and signature to Base64SignatureUtil.verify and to Base64Verifier. Only
 * the matching key, data and signature together pass. Altered data, another key's signature,
 * malformed Base64, a value that is not a key, and null or empty inputs all return false instead
 * of throwing.
 */
package com.jalsator.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsator.purchases.verifiers.Base64Verifier;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64SignatureUtilTest
{
	static final String DATA = "{\"productId\":\"sub\",\"purchaseToken\":\"tok\"}";

	static KeyPair keys() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// None of the checks depend on the key size.
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	static String sign(KeyPair p_keys, String p_data) throws Exception
	{
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(p_keys.getPrivate());
		signer.update(p_data.getBytes("UTF-8"));
		// The signature is encoded with the standard Base64 alphabet, the same encoding used for
		// the public key.
		return Base64.getEncoder().encodeToString(signer.sign());
	}

	@Test
	public void acceptsOnlyAMatchingSignatureAndRefusesAnyMissingInput() throws Exception
	{
		KeyPair keys = keys();
		// The public key's X.509 encoding, Base64-encoded, is the form verify takes its key in.
		String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		String signature = sign(keys, DATA);

		assertTrue(Base64SignatureUtil.verify(key, DATA, signature));
		assertTrue(new Base64Verifier(key).verify(DATA, signature));

		// Changing one value in the signed data makes the original signature fail.
		assertFalse(Base64SignatureUtil.verify(key, DATA.replace("tok", "tok2"), signature));
		// A signature over the same data by a freshly generated key must fail against this key.
		assertFalse(Base64SignatureUtil.verify(key, DATA, sign(keys(), DATA)));
		assertFalse(Base64SignatureUtil.verify(key, DATA, "not base64 !"));
		// This is valid Base64 that is not an encoded key, so verify must return false rather than
		// throw.
		assertFalse(Base64SignatureUtil.verify("bm90IGEga2V5", DATA, signature));

		assertFalse(Base64SignatureUtil.verify(null, DATA, signature));
		assertFalse(Base64SignatureUtil.verify("", DATA, signature));
		assertFalse(Base64SignatureUtil.verify(key, null, signature));
		assertFalse(Base64SignatureUtil.verify(key, "", signature));
		assertFalse(Base64SignatureUtil.verify(key, DATA, null));
		assertFalse(Base64SignatureUtil.verify(key, DATA, ""));
		// The verifier as the app builds it has no key: every purchase is refused.
		assertFalse(new Base64Verifier().verify(DATA, signature));
	}
}
