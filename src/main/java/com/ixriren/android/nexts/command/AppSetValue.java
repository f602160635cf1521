package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 
 * @파일명 	: AppSetValue.java
 * @프로젝트	: NextS
 * @설명      : 환경설정 데이터를 갱신해주기 위한 클래스
 * 
 * <pre>
 * 	규칙 : app://set;Value;{key}{value}
 * 	예시 : app://set;Value;AsideDefaultUrl;index.jsp
 * 	설명 : key 에 들어갈 value 를 명시해서 사용한다.
 * 	실제 사용 예 :<br />
 *	&lt;a href="app://set;Value;AsideDefaultUrl;index.jsp"
 *		 onclick="javascript:click_menu2('menu2', '체크인',this)" target="_self"&gt;&lt;span&gt;Check In&lt;/span&gt;&lt;/a&gt;<br />
 * </pre>
 */
public class AppSetValue extends WebCommand {

	public static final String COMMAND = "app://set;Value;"; 

	public AppSetValue() {
	}

	@Override
	public void execCommand(WebView webView, String url) {
		
		String element[] = url.split(";", -1);

		if(element != null && element.length != 0){

			String strEx = element[1];
			String key = element[2];
			String value = element[3];

			OnDefaultWebCommandPerformerListener onDefaultWebCommandPerformerListener = getOnDefaultWebCommandPerformerListener();
			if(onDefaultWebCommandPerformerListener != null){
				onDefaultWebCommandPerformerListener.execValueWebReqeustData(key,value);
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
