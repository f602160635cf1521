/*
 * Holds one member row as six strings in the same order as the mymember columns;
 * processMyMemberTempDbConverter binds them as parameters 1 to 6, and any field left unset is
 * stored as NULL. Fields start null, since the no-argument constructor sets nothing.
 */
package com.ixriren.android.uc.common.vo;

/**
 * 내그룹 멤버 정보 (mymember 테이블 한 행)
 */
public class MyMemberInfo {

    private String gid;
    private String cid;
    private String pid;
    private String eid;
    private String ename;
    private String position;

    public MyMemberInfo() {
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
