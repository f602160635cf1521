/*
 * Names a board group by the box id and name copied from a BoarderBoxInfo. equals and hashCode
 * both use these two fields, so two instances made from boxes with the same id and name count as
 * one in hash-based collections.
 */
package com.ixriren.android.bizsuite.notice.data;

public class BoarderGroupInfo {
	
	private String groupBoxId;
	private String groupBoxName;
	
	public BoarderGroupInfo(BoarderBoxInfo boarderBoxInfo) {
		// With a null box, both fields stay null, and any two such instances are equal to each
		// other.
		if (boarderBoxInfo == null) {
			return;
		}
		
		this.groupBoxId = boarderBoxInfo.getBoxId();
		this.groupBoxName = boarderBoxInfo.getBoxNm();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupBoxId == null) ? 0 : groupBoxId.hashCode());
		result = prime * result + ((groupBoxName == null) ? 0 : groupBoxName.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Compares exact classes, so an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass()) return false;
		BoarderGroupInfo other = (BoarderGroupInfo) obj;
		if (groupBoxId == null) {
			if (other.groupBoxId != null) return false;
		} else if (!groupBoxId.equals(other.groupBoxId)) return false;
		if (groupBoxName == null) {
			if (other.groupBoxName != null) return false;
		} else if (!groupBoxName.equals(other.groupBoxName)) return false;
		return true;
	}

	public String getBoarderGroupId() {
		return groupBoxId;
	}
	
	public String getBoarderGroupName() {
		return groupBoxName;
	}	
}
