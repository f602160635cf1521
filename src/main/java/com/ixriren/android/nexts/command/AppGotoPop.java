package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 
 * @파일명 	: AppGotoPop.java
 * @프로젝트	: NextS
 * @설명      : 명령어 중 app://goto;Pop; 명령어를 처리하는 클래스
 * 
 * <pre>
 * 	규칙 : app://goto;Pop;{토스트 메세지}
 * 	예시 : app://goto;Pop;
 * 		  app://goto;Pop;종료하시겠습니까?
 * 	설명 : 앱에 해당 명령어로 들어오는 경우 종료 버튼을 눌렀을 때 처리할수 있는 명령어이다.
 * 		       종료시 토스트 메세지를 보여주는 경우 해당 토스트 메세지를 설정하여 사용할 수 있다.
 * 	실제 사용 예 :<br />
 *  ...................<br />
 * 	function onClickExit(){<br />
 * 		document.location.href = "app://goto;Pop;";<br />
 * 	}<br />
 *  ...................
 * </pre>
 */
public class AppGotoPop extends WebCommand {
	
	public static final String COMMAND = "app://goto;Pop;"; 

	public AppGotoPop() {
	}

	@Override
	public void execCommand(WebView webView, String url) {
		
		String element[] = url.split(";");

		if(element != null && element.length != 0){

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();

			// Any other count matches no case and nothing happens, e.g. a toast message that
			// itself contains ';'.
			switch(element.length){
			case 2 :// 규칙 : app://goto;Pop;
			{
				if(onDefaultWebCommandPerformerListener != null) {
					// null means no toast message is shown on exit.
					onDefaultWebCommandPerformerListener.gotoPagePop(null);
				}
				break;
			}
			case 3 :// 규칙 : app://goto;Pop;{토스트 메세지}
			{
				String toastMessage = element[2];

				if(onDefaultWebCommandPerformerListener != null) {
					onDefaultWebCommandPerformerListener.gotoPagePop(toastMessage);
				}
				break;
			}
			}
		}else{
			throw new IllegalArgumentException("element is wrong (element : "+element+")");
		}
	}
	
	@Override
	public String getCommand() {
		return COMMAND;
	}
}
