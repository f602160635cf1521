package com.ixriren.android.bizsuite.http;

/**
 * Each constant is the hashCode of a request name string, computed by getMessageCode when the
 * class is initialized. Because the value comes from a method call, these fields are not
 * compile-time constants. They cannot be used as case labels in a switch, and other classes read
 * them at run time instead of inlining them, so callers compare them with ==. Only the string
 * decides the value: renaming a field keeps its code, but editing the string gives a new code.
 * Field names and strings do not always match. For example, MEMO_LIST_CODE uses "NoteList",
 * DIARY_LIST_CODE uses "CalendarList" and DAILY_REPORT_LIST_CODE uses "ReportList2", so trace a
 * request by its string. These codes stay distinct only while the strings' hash codes differ.
 * String.hashCode can give two different strings the same int, so a new name's value has to be
 * checked against the existing ones.
 */
public class HttpMessageCode {

	/**
	 * 	<pre>
	 * 		getMessageCode(String messageCode)를 참조하도록 한다.
	 * 	</pre>		
	 */
	public static final int WEBVIEW_MESSAGE_CODE							= getMessageCode("WebView");

	/**
	 * 	<pre>
	 * 		프로토콜 버전 CHECK
	 * 	</pre>
	 */
	public static final int PROTOCAL_CHECK_CODE								= getMessageCode("GetProtocolCheck");

	/**
	 * 	<pre>
	 * 		로그인 인증
	 * 	</pre>
	 */
	public static final int LOGIN_MESSAGE_CODE 								= getMessageCode("Login");

	/**
	 * 	<pre>
	 * 		android 단말정보 update
	 * 	</pre>
	 */
	public static final int PUSH_REG_MESSAGE_CODE 							= getMessageCode("PushRegIdEdit");

	/**
	 * 	<pre>
	 * 		main Count 조회
	 * 	</pre>
	 */
	public static final int MAIN_COUNT_MESSAGE_CODE 						= getMessageCode("MainCount");

	/**
	 * 	<pre>
	 * 		APNS 서버의 Push YN updata
	 * 	</pre>
	 */
	public static final int PUSH_YN_UPDATE_MESSAGE_CODE 					= getMessageCode("PushYnUpdate");

	/**
	 * 	<pre>
	 * 		메인 로그인 회사 변경
	 * 	</pre>
	 */
	public static final int MAIN_LOGIN_COMPANY_EDIT_MESSAGE_CODE 			= getMessageCode("MainLoginCoEdit");

	/**
	 * 	<pre>
	 * 		첨부파일 정보
	 * 	</pre>
	 */
	public static final int ATTACH_FILE_INFO_CODE							= getMessageCode("AttachFileInfo");

	/**
	 * 	<pre>
	 * 		첨부파일 전송
	 * 	</pre>
	 */
	public static final int ATTACH_FILE_SEND_CODE							= getMessageCode("AttachFileSend");


	/**
	 * 	<pre>
	 * 		프로필 사진 (조직도 요청 후 사진 데이터를 취득하는 경우)
	 * 	</pre>
	 */
	public static final int PROFILE_PHOTO_CODE 								= getMessageCode("ProfilePhoto");

	/**
	 * 	<pre>
	 * 		조직도 다운로드 요청
	 * 	</pre>
	 */
	public static final int ORG_CHART_DOWN_CODE 							= getMessageCode("OrgChartDown");

	/**
	 * 	<pre>
	 * 		마이그룹 조회
	 * 	</pre>
	 */
	public static final int MYGROUP_CODE 						            = getMessageCode("MyGroup");

	/**
	 * 	<pre>
	 * 		쪽지 리스트 (Message-MobileGW)
	 * 	</pre>
	 */
	public static final int MESSAGE_LIST_CODE 								= getMessageCode("MessageList");

	/**
	 * 	<pre>
	 * 		쪽지 리스트 (MessageSync-GW직통)
	 * 	</pre>
	 */
	public static final int MESSAGE_LISTSYNC_CODE							= getMessageCode("MessageListSync");
	/**
	 * 	<pre>
	 * 		쪽지 읽음처리(Message-MobileGW)
	 * 	</pre>
	 */
	public static final int MESSAGE_READ_CODE 								= getMessageCode("MessageRead");

	/**
	 * 	<pre>
	 * 		쪽지 상세 (MessageSync-GW직통)
	 * 	</pre>
	 */
	public static final int MESSAGE_DETAIL_CODE 							= getMessageCode("MessageDetail");

	/**
	 * 	<pre>
	 * 		쪽지 삭제
	 * 	</pre>
	 */
	public static final int MESSAGE_DELETE_CODE 							= getMessageCode("MessageDelete");

	/**
	 * 	<pre>
	 * 		쪽지 전송
	 * 	</pre>
	 */
	public static final int MESSAGE_SEND_CODE 								= getMessageCode("MessageSend");


	/**
	 * 	<pre>
	 * 		노트 리스트 조회
	 * 	</pre>
	 */
	public static final int MEMO_LIST_CODE 									= getMessageCode("NoteList");

	/**
	 * 	<pre>
	 * 		노트 상세 정보
	 * 	</pre>
	 */
	public static final int MEMO_DETAIL_CODE 								= getMessageCode("NoteDetail");

	/**
	 * 	<pre>
	 * 		노트 수정
	 * 	</pre>
	 */
	public static final int MEMO_EDIT_CODE 									= getMessageCode("NoteEdit");
	/**
	 * 	<pre>
	 * 		노트 삭제
	 * 	</pre>
	 */
	public static final int MEMO_DEL_CODE 									= getMessageCode("NoteDel");

	/**
	 * 	<pre>
	 * 		Quick Action 실행 리스트 정보
	 * 	</pre>
	 */
	public static final int MT2_LIST_CODE 									= getMessageCode("MT2List");

	/**
	 * 	<pre>
	 * 		Quick Action 호출에 필요한 정보
	 * 	</pre>
	 */
	public static final int MT2_OPEN_CODE 									= getMessageCode("MT2Open");

	/**
	 * 	<pre>
	 * 		Quick Action  제거/실행 리스트 (동기화)
	 * 	</pre>
	 */
	public static final int MT2_DEFAULT_CODE 								= getMessageCode("MT2Default");


	/**
	 * 	<pre>
	 * 		비밀번호 수정 정보
	 * 	</pre>
	 */
	public static final int PASSWORD_EDIT_CODE  							= getMessageCode("PwdEdit");

	/**
	 * 	<pre>
	 * 		팩스 - FAX선택,팩스보관함목록
	 * 	</pre>
	 */
	public static final int FAX_BOX_LIST_CODE								= getMessageCode("FaxBoxList");

	/**
	 * 	<pre>
	 * 		팩스 - 팩스 목록 조회,,팩스 검색조회
	 * 	</pre>
	 */
	public static final int FAX_CONTENT_LIST_CODE							= getMessageCode("FaxList");

	/**
	 * 	<pre>
	 * 		팩스 - 팩스 상세 조회
	 * 	</pre>
	 */
	public static final int FAX_DETAIL_CODE									= getMessageCode("FaxDetail");

	/**
	 * 	<pre>
	 * 		팩스 - 팩스  발신번호
	 * 	</pre>
	 */
	public static final int FAX_NUM_LIST_CODE								= getMessageCode("FaxNumList");

	/**
	 * 	<pre>
	 * 		팩스 - 팩스 표지 폼
	 * 	</pre>
	 */
	public static final int FAX_SEND_COVER_CODE								= getMessageCode("FaxSendCover");

	/**
	 * 	<pre>
	 * 		팩스 - 팩스 전송
	 * 	</pre>
	 */
	public static final int FAX_SEND_CODE									= getMessageCode("FaxSend");

	/**
	 * 	<pre>
	 * 		팩스 - 팩스 전체 읽음
	 * 	</pre>
	 */
	public static final int FAX_READ_ALL_CODE									= getMessageCode("FaxReadAll");

	/**
	 * 	<pre>
	 * 		게시판 - 게시판보관함리스트
	 * 	</pre>
	 */
	public static final int BOARD_BOX_LIST_CODE 					 	  	= getMessageCode("BoardBoxList");

	/**
	 * 	<pre>
	 * 		게시판 - 게시판보관함각각의안읽은리스트
	 * 	</pre>
	 */
	public static final int BOARD_BOX_LIST_NEW_CODE 					  	= getMessageCode("BoardBoxListNew");

	/**
	 * 	<pre>
	 * 		게시판 - 게시글목록
	 * 	</pre>
	 */
	public static final int BOARD_LIST_CODE 						   	  	= getMessageCode("BoardList");

	/**
	 * 	<pre>
	 * 		게시판 - 게시글상세
	 * 	</pre>
	 */
	public static final int BOARD_DETAIL_CODE 						  	  	= getMessageCode("BoardDetail");

	/**
	 * 	<pre>
	 * 		게시판 - 게시글삭제
	 * 	</pre>
	 */
	public static final int BOARD_DELETE_CODE  						   		= getMessageCode("BoardDelete");

	/**
	 * 	<pre>
	 * 		게시판 - 게시글댓글달기
	 * 	</pre>
	 */
	public static final int BOARD_COMMENT_CODE							   	= getMessageCode("BoardCmtEdit");

	/**
	 * 	<pre>
	 * 		게시판 - 게시글저장,게시글수정
	 * 	</pre>
	 */
	public static final int BOARD_SEND_CODE 						      	= getMessageCode("BoardEdit");


	/**
	 * 	<pre>
	 * 		일정 - 일정 일정보관함
	 * 	</pre>
	 */
	public static final int DIARY_BOX_LIST_CODE				   	  		  	= getMessageCode("CalendarBoxList");

	/**
	 * 	<pre>
	 * 		일정 - 일정 리스트
	 * 	</pre>
	 */
	public static final int DIARY_LIST_CODE 							  	= getMessageCode("CalendarList");

	/**
	 * 	<pre>
	 * 		일정 - 월별일정카운트
	 * 	</pre>
	 */
	public static final int DIARY_COUNT_CODE							  	= getMessageCode("CalendarCount");

	/**
	 * 	<pre>
	 * 		일정 - 일정 상세
	 * 	</pre>
	 */
	public static final int DIARY_DETAIL_CODE 							  	= getMessageCode("CalendarDetail");

	/**
	 * 	<pre>
	 * 		일정 - 일정 삭제
	 * 	</pre>
	 */
	public static final int DIARY_DELETE_CODE							  	= getMessageCode("CalendarDel");

	/**
	 * 	<pre>
	 * 		일정 - 일정 수정
	 * 	</pre>
	 */
	public static final int DIARY_EDIT_CODE							   		= getMessageCode("CalendarEdit");


	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재보관함리스트
	 * 	</pre>
	 */
	public static final int APPROVAL_BOX_LIST_CODE 						  	= getMessageCode("EApprovalBoxList");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재목록 조회/검색
	 * 	</pre>
	 */
	public static final int APPROVAL_LIST_CODE 							  	= getMessageCode("EApprovalList");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재상세
	 * 	</pre>
	 */
	public static final int APPROVAL_DETAIL_CODE 						  	= getMessageCode("EApprovalDetail");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재결재1차
	 * 	</pre>
	 */
	public static final int APPROVAL_SIGN_CODE 							  	= getMessageCode("EApprovalSign");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재일괄결재
	 * 	</pre>
	 */
	public static final int APPROVAL_SIGN_MULTI_CODE 					  	= getMessageCode("EApprovalSignMulti");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재읽음
	 * 	</pre>
	 */
	public static final int APPROVAL_READ_CODE 							  	= getMessageCode("EApprovalRead");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재실행
	 * 	</pre>
	 */
	public static final int APPROVAL_OPER_CODE 							  	= getMessageCode("EApprovalOper");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재수신저장
	 * 	</pre>
	 */
	public static final int APPROVAL_RECV_UPDATE_CODE 					  	= getMessageCode("EApprovalRecvUpdate");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재댓글수정
	 * 	</pre>
	 */
	public static final int APPROVAL_COMMENT_EDIT_CODE					   	= getMessageCode("EApprovalCmtEdit");

	/**
	 * 	<pre>
	 * 		전자결재 - 전자결재댓글삭제
	 * 	</pre>
	 */
	public static final int APPROVAL_COMMENT_DEL_CODE					   	= getMessageCode("EApprovalCmtDel");


	/**
	 * 	<pre>
	 * 		경비전송 1 - 경비 구분 조회(ERP)
	 * 	</pre>
	 */
	public static final int APPROVAL_EXPENSE_ATTACH_ERP1_CODE 			   	= getMessageCode("EApprovalExpenseAttachERP1");

	/**
	 * 	<pre>
	 * 		경비전송 2 - 경비 전송 (ERP)
	 * 	</pre>
	 */
	public static final int APPROVAL_EXPENSE_ATTACH_ERP2_CODE 			   	= getMessageCode("EApprovalExpenseAttachERP2");


	/**
	 * 	<pre>
	 * 		메일 - 메일보관함리스트
	 * 	</pre>
	 */
	public static final int MAIL_BOX_LIST_CODE 							  	= getMessageCode("MailBoxList");

	/**
	 * 	<pre>
	 * 		메일 - 메일목록 조회/검색
	 * 	</pre>
	 */
	public static final int MAIL_LIST_CODE 								  	= getMessageCode("MailList");

	/**
	 * 	<pre>
	 * 		메일 - 메일상세
	 * 	</pre>
	 */
	public static final int MAIL_DETAIL_CODE 							  	= getMessageCode("MailDetail");

	/**
	 * 	<pre>
	 * 		메일 - 메일삭제
	 * 	</pre>
	 */
	public static final int MAIL_DELETE_CODE 							  	= getMessageCode("MailDelete");

	/**
	 * 	<pre>
	 * 		메일 - 메일보관함변경
	 * 	</pre>
	 */
	public static final int MAIL_MOVE_CODE 							      	= getMessageCode("MailMove");

	/**
	 * 	<pre>
	 * 		메일 - 메일저장, 발송
	 * 	</pre>
	 */
	public static final int MAIL_SEND_CODE 							      	= getMessageCode("MailSendNew");

	/**
	 * 	<pre>
	 * 		메일 - 메일읽음
	 * 	</pre>
	 */
	public static final int MAIL_READ_CODE 							      	= getMessageCode("MailReadState");

	/**
	 * 	<pre>
	 * 		메일 - 주소 검색
	 * 	</pre>
	 */
	public static final int MAIL_ADD_SEARCH_LIST					   	 	= getMessageCode("MailAddrSearch");


	/**
	 * 	<pre>
	 * 		가계부 - 가계부리스트
	 * 	</pre>
	 */
	public static final int ACCOUNT_LIST_CODE							    = getMessageCode("AccountList");

	/**
	 * 	<pre>
	 * 		가계부 - 가계부 디테일
	 * 	</pre>
	 */
	public static final int ACCOUNT_DETAIL_CODE 				  		   	= getMessageCode("AccountDetail");

	/**
	 * 	<pre>
	 * 		가계부 - 가계부 삭제
	 * 	</pre>
	 */
	public static final int ACCOUNT_DEL_CODE 					  	 	  	= getMessageCode("AccountDel");

	/**
	 * 	<pre>
	 * 		가계부 - 가계부 추가
	 * 	</pre>
	 */
	public static final int ACCOUNT_EDIT_CODE 					  	 	  	= getMessageCode("AccountEdit");


	/**
	 * 	<pre>
	 * 		주간일지 - 주간일지 리스트
	 * 	</pre>
	 */
	public static final int REPORT_LIST_CODE 							  	= getMessageCode("ReportList");

	/**
	 * 	<pre>
	 * 		주간일지 - 주간일지 디테일
	 * 	</pre>
	 */
	public static final int REPORT_DETAIL_CODE 							  	= getMessageCode("ReportDetail");

	/**
	 * 	<pre>
	 * 		주간일지 - 주간일지 추가
	 * 	</pre>
	 */
	public static final int REPORT_EDIT_CODE 							  	= getMessageCode("ReportEdit");

	/**
	 * 	<pre>
	 * 		주간일지 - 주간일지 댓글 추가, 삭제
	 * 	</pre>
	 */
	public static final int REPORT_COMMENT_EDIT_CODE				  	 	= getMessageCode("ReportCmtEdit");


	/**
	 * 	<pre>
	 * 		일일업무 - 일일업무 리스트
	 * 	</pre>
	 */
	public static final int DAILY_REPORT_LIST_CODE					   	 	= getMessageCode("ReportList2");

	/**
	 * 	<pre>
	 * 		일일업무 - 일일업무 디테일
	 * 	</pre>
	 */
	public static final int DAILY_REPORT_DETAIL_CODE						= getMessageCode("ReportDetail2");

	/**
	 * 	<pre>
	 * 		일일업무 - 일일업무 추가
	 * 	</pre>
	 */
	public static final int DAILY_REPORT_EDIT_CODE						 	= getMessageCode("ReportEdit2");

	/**
	 * 	<pre>
	 * 		일일업무 - 일일업무  댓글 추가, 삭제
	 * 	</pre>
	 */
	public static final int DAILY_REPORT_COMMENT_EDIT_CODE				   	= getMessageCode("ReportCmtEdit2");

	/**
	 * 	<pre>
	 * 		일일업무 - 일일업무 최근수신사항
	 * 	</pre>
	 */
	public static final int DAILY_REPORT_RECENT_RECV_CODE				   	= getMessageCode("ReportRecentRecv");

	/**
	 * 	<pre>
	 * 		messageCode 값을 HTTP 요청별 unique 번호값으로 생성해주는 함수이다.
	 *  @param messageCode : HTTP 요청별 unique 번호. String값
	 * 	</pre>
	 *
	 */
	public static int getMessageCode(String messageCode)
	{
		// Null and empty names are rejected. Every constant above calls this during static
		// initialization, so a bad literal there throws this exception out of the class
		// initializer. The first access to HttpMessageCode then fails with
		// ExceptionInInitializerError and every later access with NoClassDefFoundError, and no
		// constant is usable. A null argument shows as "null" in the message because string
		// concatenation renders it that way.
		if ( messageCode == null || messageCode.length() == 0 )
			throw new IllegalArgumentException("messageCode is wrong ("+messageCode+")");

		// String.hashCode is s[0]*31^(n-1) + ... + s[n-1] in int arithmetic, as fixed by the Java
		// platform, so the same name yields the same code on every device and run. For example,
		// "ab" gives 97*31 + 98 = 3105. Longer names overflow and wrap, so codes may be negative;
		// nothing here limits the range. Letter case counts: "Login" and "login" give different
		// codes.
		return messageCode.hashCode();
	}
}
