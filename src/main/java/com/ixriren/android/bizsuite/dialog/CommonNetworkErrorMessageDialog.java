package com.ixriren.android.bizsuite.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.config.IntentActionConfig;
import com.ixriren.android.common.http.exception.HttipLackFileStorageSpaceException;
import com.ixriren.android.common.http.exception.HttpFileDownloadFileNotExsitException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 네트워크/서버 오류 메시지 다이얼로그
 * <pre>
 * 1. DialogType 설정
 *   구분            변수            설명
 *   ----          ------        ----------
 *    #1      ONLY_ERROR_DIALOG          : ok 버튼 클릭 시 dialog 만 닫힘.
 *    #2      ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH : ok 버튼 클릭 시 Activity 가 종료.
 *    #3      ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN     : ok 버튼 클릭 시 로그인액티비티로 이동.
 *    
 * </pre>
 */
public class CommonNetworkErrorMessageDialog
{
    public static final int ONLY_ERROR_DIALOG = 0;  // ok 버튼 클릭 시 dialog 만 닫힘.
    public static final int ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH = 1; // ok 버튼 클릭 시 Activity 가 종료.
    public static final int ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN = 2; // ok 버튼 클릭 시 로그인액티비티로 이동.
    /**
     * Maps a server error code to the dialog type used by showNetworkErrorDialog. Lookup is an
     * exact, case-sensitive string match, so "100A" and "100a" are different keys. Codes that are
     * not listed behave like ONLY_ERROR_DIALOG.
     */
    private static final HashMap<String, Integer> hmErrorInfo = new HashMap<String, Integer>();
    
    /*
     * 세션 타임아웃 (모든사용자의 로그인 제한 개수 초과) 에러코드
     */
    public static final String GW_SESSION_LIMIT_CODE = "60001";
    
    /**
     * Filled once when the class loads. A later put for the same key replaces the earlier value,
     * so a code moved to the login group must also be removed from the close-only group above.
     */
    static
    {
        hmErrorInfo.put("00000", ONLY_ERROR_DIALOG); //웹메일정상
        hmErrorInfo.put("10001", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10002", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10003", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10004", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10005", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10006", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10007", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10008", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10009", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10010", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10011", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10012", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("10013", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("20001", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("20006", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("20007", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("30001", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("30002", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("30003", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("30004", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("30005", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("70000", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("70001", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("70002", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("70003", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("70003", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("500002", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("500004", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("500005", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("300002", ONLY_ERROR_DIALOG); //메일SERVER ERROR
        hmErrorInfo.put("60002", ONLY_ERROR_DIALOG); //그룹웨어 접속자 수 초과
        hmErrorInfo.put("60004", ONLY_ERROR_DIALOG); //그룹웨어 데이터 소스 오류
        hmErrorInfo.put("60006", ONLY_ERROR_DIALOG); //그룹웨어 SQL 오류
        
        /******************************************************************
         * ErrorDialog 확인버튼 동작 선별
         * 메인, 웹메일 서비스는 동작구분.
         ******************************************************************/
        hmErrorInfo.put("1000", ONLY_ERROR_DIALOG);		//서비스 분류
        hmErrorInfo.put("1001", ONLY_ERROR_DIALOG);		//꼭 액티비티 finish 안해도 됨.
        hmErrorInfo.put("1004", ONLY_ERROR_DIALOG);     //사용자가 속해있는 BASE NO 확인이 필요함.
        hmErrorInfo.put("1006",ONLY_ERROR_DIALOG);		//사용자 계정의 쿼터를 넘기면 에러 처리 
        hmErrorInfo.put("1007",ONLY_ERROR_DIALOG);		//임직원 수가 넘기면 에러 처리
        hmErrorInfo.put("100A", ONLY_ERROR_DIALOG);	
        hmErrorInfo.put("100B", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("100C", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("100D", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("100E", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("100F", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1010", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1012", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1013", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1014", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1016", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1017", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("1018", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("101B", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("101C", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("3001", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("3002",ONLY_ERROR_DIALOG);      //HTTP - 첨부파일 SDCARD 부족.
        hmErrorInfo.put("3003",ONLY_ERROR_DIALOG);		//첨부파일 최대 크기 초과
        hmErrorInfo.put("4001", ONLY_ERROR_DIALOG);		//서버 내부 오류 - 다시시도.. - 서버문제
        hmErrorInfo.put("4002", ONLY_ERROR_DIALOG);     //유효기간 만료 - config 변경 필요, 관리자 확인 사항
        hmErrorInfo.put("5000", ONLY_ERROR_DIALOG);
        hmErrorInfo.put("5001", ONLY_ERROR_DIALOG);
        
        // 확인 시 로그인 화면으로 이동
        hmErrorInfo.put("1005", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
        hmErrorInfo.put("1008", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);  //인증값 입력 오류
        hmErrorInfo.put("UC6001", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
        hmErrorInfo.put("1011", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);	//단말등록정보 에러
        hmErrorInfo.put("1015", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);	//단말정보 인증 에러
        hmErrorInfo.put("101A", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);	//단말정보 Exception
        hmErrorInfo.put(GW_SESSION_LIMIT_CODE, ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN); //세션 타임아웃 (모든사용자의 로그인 제한 개수 초과)

        hmErrorInfo.put("00001", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN); //그룹웨어 세션 타임아웃
        hmErrorInfo.put("1002", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
        hmErrorInfo.put("1003", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
        hmErrorInfo.put("1009", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);

        hmErrorInfo.put("20005", ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN);
    }
    
    /**
     * -1 means "no caller override", so the default type for the exception's class is used.
     */
    public static Dialog showExceptionDialog( Activity activity, Exception e, String title, String confirmButtonName, int iconResId )
    {
        return showExceptionDialog( activity, e, title, confirmButtonName, iconResId, -1 );
    }
    
    /**
     * Branch order matters. SocketTimeoutException, UnknownHostException and SocketException are
     * all IOExceptions, so they must be tested before the generic IOException branch or they would
     * get its message. The result can be null when an exception outside these classes has no
     * message.
     */
    public static String getErrorMessage( Context ctx, Exception e )
    {
    	String errorMsg = null;
    	if( e instanceof SocketTimeoutException ) {
			errorMsg = ctx.getString( R.string.message_res_fail );
        } else if( e instanceof UnknownHostException ) {
            errorMsg = ctx.getString( R.string.message_find_host_fail );
        }else if( e instanceof SocketException ) {
            errorMsg = ctx.getString( R.string.message_connect_fail );
        }else if( e instanceof JSONException ) {
	    	errorMsg = ctx.getString( R.string.message_server_wrong );
	    }else if( e instanceof IOException ) {
	    	errorMsg = e.getMessage();
	    	if( errorMsg == null || errorMsg.length() == 0 ) {
	    		errorMsg = ctx.getString( R.string.message_find_host_fail );
	    	}
	    }else if( e instanceof HttpFileDownloadFileNotExsitException ) {
            errorMsg = e.getMessage();
            if( errorMsg == null || errorMsg.length() == 0 ) {
                errorMsg = ctx.getString( R.string.message_server_download_file_not_found );
            }
        } else if( e instanceof HttipLackFileStorageSpaceException ) {
            errorMsg = e.getMessage();
            if( errorMsg == null || errorMsg.length() == 0 ) {
                errorMsg = ctx.getString( R.string.message_sdcard_shortage );
            }
        } else {
	    	// No fallback here, so the dialog may show a null message.
	    	errorMsg = e.getMessage();
	    }
    	return errorMsg;
    }
    
    /**
     * Here a dialogType other than -1 always wins, whatever the exception. Only when it is -1 do
     * connection, timeout, host and JSON failures default to finishing the activity, while file
     * and other exceptions default to closing the dialog only.
     */
    public static Dialog showExceptionDialog( Activity activity, Exception e, String title, String confirmButtonName, int iconResId, int dialogType )
    {
    	String errorMsg = null;
    	errorMsg = getErrorMessage( activity, e );
    	
        if( e instanceof SocketTimeoutException ) {
        	if( dialogType != -1 ) {
				// 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
			} else {
				dialogType = ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH;
			}
        } else if( e instanceof UnknownHostException ) {
        	if( dialogType != -1 ) {
				// 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
			} else {
				dialogType = ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH;
			}
	    } else if( e instanceof JSONException ) {
	    	if( dialogType != -1 ) {
				// 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
			} else {
				dialogType = ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH;
			}
	    } else if( e instanceof SocketException ) {
	    	if( dialogType != -1 ) {
				// 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
			} else {
				dialogType = ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH;
			}
	    } else if( e instanceof IOException ) {
	    	if( dialogType != -1 ) {
				// 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
			} else {
				dialogType = ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH;
			}
	    } else if( e instanceof HttpFileDownloadFileNotExsitException ) {
	        if( dialogType != -1 ) {
                // 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
            } else {
                dialogType = ONLY_ERROR_DIALOG;
            }
	    } else if( e instanceof HttipLackFileStorageSpaceException ) {
            if( dialogType != -1 ) {
                // 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
            } else {
                dialogType = ONLY_ERROR_DIALOG;
            }
        } else {
        	if( dialogType != -1 ) {
				// 호출부에서 지정한 dialogType 으로 Dialog 가 표시됨. 
			} else {
				dialogType = ONLY_ERROR_DIALOG;
			}
	    }
	    
        Dialog dialog = null;
        // Any value other than the three constants, for example 5, takes the default branch and
        // finishes the activity on confirm.
        switch( dialogType ) {
            case ONLY_ERROR_DIALOG:
                dialog = showCustomUiDialog( activity, title, errorMsg, confirmButtonName, iconResId, false );
                break;
            case ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH:
                dialog = showCustomUiDialog( activity, title, errorMsg, confirmButtonName, iconResId, true );
                break;
            case ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN:
                dialog = showGoLoginActivityErrorDialog( activity, title, errorMsg, confirmButtonName, iconResId );
                break;
            default:
                dialog = showCustomUiDialog( activity, title, errorMsg, confirmButtonName, iconResId, true );
                break;
        }
        
        return dialog;
    }
    
    /**
     * 에러코드에 따른 오류 dialog 호출용 메서드
     */
    public static Dialog showNetworkErrorDialog( Activity activity, String errorCode, String title, String errorMessage, String confirmButtonName, int iconResId )
    {
        return CommonNetworkErrorMessageDialog.showNetworkErrorDialog( activity, errorCode, title, errorMessage, confirmButtonName, iconResId, -1 );
    }
    
    /**
     * 에러코드에 따른 오류 dialog 호출용 메서드
     * @param activity
     * @param errorCode - hmErrorInfo 매핑값
     * @param title
     * @param errorMessage
     * @param confirmButtonName
     * @param iconResId
     * @param dialogType - 직접 dialogType 지정시 전송한다. 단, hmErrorInfo 에서 ONLY_ERROR_DIALOG 로 매핑되거나 매핑이 없을 때만 dialogType 로 지정된 값으로 Dialog 가 표시된다. -1 이면 무시된다.
     * @return Dialog
     */
    public static Dialog showNetworkErrorDialog( Activity activity, String errorCode, String title, String errorMessage, String confirmButtonName, int iconResId, int dialogType )
    {
    	// A null, empty or unmapped code starts as close-only.
    	int errorType = ONLY_ERROR_DIALOG;
    	
    	if( errorCode != null && errorCode.length() != 0 ) {
    		if( hmErrorInfo.containsKey( errorCode ) ) {
    			errorType = hmErrorInfo.get( errorCode );
    		}
    	}
    	
		// The caller's dialogType replaces the mapped type only when the mapping is
		// ONLY_ERROR_DIALOG. For example, code "1005" still goes to login even if the caller
		// passes 1.
		if( errorType == ONLY_ERROR_DIALOG ) {
			if( dialogType != -1 ) {
				errorType = dialogType;
			}
		}
	    
        Dialog dialog = null;
        switch( errorType ) {
            case ONLY_ERROR_DIALOG:
                dialog = showCustomUiDialog( activity, title, errorMessage, confirmButtonName, iconResId, false );
                break;
            case ONLY_ERROR_DIALOG_CONFIRM_ACTIVITY_FINISH:
                dialog = showCustomUiDialog( activity, title, errorMessage, confirmButtonName, iconResId, true );
                break;
            case ONLY_ERROR_DIALOG_CONFIRM_MOVE_LOGIN:
                dialog = showGoLoginActivityErrorDialog( activity, title, errorMessage, confirmButtonName, iconResId );
                break;
            default:
                dialog = showCustomUiDialog( activity, title, errorMessage, confirmButtonName, iconResId, true );
                break;
        }
        
        return dialog;
    }   
    
    /**
     * 로그인화면으로 이동시키는 dialog 호출용 메서드
     * 
     * <pre>
     * ok 클릭시 로그아웃 extra 를 실은 로그인 인텐트로 startActivity 하고 현재 액티비티를 종료
     * </pre>
     */
    public static Dialog showGoLoginActivityErrorDialog( Activity activity, String title, String errorMessage, String confirmButtonName, int iconResId )
    {        
        // To activity
        Bundle bundle = new Bundle();
        // Flag read by the login screen to treat this launch as a logout.
        bundle.putBoolean( "EXTRA_BOOLEAN_LOGINOUT", true );
        // The intent is built before the dialog is shown. It is used only if the user confirms.
        Intent i = IntentActionConfig.goMainRedirect_Intent( activity, "com.ixriren.android.bizsuite.LOGIN", bundle );
        return showCustomUiDialog( activity, title, errorMessage, confirmButtonName, iconResId, i );
    }
    
    /**
     * 로그인화면으로 이동시키는 dialog 호출용 메서드
     * 
     * <pre>
     * 리소스 ID 로 전달된 문자열을 사용한다.
     * </pre>
     */
    public static Dialog showGoLoginActivityErrorDialog( Activity activity, int titleResId, int errorMessage, int confirmButtonName, int iconResId )
    {
        // The int parameters named errorMessage and confirmButtonName are string resource IDs,
        // resolved here with the activity.
        return showGoLoginActivityErrorDialog( activity, activity.getString( titleResId ), activity.getString( errorMessage ), activity.getString( confirmButtonName ), iconResId );
    }
        
    /**
     * Custom dialog 호출용 method
     * 
     * <br>1) show CustomCustomDialog
     * <br>2) Dialog 의 결과값이 있을 경우 callback 역할을 한다.
     * 
     * <br>3) interator 상의 method 구현으로 처리.
     * 
     * @param activity - calling activity instance
     * @param title - dialog title
     * @param message - dialog message
     * @param confirmButtonName - dialog confirm buttom name
     * @param finish - activity finish
     * 
     * @return Dialog
     */
    private static Dialog showCustomUiDialog( Activity activity, String title, String message, String confirmButtonName, int iconResId, final boolean finish )
    {
        // Unlike the intent variant below, setCancelable(false) is not called here. The confirm
        // listener decides whether the activity ends.
        DialogMessageConfirm dialog = new DialogMessageConfirm( activity );
        dialog.setButtonGroupSection( 0 );
        dialog.setTitle( title );
        dialog.setMessage( message );
        dialog.setConfirmButtonName( confirmButtonName );
        dialog.setConfirmButtonIcon( iconResId );
        dialog.setOnConfirmDialogListener( new OnConfirmDialogListener()
        {
            @Override
            public void onConfirmClick( View v, Object resultObject )
            {
                // finish is captured when the dialog is built. With false, confirming leaves the
                // activity running.
                if( finish )
                {
                    activity.finish();
                }
            }
        } );
        dialog.show();
        
        return dialog;
    }
    
    /**
     * Custom dialog 호출용 method
     * 
     * <p>1) show CustomCustomDialog
     * <p>2) Dialog 의 결과값이 있을 경우 callback 역할을 한다.
     * 
     * <p>3) interator 상의 method 구현으로 처리
     * 
     * <p>4) confirm 버튼 선택시 startActivityIntent 로 startActivity 후 activity finish
     * 
     * @param activity - calling activity instance
     * @param title - dialog title
     * @param message - dialog message
     * @param confirmButtonName - dialog confirm buttom name
     * @param startActivityIntent - confirm 시 실행할 intent
     * 
     * @return Dialog
     */
    private static Dialog showCustomUiDialog( Activity activity, String title, String message, String confirmButtonName, int iconResId, final Intent startActivityIntent )
    {
        DialogMessageConfirm dialog = new DialogMessageConfirm( activity );
        dialog.setButtonGroupSection( 0 );
        dialog.setTitle( title );
        dialog.setMessage( message );
        // Not cancelable, so the only way out is the confirm button, which always leads to login.
        dialog.setCancelable( false );
        dialog.setConfirmButtonName( confirmButtonName );
        dialog.setConfirmButtonIcon( iconResId );
        dialog.setOnConfirmDialogListener( new OnConfirmDialogListener()
        {
            @Override
            public void onConfirmClick( View v, Object resultObject )
            {              
                // The login screen is started before this activity finishes, so the task always
                // has a screen to show.
                activity.startActivity( startActivityIntent );
                activity.finish();
            }
        } );
        dialog.show();
        
        return dialog;
    }
}
