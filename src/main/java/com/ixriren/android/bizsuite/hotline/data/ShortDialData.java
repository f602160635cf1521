/*
 * Holds one speed-dial entry: an id, a position, a name, a company position, five short message
 * texts and a selection flag. Jackson fills it through the annotated setters, and init resets it
 * to defaults taken from string resources. It also travels as a Parcelable, so writeToParcel and
 * the Parcel constructor must keep the same field order. The selection flag is not written to the
 * parcel, so a copy rebuilt from one starts unselected.
 */
package com.ixriren.android.bizsuite.hotline.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.android.bizsuite.R;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>
 * 핫라인 단축다이얼 데이터 객체.
 * </p>
 * 
 */
public class ShortDialData implements Parcelable {

    /**
     * 자주쓰는 1 타입.
     */
    public static final String TYPE_SHORT_MESSAGE_01 = "shortMessage1";

    /**
     * 자주쓰는 2 타입.
     */
    public static final String TYPE_SHORT_MESSAGE_02 = "shortMessage2";

    /**
     * 자주쓰는 3 타입.
     */
    public static final String TYPE_SHORT_MESSAGE_03 = "shortMessage3";

    /**
     * 자주쓰는 4 타입.
     */
    public static final String TYPE_SHORT_MESSAGE_04 = "shortMessage4";

    /**
     * 자주쓰는 5 타입.
     */
    public static final String TYPE_SHORT_MESSAGE_05 = "shortMessage5";

    /**
     * init sets this to "-1" rather than leaving it null.
     */
    private String eid;

    /**
     * This is the only field that init leaves unchanged.
     */
    private int mPosition;

    private String mName;

    private String companyPos;

    private String shortMessage1;

    private String shortMessage2;

    private String shortMessage3;

    private String shortMessage4;

    private String shortMessage5;

    /**
     * It changes only through setSelected or init, and neither the parcel nor toString carries it.
     */
    private boolean isSelect;

    /**
     * <p>
     * 생성자.
     * </p>
     */
    public ShortDialData() {

    }

    /**
     * <p>
     * 생성자.
     * </p>
     * 
     * @param parcel 해당 객체 파씰.
     */
    public ShortDialData(Parcel parcel) {

        // Fields are read in exactly the order writeToParcel writes them: eid, position, name,
        // companyPos, then messages one to five. A change to one side must be made to the other,
        // or later fields read the wrong values.
        eid = parcel.readString();
        mPosition = parcel.readInt();
        mName = parcel.readString();
        companyPos = parcel.readString();
        shortMessage1 = parcel.readString();
        shortMessage2 = parcel.readString();
        shortMessage3 = parcel.readString();
        shortMessage4 = parcel.readString();
        shortMessage5 = parcel.readString();
    }

    public String getEid() {

        return eid;
    }

    /**
     * The JSON key "eid" maps to this setter; the getters carry no annotation.
     */
    @JsonProperty("eid")
    public void setEid(String eid) {

        this.eid = eid;
    }

    public int getPosition() {

        return mPosition;
    }

    /**
     * The JSON key is "position", while the field is named mPosition.
     */
    @JsonProperty("position")
    public void setPosition(int position) {

        mPosition = position;
    }

    public String getName() {

        return mName;
    }

    @JsonProperty("name")
    public void setName(String name) {

        mName = name;
    }

    public String getCompanyPos() {

        return companyPos;
    }

    /**
     * Each short message setter maps to a JSON key with the same text as the matching
     * TYPE_SHORT_MESSAGE constant.
     */
    @JsonProperty("companyPos")
    public void setCompanyPos(String companyPos) {

        this.companyPos = companyPos;
    }

    public String getShortMessage1() {

        return shortMessage1;
    }

    @JsonProperty("shortMessage1")
    public void setShortMessage1(String shortMessage1) {

        this.shortMessage1 = shortMessage1;
    }

    public String getShortMessage2() {

        return shortMessage2;
    }

    @JsonProperty("shortMessage2")
    public void setShortMessage2(String shortMessage2) {

        this.shortMessage2 = shortMessage2;
    }

    public String getShortMessage3() {

        return shortMessage3;
    }

    @JsonProperty("shortMessage3")
    public void setShortMessage3(String shortMessage3) {

        this.shortMessage3 = shortMessage3;
    }

    public String getShortMessage4() {

        return shortMessage4;
    }

    @JsonProperty("shortMessage4")
    public void setShortMessage4(String shortMessage4) {

        this.shortMessage4 = shortMessage4;
    }

    public String getShortMessage5() {

        return shortMessage5;
    }

    @JsonProperty("shortMessage5")
    public void setShortMessage5(String shortMessage5) {

        this.shortMessage5 = shortMessage5;
    }

    public boolean isSelected() {

        return isSelect;
    }

    /**
     * Not annotated for JSON and not parceled, so the value lives only on this object.
     */
    public void setSelected(boolean isSelect) {

        this.isSelect = isSelect;
    }

    /**
     * <p>
     * 초기 값 설정.
     * </p>
     * 
     * @param context
     *            context
     */
    public void init(final Context context) {

        eid = "-1";
        // Assigning position to itself means init keeps whatever position was set before and
        // resets every other field.
        mPosition = this.getPosition();
        mName = "";
        companyPos = "";
        isSelect = false;
        // Only messages one to three get default texts from resources. Messages four and five
        // become empty strings.
        shortMessage1 = context.getResources().getString(R.string.hotline_short_message_default_one);
        shortMessage2 = context.getResources().getString(R.string.hotline_short_message_default_two);
        shortMessage3 = context.getResources().getString(R.string.hotline_short_message_default_three);
        shortMessage4 = "";
        shortMessage5 = "";

    }

    /**
     * Returns 0 because no special objects, such as file descriptors, are written.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(eid);
        // Position is written as an int between eid and name; the constructor reads it from that
        // same slot.
        parcel.writeInt(mPosition);
        parcel.writeString(mName);
        parcel.writeString(companyPos);
        parcel.writeString(shortMessage1);
        parcel.writeString(shortMessage2);
        parcel.writeString(shortMessage3);
        parcel.writeString(shortMessage4);
        parcel.writeString(shortMessage5);
    }

    /**
     * Rebuilds entries through the Parcel constructor. newArray only allocates the array, so its
     * slots start as null.
     */
    public static final Parcelable.Creator<ShortDialData> CREATOR = new Creator<ShortDialData>() {

        @Override
        public ShortDialData createFromParcel(Parcel source) {

            return new ShortDialData(source);
        }

        @Override
        public ShortDialData[] newArray(int size) {

            return new ShortDialData[size];
        }
    };

    @Override
    public String toString() {

        // Produces one "name : value" line for each parceled field, in parcel order.
        StringBuffer toString = new StringBuffer();
        toString.append("eid : " + eid + "\n");
        toString.append("mPosition : " + mPosition + "\n");
        toString.append("mName : " + mName + "\n");
        toString.append("companyPos : " + companyPos + "\n");
        toString.append("shortMessage1 : " + shortMessage1 + "\n");
        toString.append("shortMessage2 : " + shortMessage2 + "\n");
        toString.append("shortMessage3 : " + shortMessage3 + "\n");
        toString.append("shortMessage4 : " + shortMessage4 + "\n");
        toString.append("shortMessage5 : " + shortMessage5 + "\n");
        return toString.toString();
    }
}
