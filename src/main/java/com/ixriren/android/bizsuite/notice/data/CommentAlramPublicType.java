/*
 * Maps four comment-alarm public types to two-digit string codes, and converts codes back to types
 * by a linear search.
 */
package com.ixriren.android.bizsuite.notice.data;

public enum CommentAlramPublicType
{
	ADMIN("10"),
	REGIT("20"),
	SEARCH("30"),
	TOTAL("40");
	
	private String mTypeCode;
	
	private CommentAlramPublicType(String type)
	{
		mTypeCode = type;
	}
	
	public String getValue()
	{
		return mTypeCode;
	}
	
	/**
	 * Compares by code string; these overloads do not override Object.equals(Object).
	 */
	public boolean equals(CommentAlramPublicType mCommentCode) {
		return mTypeCode.equals(mCommentCode.getValue());
	}
	
	public boolean equals(String mCommentTypeCode) {
		return mTypeCode.equals(mCommentTypeCode);
	}
	
	/**
	 * Returns null for a null or unknown code: "30" gives SEARCH, "50" gives null.
	 */
	public static CommentAlramPublicType stringToCommentAlramPublicType(String mCommentTypeCode) {
        
		CommentAlramPublicType result = null;
        if (mCommentTypeCode == null) return result;
        
        for (CommentAlramPublicType mCommentCode : CommentAlramPublicType.values()) {
            if (mCommentTypeCode.equals( mCommentCode.getValue() )) {
            	result = mCommentCode;
                break;
            }
        }
        
        return result;
    }
}
