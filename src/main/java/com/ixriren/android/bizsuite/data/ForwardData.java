/*
 * Carries one fax page's details between Android components as a Parcelable: receive date, sender,
 * receivers, note, current and total page, and a list of image paths. It is built from a
 * FaxDetailInfo and a page number, after which image paths are appended with addImagePath.
 * getMessageText renders the details as a framed text block. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.ixriren.android.bizsuite.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.R;
import com.ixriren.android.bizsuite.fax.data.FaxDetailInfo;
import com.ixriren.android.bizsuite.fax.data.FaxFileUrlInfo;

import java.util.ArrayList;

/**
 * Fax 정보
 */
public class ForwardData implements Parcelable {
    private String fax_dt = null;
    private String send_num = null;
    private String receive_num = null;
    private String note = null;
    /**
     * Both page fields default to 1. totalPage keeps that default if reading the file list fails.
     */
    private int curPage = 1;
    private int totalPage = 1;
    private ArrayList<String> mFaxImagePathes = null;

    public static final Parcelable.Creator<ForwardData> CREATOR = new Parcelable.Creator<ForwardData>() {
        public ForwardData createFromParcel(Parcel in) {
            return new ForwardData(in);
        }

        public ForwardData[] newArray(int size) {
            return new ForwardData[size];
        }
    };
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would shift the values into the wrong fields.
     */
    public ForwardData(Parcel in) {
        fax_dt = in.readString();
        send_num = in.readString();
        receive_num = in.readString();
        note = in.readString();
        curPage = in.readInt();
        totalPage = in.readInt();
        
        mFaxImagePathes = new ArrayList<String>();
        in.readStringList(mFaxImagePathes);
    }

    public ForwardData(FaxDetailInfo info, int curPage) {
        fax_dt = info.getRecvDt();
        send_num = info.getSendNum();
        String receiver = info.getFaxNumRecvInfo(","); 
        // Receivers are joined with ",". A null result becomes an empty string, so the message
        // shows a blank entry instead of "null".
        receive_num = receiver == null ? "" : receiver; 
        note = info.getSubjectOrMenu();
       
        this.curPage = curPage;
        // totalPage is the number of fax file URL entries, or 0 when that list is null. An
        // exception is printed and leaves totalPage at 1.
        try {
            ArrayList<FaxFileUrlInfo> fileList = info.getListFaxFileUrlInfo(); 
            totalPage = fileList == null ? 0 : fileList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFaxImagePathes = new ArrayList<String>();
    }

    public void addImagePath(String faxImagePath) {
        if (mFaxImagePathes == null) return;
        
        mFaxImagePathes.add(faxImagePath);
    }
    
    /**
     * A pos outside 0 to getItemCount()-1 throws IndexOutOfBoundsException.
     */
    public String getItem(int pos) {
        if (mFaxImagePathes == null) return null;
        
        return mFaxImagePathes.get(pos);
    }
    
    public int getItemCount() {
        if (mFaxImagePathes == null) return 0;
        
        return mFaxImagePathes.size();
    }
    
    /**
     * 팩스 정보 텍스트
     */
    public String getMessageText(Context context) {
        final Resources res = context.getResources();
        StringBuilder sb = new StringBuilder();
        sb.append("=========================\n");
        sb.append(res.getString(R.string.fax_recv_date)).append(" : ").append(fax_dt).append("\n");
        sb.append(res.getString(R.string.fax_send_num)).append(" : ").append(send_num).append("\n");
        sb.append(res.getString(R.string.fax_recv_num)).append(" : ").append(receive_num).append("\n");
        sb.append(res.getString(R.string.fax_memo)).append(" : ").append(note).append("\n");
        // Shows the page as current/total, for example "2/5".
        sb.append(res.getString(R.string.fax_page)).append(" : ").append(curPage).append("/").append(totalPage).append("\n");
        sb.append("=========================\n");

        return sb.toString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fax_dt);
        out.writeString(send_num);
        out.writeString(receive_num);
        out.writeString(note);
        out.writeInt(curPage);
        out.writeInt(totalPage);
        
        out.writeStringList(mFaxImagePathes);
    }
}
