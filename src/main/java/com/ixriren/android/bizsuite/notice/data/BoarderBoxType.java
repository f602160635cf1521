/*
 * Maps each board type to a two-digit code string from "10" to "50"; stringToBoarderBoxType does
 * the reverse lookup from a code to a constant.
 */
package com.ixriren.android.bizsuite.notice.data;

public enum BoarderBoxType {
	NORMAL("10"),
	ANONYMITY("20"),
	IMAGE("30"),
	VIDEO("40"),
	PROPOSITION("50");

    private String mTypeCode;

    private BoarderBoxType(String typeCode) {
        mTypeCode = typeCode;
    }

    public String getValue() {
        return mTypeCode;
    }

    /**
     * These overload Object.equals and do not override it, so collections and == still compare
     * enum identity.
     */
    public boolean equals(BoarderBoxType type) {
        return mTypeCode.equals(type.getValue());
    }

    public boolean equals(String code) {
        return mTypeCode.equals(code);
    }

    /**
     * Returns null for a null code or one with no match, such as "60".
     */
    public static BoarderBoxType stringToBoarderBoxType(String code) {
        if (code == null) return null;
        for (BoarderBoxType tempBoarderBoxType : BoarderBoxType.values()) {
            if (code.equals(tempBoarderBoxType.getValue())) return tempBoarderBoxType;
        }
        return null;
    }
}
