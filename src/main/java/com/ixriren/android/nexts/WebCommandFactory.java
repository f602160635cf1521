package com.ixriren.android.nexts;

import android.webkit.WebView;

import com.ixriren.android.nexts.command.AppBaseData;
import com.ixriren.android.nexts.command.AppCallApp;
import com.ixriren.android.nexts.command.AppCallBarcode;
import com.ixriren.android.nexts.command.AppCallDatePick;
import com.ixriren.android.nexts.command.AppCallGPS;
import com.ixriren.android.nexts.command.AppCallGW;
import com.ixriren.android.nexts.command.AppCallOrgSearch;
import com.ixriren.android.nexts.command.AppCallPhoto;
import com.ixriren.android.nexts.command.AppCallSelectButton;
import com.ixriren.android.nexts.command.AppCallSelectWheel;
import com.ixriren.android.nexts.command.AppCallServer;
import com.ixriren.android.nexts.command.AppExitAPP;
import com.ixriren.android.nexts.command.AppExitLoad;
import com.ixriren.android.nexts.command.AppExitLogin;
import com.ixriren.android.nexts.command.AppExitWeb;
import com.ixriren.android.nexts.command.AppGetValue;
import com.ixriren.android.nexts.command.AppGotoAPP;
import com.ixriren.android.nexts.command.AppGotoEmaiSend;
import com.ixriren.android.nexts.command.AppGotoFile;
import com.ixriren.android.nexts.command.AppGotoHome;
import com.ixriren.android.nexts.command.AppGotoMsg;
import com.ixriren.android.nexts.command.AppGotoMsgSend;
import com.ixriren.android.nexts.command.AppGotoOrgSearch;
import com.ixriren.android.nexts.command.AppGotoPage;
import com.ixriren.android.nexts.command.AppGotoPop;
import com.ixriren.android.nexts.command.AppGotoSet;
import com.ixriren.android.nexts.command.AppGotoUC;
import com.ixriren.android.nexts.command.AppGotoUrl;
import com.ixriren.android.nexts.command.AppSetValue;
import com.ixriren.android.nexts.command.TelWebCommand;
import com.ixriren.android.nexts.command.WebCommand;

import java.util.Hashtable;

/**
 * 
 * WebCommand Factory
 * 
 */
public class WebCommandFactory {

	private static Hashtable<String, WebCommand> COMMAND_COLLECTION = new Hashtable<String, WebCommand>();
	
	private DefaultWebCommandBaseData defaultWebCommandBaseData;
	
	public WebCommandFactory() {
		super();
		this.addWebCommand( new TelWebCommand() );
		this.addWebCommand( new AppBaseData() );
		this.addWebCommand( new AppCallBarcode() );
		this.addWebCommand( new AppCallDatePick() );
		this.addWebCommand( new AppCallGPS() );
		this.addWebCommand( new AppCallPhoto() );
		this.addWebCommand( new AppCallSelectButton() );
		this.addWebCommand( new AppCallSelectWheel() );
		this.addWebCommand( new AppCallServer() );
		this.addWebCommand( new AppExitAPP() );
		this.addWebCommand( new AppExitLoad() );
		this.addWebCommand( new AppExitLogin() );
		this.addWebCommand( new AppExitWeb() );
		this.addWebCommand( new AppGotoAPP() );
		this.addWebCommand( new AppGotoFile() );
		this.addWebCommand( new AppGotoHome() );
		this.addWebCommand( new AppGotoUC() );
		this.addWebCommand( new AppGotoPage() );
		this.addWebCommand( new AppGotoPop() );
		this.addWebCommand( new AppGotoSet() );
		this.addWebCommand( new AppCallGW() );
		this.addWebCommand( new AppCallOrgSearch() );
		this.addWebCommand( new AppGotoEmaiSend() );
		this.addWebCommand( new AppGotoMsgSend() );
		this.addWebCommand( new AppGotoOrgSearch() );
		this.addWebCommand( new AppCallApp() );
		this.addWebCommand( new AppGotoUrl() );
		this.addWebCommand( new AppSetValue() );
		this.addWebCommand( new AppGetValue() );
		this.addWebCommand( new AppGotoMsg() );
    }// END constructor
	
	/**
	 * @param defaultWebCommandBaseData
	 * @throws NullPointerException defaultWebCommandBaseData is null exception
	 * 
	 */
	public WebCommandFactory(DefaultWebCommandBaseData defaultWebCommandBaseData) {
		super();
		this.addWebCommand( new TelWebCommand() );
		this.addWebCommand( new AppBaseData() );
		this.addWebCommand( new AppCallBarcode() );
		this.addWebCommand( new AppCallDatePick() );
		this.addWebCommand( new AppCallGPS() );
		this.addWebCommand( new AppCallPhoto() );
		this.addWebCommand( new AppCallSelectButton() );
		this.addWebCommand( new AppCallSelectWheel() );
		this.addWebCommand( new AppCallServer() );
		this.addWebCommand( new AppExitAPP() );
		this.addWebCommand( new AppExitLoad() );
		this.addWebCommand( new AppExitLogin() );
		this.addWebCommand( new AppExitWeb() );
		this.addWebCommand( new AppGotoAPP() );
		this.addWebCommand( new AppGotoFile() );
		this.addWebCommand( new AppGotoHome() );
		this.addWebCommand( new AppGotoUC() );
		this.addWebCommand( new AppGotoPage() );
		this.addWebCommand( new AppGotoPop() );
		this.addWebCommand( new AppGotoSet() );
		this.addWebCommand( new AppCallGW() );
		this.addWebCommand( new AppCallOrgSearch() );
		this.addWebCommand( new AppGotoEmaiSend() );
		this.addWebCommand( new AppGotoMsgSend() );
		this.addWebCommand( new AppGotoOrgSearch() );
		this.addWebCommand( new AppCallApp() );
		this.addWebCommand( new AppGotoUrl() );
		this.addWebCommand( new AppSetValue() );
		this.addWebCommand( new AppGetValue() );
		this.addWebCommand( new AppGotoMsg() );
		this.setDefaultWebCommandBaseData(defaultWebCommandBaseData);
	}// END constructor

	/**
	 * @param defaultWebCommandBaseData the defaultWebCommandBaseData to set
	 * @throws NullPointerException defaultWebCommandBaseData is null exception
	 */
	public void setDefaultWebCommandBaseData(DefaultWebCommandBaseData defaultWebCommandBaseData) {
		if (defaultWebCommandBaseData == null) {
			throw new NullPointerException("defaultWebCommandBaseData is null~!");
		}// END if
		
		this.defaultWebCommandBaseData = defaultWebCommandBaseData;
	}// END function setDefaultWebCommandBaseData

	/**
	 * @return the defaultWebCommandBaseData
	 */
	public DefaultWebCommandBaseData getDefaultWebCommandBaseData() {
		return this.defaultWebCommandBaseData;
	}// END function getDefaultWebCommandBaseData
	
	/**
	 * 웹스트링 객체 정보를 반환한다.
	 * 
	 * @param webCommand 명령 문자열
	 * @return WebCommand 객체
	 */
	public WebCommand getWebCommand(String webCommand) {
		return COMMAND_COLLECTION !=  null && COMMAND_COLLECTION.containsKey(webCommand) ? COMMAND_COLLECTION.get(webCommand) : null;
	}// END function getWebCommand
	
	/**
	 * 웹스트링 객체 정보를 추가 설정한다. 기존 등록 명령어에 대해 등록되지 않는다.
	 * 
	 * @param webCommand WebCommand 객체 정보
	 * @return boolean 수행 결과
	 */
	public boolean addWebCommand(WebCommand webCommand) {
		if (webCommand == null) {
			return false;
		}
		
		if(COMMAND_COLLECTION == null) {
			COMMAND_COLLECTION = new Hashtable<String, WebCommand>();
		}// END if
		
		if (this.isWebCommand(webCommand.getCommand())) {
			return false;
		}// END if
		
		COMMAND_COLLECTION.put(webCommand.getCommand(), webCommand);
		
		return true;
	}// END function addWebCommand
	
	/**
	 * 웹스트링 객체 정보를 추가 설정한다. 기존 등록 명령어에 대해 교체 등록한다.
	 * 
	 * @param webCommand WebCommand 객체 정보
	 * @return boolean 수행 결과
	 */
	public boolean replaceWebCommand(WebCommand webCommand) {
		if (webCommand == null) {
			return false;
		}// END if
		
		if(COMMAND_COLLECTION == null) {
			return false;
		}// END if
		
		if (!this.isWebCommand(webCommand.getCommand())) {
			return false;
		}// END if
		
		COMMAND_COLLECTION.put( webCommand.getCommand(), webCommand);
		
		return true;
	}// END function replaceWebCommand
	
	/**
	 * 웹스트링 객체 정보를 닫고 삭제한다.
	 * 
	 * @param webCommand
	 * @return
	 */
	public boolean removeWebCommand(String webCommand) {
		if (COMMAND_COLLECTION == null || !COMMAND_COLLECTION.containsKey(webCommand)) {
			return false;
		}// END if
		
		COMMAND_COLLECTION.get(webCommand).close();
		COMMAND_COLLECTION.remove(webCommand);
		
		return true;
	}// END removeWebCommand
	
	/**
	 * 웹스트링 객체 정보를 닫고 삭제한다.
	 * 
	 * @param webCommand
	 * @return
	 */
	public boolean removeWebCommand(WebCommand webCommand) {
		if (webCommand == null) {
			return false;
		}// END if

		return this.removeWebCommand(webCommand.getCommand());
	}// END removeWebCommand
	
	/**
	 * 등록된 명령 문자열인지 여부를 반환한다.
	 * 
	 * @param webCommand
	 * @return
	 */
	public boolean isWebCommand(String webCommand) {
		if (COMMAND_COLLECTION == null || COMMAND_COLLECTION.isEmpty()) {
			return false;
		}// END if
		
		return COMMAND_COLLECTION.containsKey(webCommand);
	}// END isWebCommand
	
	/**
	 * 웹스트링 객체 정보를 전부 닫는다.
	 */
	public void closeAllWebCommand() {
		if (COMMAND_COLLECTION == null || COMMAND_COLLECTION.isEmpty()) {
			return;
		}// END if
		
		for (String key : COMMAND_COLLECTION.keySet() ) {
			if (key == null) {
				continue;
			}// END if
			
			WebCommand webCommand = COMMAND_COLLECTION.get( key );
			
			if (webCommand != null) {
				webCommand.close();
			}// END if
		}// END for
	}// END function closeAllWebCommand

	/**
	 * 웹스트링 명령어를 수행한다.
	 * 
	 * @param webView 웹뷰
	 * @param webCommand 명령 문자열
	 * @throws Exception 
	 * @return boolean 수행 결과
	 */
	public boolean execWebCommand(WebView webView, String webCommand) throws Exception {
		boolean isDefine = false;
		
		if (COMMAND_COLLECTION == null || COMMAND_COLLECTION.isEmpty() || webCommand == null || webCommand.length() == 0) {
			return isDefine;
		}// END if
		
		System.out.println("스트링 커멘드 : " + webCommand);
		
		try {
			for (String key : COMMAND_COLLECTION.keySet() ) {
				if (key == null || !webCommand.startsWith(key)) {
					continue;
				}// END if
				
				WebCommand command = COMMAND_COLLECTION.get( key );
				
				if (command == null) {
					continue;
				}// END if
				
				command.setWebCommandBaseData(this.defaultWebCommandBaseData);
				command.execCommand(webView, webCommand);
				
				isDefine = true;
				break;
			}// END for
		} catch (Exception e) {
			isDefine = false;
			e.printStackTrace();
		}// END try
		
		return isDefine;
	}// END function execWebCommand
	
}// END class WebCommandFactory
