/*
 * Unit checks for small shared helpers, run under Robolectric: JSON key presence, a keyed
 * encode/decode round trip, request parameters being added and removed, intent actions passing
 * through, and Hangul initial-sound extraction.
 */
package com.ixriren.android.bizsuite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.protocal.MyGroupReqMessage;
import com.ixriren.android.common.util.HangulUtils;
import com.ixriren.android.common.util.IntentBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Gw;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

	@Test
	public void isJsonValueNeedsKeyWithNonNullValue() throws Exception {
		// The JSON holds an explicit null, an empty string and a zero, so only a missing key or a
		// JSON null counts as absent.
		JSONObject json = new JSONObject("{\"nul\":null,\"empty\":\"\",\"num\":0}");
		assertFalse(JsonUtils.isJsonValue(json, "missing"));
		assertFalse(JsonUtils.isJsonValue(json, "nul"));
		assertTrue(JsonUtils.isJsonValue(json, "empty"));
		assertTrue(JsonUtils.isJsonValue(json, "num"));
	}

	@Test
	public void seedEncodeDecodeRoundTrip() throws Exception {
		String plain = "pa$$word 한글";
		// The same key encodes and decodes, and the text mixes symbols with Hangul, so multibyte
		// characters must survive both directions.
		String encoded = SecurityUtil.seedEncodeData("YOUR_SECURITY_KEY", plain);
		assertNotEquals(plain, encoded);
		assertEquals(plain, SecurityUtil.seedDecodeData("YOUR_SECURITY_KEY", encoded));
	}

	@Test(expected = SecurityException.class)
	public void seedDecodeRejectsBrokenText() throws Exception {
		// A three-character input is not a valid encoded value, so decoding must throw
		// SecurityException instead of returning a string.
		SecurityUtil.seedDecodeData("YOUR_SECURITY_KEY", "abc");
	}

	@Test
	public void addedParamExistsUntilRemoved() {
		MyGroupReqMessage m = new MyGroupReqMessage(Gw.app(), new SessionData(Gw.app(), "ixr", "kim", "1111"));
		m.addParam("searchWord", "김");
		assertTrue(m.existParam("searchWord"));
		m.removeParam("searchWord");
		assertFalse(m.existParam("searchWord"));
	}

	@Test
	public void gotoActionKeepsAction() {
		// Both values of the boolean flag are tried, and the action passes through unchanged
		// either way.
		assertEquals("com.ixriren.android.bizsuite.MAIL_WRITE", IntentBuilder.gotoAction(true, "com.ixriren.android.bizsuite.MAIL_WRITE").getAction());
		assertEquals("com.ixriren.android.bizsuite.LOGIN", IntentBuilder.gotoAction(false, "com.ixriren.android.bizsuite.LOGIN").getAction());
	}

	@Test
	public void hangulInitialSound() {
		// Each syllable maps to its initial consonant, and a Latin letter is returned unchanged.
		assertEquals("ㄱ", HangulUtils.getHangulInitialSound("김"));
		assertEquals("ㅎㄱㄷ", HangulUtils.getHangulInitialSound("홍길동"));
		assertEquals("K", HangulUtils.getHangulInitialSound("K"));
	}
}
