/*
 * Verifies purchase signatures by passing the stored Base64 public key, the signed data and the
 * signature to Base64SignatureUtil; the key field is public and can be set after construction.
 */
package com.jalsator.purchases.verifiers;

import com.jalsator.security.Base64SignatureUtil;

public class Base64Verifier implements IPurchaseVerifier {
	
	public String base64PublicKey;
	
	public Base64Verifier() {
	}
	
	public Base64Verifier(String base64PublicKey) {
		this.base64PublicKey = base64PublicKey;
	}

	@Override
	public boolean verify(String signedData, String signature) {
		return Base64SignatureUtil.verify(this.base64PublicKey, signedData, signature);
	}
}
