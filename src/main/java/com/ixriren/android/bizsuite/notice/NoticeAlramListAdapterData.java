/*
 * Plain holder for one alarm setting. Code and label are fixed at construction, and only the use
 * flag can be changed afterwards.
 */
package com.ixriren.android.bizsuite.notice;

public class NoticeAlramListAdapterData {
	
	private String code;//공지사항 코드
	private String label;//공지사항 그룹명
	private boolean isUse;//알람 설정 사용여부
	
	public NoticeAlramListAdapterData(String code, String label, boolean isUse) {
		super();
		this.code = code;
		this.label = label;
		this.isUse = isUse;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}
	
	public boolean isUse() {
		return isUse;
	}

}
