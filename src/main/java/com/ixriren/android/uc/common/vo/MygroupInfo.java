/*
 * Holds one gid and gname pair, filled row by row in getMyGroups and written to mygroup_TEMP by
 * the converter.
 */
package com.ixriren.android.uc.common.vo;

/**
 * 내그룹 정보 (mygroup 테이블 한 행)
 */
public class MygroupInfo {

    private String gid;
    private String gname;

    public MygroupInfo() {
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
