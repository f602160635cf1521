/*
 * Abstract base for URL commands: subclasses implement execCommand and getCommand and reach their
 * callbacks through the listener held by the DefaultWebCommandBaseData given in
 * setWebCommandBaseData, so that setter must run before any execCommand that asks for the
 * listener.
 */
package com.ixriren.android.nexts.command;

import android.webkit.WebView;

import com.ixriren.android.nexts.DefaultWebCommandBaseData;
import com.ixriren.android.nexts.OnDefaultWebCommandPerformerListener;

/**
 * 웹컨트롤 명령어 구현 클래스
 *
 */
public abstract class WebCommand {

	public abstract void execCommand(WebView webView, String url); // 명령을 실행할 메소드
	public abstract String getCommand(); // 명령어를 리턴하는 메소드
	
	private DefaultWebCommandBaseData settingWebCommandBaseData;
	
	public void setWebCommandBaseData(DefaultWebCommandBaseData settingWebCommandBaseData) {
		this.settingWebCommandBaseData = settingWebCommandBaseData;
	}
	
	public DefaultWebCommandBaseData getWebCommandBaseData() {
		return settingWebCommandBaseData;
	}
	
	public OnDefaultWebCommandPerformerListener getOnDefaultWebCommandPerformerListener(){
		
		// The base data is unset, or was cleared by close().
		if(settingWebCommandBaseData == null){
			throw new NullPointerException("SettingWebCommandBaseData is null~!");
		}
		
		return settingWebCommandBaseData.getOnDefaultWebCommandPerformerListener();
	}
	
	public void close(){
		settingWebCommandBaseData = null;
	}

}
