package com.ixriren.android.bizsuite.http.protocal;

import android.content.Context;

import com.ixriren.android.bizsuite.data.CompanyList;
import com.ixriren.android.bizsuite.data.SessionData;
import com.ixriren.android.bizsuite.http.HttpMessageCode;
import com.ixriren.android.bizsuite.http.HttpReqMessageHeader;
import com.ixriren.android.bizsuite.report.data.SendReportType;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신고함 comment 추가/수정/삭제 메시지 요청 메시지
 */
public class ReportCmtEditReqMessage extends HttpReqMessageHeader {

	private static final String	TAG							= ReportCmtEditReqMessage.class.getSimpleName();

	private CompanyList			companyList;																	// 회사 아이디, 회사 이름이 저장된 객체
	private SendReportType		sendReportType;																// 전송하고자 하는 신고함 댓글의 동작 타입
	private String				reportId;																		// 신고함 리스트 아이템의 reportId
	private String				cmtId;																			// 추가할때의 경우 "0"으로 전송해야함
	private String                          content;

	public static final String	REG_COMMENT_ID	= "0";																// 추가할 때 comment id 전송에 사용됨

	/**
	 * 내부적으로 SendReportType에 따라 cmtId의 값을 별도로 설정하거나 예외처리 함
	 * 
	 * @param _content
	 *            댓글 filed
	 * 
	 * @param _context
	 *            context
	 * @param _sessionData
	 *            {@link SessionData}
	 * @param _sendReportType
	 *            전송하고자 하는 신고함 댓글의 동작 타입
	 * @param _reportId
	 *            신고함 Item의 reportId
	 * @param _cmt
	 *            추가/수정/삭제시의 댓글 아이디 (추가의 경우에 "0"으로 자동 전송함)
	 */
	public ReportCmtEditReqMessage(Context _context, SessionData _sessionData, SendReportType _sendReportType, String _reportId, String _cmt,
			String _content) {
		// Checks run only after the parent constructor has already used the session, so a rejected
		// argument still costs that call.
		super(_context, _sessionData);
		if (_sendReportType == null) {
			throw new NullPointerException("sendReportType is null~!!");
		}

		if (_reportId == null || _reportId.length() == 0) {
			throw new IllegalArgumentException("reportId is wrong~!! (reportId:" + _reportId + ")");
		}

		// The comment id depends on the action. Adding always sends "0", whatever was passed.
		// Editing and deleting need a real id that is neither empty nor "0".
		switch (_sendReportType) {
		case SEND_REG_TYPE: // 새로운 댓글을 추가할때 Comment ID 전송값
			_cmt = REG_COMMENT_ID;
			break;

		case SEND_EDIT_TYPE: // 기존의 댓글 수정시 Comment ID 전송값 예외 검사 Exception 발생
			if (_cmt == null || _cmt.length() == 0 || REG_COMMENT_ID.equals(_cmt)) {
				throw new IllegalArgumentException("cmt is wrong~! (cmtId:" + _cmt + ")");
			}
			break;

		case SEND_DELETE_TYPE: // 기존의 댓글 삭제시 Comment ID 전송값 예외 검사 Exception 발생
			if (_cmt == null || _cmt.length() == 0 || REG_COMMENT_ID.equals(_cmt)) {
				throw new IllegalArgumentException("cmt is wrong~! (cmtId:" + _cmt + ")");
			}
			// Deleting discards any content that was passed and sends "" instead.
			_content = "";
			break;

		// Any other type keeps _cmt and _content exactly as given, unchecked.
		default:
			break;
		}

		// The selected company is taken from the session now, so later company changes do not
		// affect this request.
		companyList = _sessionData.getSelectCompanyList();
		reportId = _reportId;
		sendReportType = _sendReportType;
		cmtId = _cmt;
		
		 content = _content;
	}

	@Override
	public int getType() {
		return HttpMessageCode.REPORT_COMMENT_EDIT_CODE;
	}

	@Override
	public void readToHttp(JSONObject _jsonObj) throws JSONException {
	}

	@Override
	public String getRequestUrl() throws UnsupportedEncodingException, URISyntaxException {
		JSONObject jsonObj = new JSONObject();

		try {
			// With no selected company, "CompanyInfo" is sent as an empty string instead of an
			// object.
			jsonObj.put("CompanyInfo", companyList == null ? "" : companyList.getJSONObject());
			// sendReportType cannot be null here, because the constructor rejects null.
			jsonObj.put("type", sendReportType.getValue());
			jsonObj.put("reportId", reportId == null ? "" : reportId);
			jsonObj.put("cmtId", cmtId == null ? "" : cmtId);
		     jsonObj.put("content", content != null ? content : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getRequestJsonFormat(jsonObj).toString();
	}

	@Override
	public String getSperatorCode() {
		return "P062";
	}
	
	
}
