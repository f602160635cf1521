/*
 * Encrypts and decrypts text with the SEED block cipher from Bouncy Castle. Both directions go
 * through process, which builds the key and runs the padded cipher; the public methods handle
 * UTF-8 and Base64 on either side.
 */
package com.ixriren.android.bizsuite.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED(128bit, ECB, PKCS7 padding) 암복호화. The key is the UTF-8 bytes of the key text, cut or
 * zero-filled to 16 bytes; the cipher text is Base64 (no wrap).
 * Broken cipher text gives a SecurityException.
 */
public class SecurityUtil {

	private static final String	CHARSET		= "UTF-8";
	private static final int	KEY_LENGTH	= 16;

	public static String seedEncodeData(String key, String str) throws UnsupportedEncodingException {
		byte[] out = process(true, key, str.getBytes(CHARSET));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String seedDecodeData(String key, String str) throws UnsupportedEncodingException {
		byte[] in;
		try {
			in = Base64.decode(str, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new SecurityException("invalid encoded data", e);
		}
		return new String(process(false, key, in), CHARSET);
	}

	private static byte[] process(boolean encrypt, String key, byte[] in) throws UnsupportedEncodingException {
		// Example: a 10-byte key fills bytes 0 to 9 and leaves 10 to 15 at 0, while a 20-byte key
		// uses only its first 16 bytes.
		byte[] keyBytes = new byte[KEY_LENGTH];
		byte[] src = key.getBytes(CHARSET);
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, KEY_LENGTH));

		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
		cipher.init(encrypt, new KeyParameter(keyBytes));
		// getOutputSize is an upper bound, so the result is cut to the real length. Encrypting 20
		// bytes pads them to 32; decrypting those 32 bytes strips the padding and gives 20.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		try {
			int len = cipher.processBytes(in, 0, in.length, out, 0);
			len += cipher.doFinal(out, len);
			byte[] result = new byte[len];
			System.arraycopy(out, 0, result, 0, len);
			return result;
		} catch (InvalidCipherTextException e) {
			// Wrong padding after decryption, or cipher text whose length is not a multiple of 16,
			// ends here as a SecurityException.
			throw new SecurityException("invalid cipher data", e);
		} catch (DataLengthException e) {
			throw new SecurityException("invalid cipher data", e);
		}
	}
}
