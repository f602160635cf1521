package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 
 * @파일명 	: AppGotoUrl.java
 * @프로젝트	: NextS
 * @설명      : 앱에서 임의 url 로 이동하게하는 클래스
 * 
 * <pre>
 * 	규칙 : app://goto;Url;{타이틀과 url 사이를 구분하는 구분자}{서브 타이틀}{웹페이지 주소}
 * 	예시 : app://goto;Url;●●;{웹페이지 주소}<br /> 
 * 	설명 :
 *  구분자안에 \n 이 있는 경우 개행 문자로 인식한다. (문장 사용 금지) <br />
 *  {타이틀과 url 사이를 구분하는 구분자},{서브 타이틀},{웹페이지 주소}<br />
 *  + 네비게이션 바의 표시 : 서브 타이틀 + 구분자 + 타이틀 <br />
 *  ● 표시하는 경우 ● 가 타이틀로 들어가게 된다. <br />
 *  http:// 등 웹페이지가 '.' 을 포함한다면 '.(들어갈문자열).' (들어갈문자열)이라 명시해주면된다.
 *  <br />
 * 	실제 사용 예 :<br />
 *  ..............<br />
 *  	&lt;td class="board_td"&gt;<br />
 *  	&lt;a href="app://goto;Url;●;.Download.;{웹페이지 주소}"&gt;다운로드&lt;/a&gt;<br />
 *  	&lt;span class="new"&gt;new&lt;/span&gt;<br />
 *  	&lt;/td&gt;<br />
 * 	..............
 * </pre>
 */
public class AppGotoUrl extends WebCommand {
	
	public static final String COMMAND = "app://goto;Url;";
			

	public AppGotoUrl() {
	}

	@Override
	public void execCommand(WebView webView, String url) {
		
		String element[] = url.split(";");

		if(element != null && element.length != 0){

			String strEx = element[1];
			String title = element[2];
			// Only the third and fourth fields are passed on; later fields are not read.
			String params = element[3];

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if(onDefaultWebCommandPerformerListener != null){
				onDefaultWebCommandPerformerListener.gotoWebUrl(title, params);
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
