/*
 * Builds the P001 login request from credentials and device data. The constructor passes company,
 * user and password straight to the base class instead of session data. It also gathers app
 * version, OS release, model and a device ID at construction time. getRequestUrl writes these,
 * with fixed app and OS type codes, into a JSON body formatted by getRequestJsonFormat.
 */
package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;
import android.os.Build;

import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.common.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReqMessage extends HttpReqMessageHeader {

	// 회사코드
	private String companyId = null;
	// 사용자아이디
	private String userId = null;
	// 비밀번호
	private String passWord = null;
	// 앱버전
	private String appVersion = null;
	// OS버전정보
	private String osVersion = null;
	// 기기명
	private String model = null;
	// 디바이스 아이디
	private String deviceId = null;
	// PUSH 서비스ID
	private String pushRegId = null;

	public LoginReqMessage(Context ctx, String companyId, String userId, String passWord, String pushRegId) {
		super(ctx, companyId, userId, passWord);

		this.companyId = companyId;
		this.userId = userId;
		this.appVersion = SystemUtils.getPackageVersionName(ctx);
		this.osVersion = Build.VERSION.RELEASE;
		this.model = Build.MODEL;
		this.passWord = passWord;
		// 기기 고유 아이디 생성
		this.deviceId = SystemUtils.getUniqueDeviceID(ctx);

		this.pushRegId = pushRegId;

	}

	@Override
	public int getType() {
		return HttpMessageCode.LOGIN_MESSAGE_CODE;
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Each optional field turns null into an empty string, so all ten keys are sent even
			// when a value is missing. A JSONException is only printed, and the partly filled
			// object is still formatted and returned.
			jsonObject.put("companyId", (null == companyId ? "" : companyId));
			jsonObject.put("userId", (null == userId ? "" : userId));
			jsonObject.put("password", (null == passWord ? "" : passWord));
			jsonObject.put("appType", "11");
			jsonObject.put("appVer", (null == appVersion ? "" : appVersion));
			jsonObject.put("osType", "02");
			jsonObject.put("osVer", (null == osVersion ? "" : osVersion));
			jsonObject.put("model", (null == model ? "" : model));
			jsonObject.put("deviceId", (null == deviceId ? "" : deviceId));
			jsonObject.put("pushRegId", (null == pushRegId ? "" : pushRegId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonObject = getRequestJsonFormat(jsonObject);

		return jsonObject.toString();
	}

	@Override
	public String getSperatorCode() {
		return "P001";
	}

	@Override
	public void readToHttp(JSONObject json) throws JSONException {
		// 해당 responseMessage는 파싱이 필요없습니다.
	}
}
