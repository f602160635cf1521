/*
 * Holds one custom button definition parsed from JSON: a target url, a show type, a mime type and
 * a list of button images, keeping only the images whose display type is "hdpi". Each kept image
 * can download its file through DownloadFile, decode it into a Bitmap sized to the button, store
 * it, and then call an OnCustomButtonListener. getButtonSelectorDrawable combines the stored
 * bitmaps into a cached StateListDrawable, mapping image type "A" to the not-pressed state and "B"
 * to the pressed state. It yields null while any kept image still lacks a bitmap. getJsonObject
 * writes the same keys back, so the constructor can rebuild the object from its output.
 */
package com.ixriren.android.bizsuite.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.ixriren.android.bizsuite.http.DownloadFile;
import com.ixriren.android.bizsuite.utils.GraphicsUtils;
import com.ixriren.android.bizsuite.utils.JsonUtils;
import com.ixriren.android.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomButtonInfo {
    protected static final String TAG = CustomButtonInfo.class.getSimpleName();

    /** URL */
    private static final String URL = "url";
    /** 노출 여부 */
    private static final String SHOW_TYPE = "showType";
    /** 호출하고자 하는 mimeType의 exeCd */
    private static final String MIME_TYPE = "mimeType";
    /** 버튼에 사용될 이미지 리스트 */
    private static final String IMG_LIST = "imgList";

    private String url;                     // 버튼 클릭시 이동할 주소
    private String showType;
    private String mimeType;
    private List<CustomButtonImgInfo> imgList;

    // 버튼 이미지 셀렉터
    private StateListDrawable buttonSelectorDrawable;

    /**
     * Called from an image's downloadingEnd after that image's bitmap has been stored, so an
     * implementer that calls getButtonSelectorDrawable there sees the new bitmap.
     */
    public interface OnCustomButtonListener {
        public void drawCustomButton();
    }
    
    /**
     * A missing url, showType or mimeType key leaves that field null. imgList is created before
     * imgList is read, so it is non-null even when the key is absent or the array is empty. A
     * JSONException from reading the array or its entries propagates to the caller.
     */
    public CustomButtonInfo(JSONObject jObj) throws JSONException {

        if(JsonUtils.isJsonValue(jObj, URL)) {
            this.setUrl(jObj.getString(URL));
        }
        
        if(JsonUtils.isJsonValue(jObj, SHOW_TYPE)) {
            this.setShowType(jObj.getString(SHOW_TYPE));
        }
        
        if(JsonUtils.isJsonValue(jObj, MIME_TYPE)) {
            this.setMimeType(jObj.getString(MIME_TYPE));
        }

        // hdpi 이미지만 사용
        imgList = new ArrayList<CustomButtonImgInfo>();
        if(JsonUtils.isJsonValue(jObj, IMG_LIST)) {
            JSONArray imgListJArray = jObj.getJSONArray(IMG_LIST);
            if(imgListJArray != null && imgListJArray.length() > 0) {
                int max = imgListJArray.length();
                for(int i = 0 ; i < max ; i++) {
                    CustomButtonImgInfo imgInfo = new CustomButtonImgInfo(imgListJArray.getJSONObject(i));
                    // Each entry is parsed once to test its display type, and a second instance
                    // built from the same JSON object is the one stored. Entries without a
                    // displayType fail the HDPI.equals test and are dropped.
                    if(CustomButtonImgInfo.HDPI.equals(imgInfo.getDispalyType())) imgList.add(new CustomButtonImgInfo(imgListJArray.getJSONObject(i)));
                }
            }
        }
    }

    /**
     * Only the filtered hdpi images are written, so a round trip keeps just those. With org.json,
     * putting a null field removes the key, so unset fields are omitted rather than written as
     * null.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject jObj = new JSONObject();

        jObj.put(CustomButtonInfo.URL, this.url);
        jObj.put(CustomButtonInfo.SHOW_TYPE, this.showType);
        jObj.put(CustomButtonInfo.MIME_TYPE, this.mimeType);

        JSONArray imgListJArray = new JSONArray();
        for(CustomButtonImgInfo imgInfo : imgList) {
            imgListJArray.put(imgInfo.getJsonObject());
        }
        jObj.put(CustomButtonInfo.IMG_LIST, imgListJArray);
        
        return jObj;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
    
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public List<CustomButtonImgInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<CustomButtonImgInfo> imgList) {
        this.imgList = imgList;
    }

    /**
     * The drawable is built once and then cached. If any image has no bitmap yet, the partly built
     * drawable is discarded and null is returned, so the next call rebuilds it from scratch. For
     * example, with images A and B both downloaded, the drawable shows B while pressed and A
     * otherwise. {-state_pressed} never matches a pressed state, so the order in which the two
     * states are added does not change the result.
     */
    public Drawable getButtonSelectorDrawable(Resources res) {
        if(buttonSelectorDrawable == null) {
            buttonSelectorDrawable = new StateListDrawable();
            for(CustomButtonImgInfo ci : getImgList()) {
                Bitmap b = ci.getBitmap();
                if(b == null) {
                    buttonSelectorDrawable = null;
                    break;
                }
                int[] stateSet = null;
                if(CustomButtonImgInfo.IMG_TYPE_A.equals(ci.imgType)) 
                    stateSet = new int[] {-android.R.attr.state_pressed};
                else if(CustomButtonImgInfo.IMG_TYPE_B.equals(ci.imgType))
                    stateSet = new int[] {android.R.attr.state_pressed};
                buttonSelectorDrawable.addState(stateSet, new BitmapDrawable(res, ci.getBitmap()));
            }
        }
        return buttonSelectorDrawable;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("-").append(CustomButtonInfo.URL).append(" : ").append(url).append("\n");
        sb.append("-").append(CustomButtonInfo.SHOW_TYPE).append(" : ").append(showType).append("\n");
        sb.append("-").append(CustomButtonInfo.MIME_TYPE).append(" : ").append(mimeType).append("\n");
        
        if(imgList != null) {
            for(CustomButtonImgInfo b : imgList) {
                sb.append(b.toString()).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * One image variant of the button. It is an inner (non-static) class, so each instance belongs
     * to a CustomButtonInfo, and the outer constructor creates them.
     */
    public class CustomButtonImgInfo {
        /** URL */
        private static final String URL = "url";
        /** 버전 */
        private static final String VERSION = "version";
        /** 크기 */
        private static final String DISPLAY_TYPE = "displayType";

        /**
         * The only display type the outer constructor keeps.
         */
        private static final String HDPI = "hdpi";
        
        /** 버튼 이미지의 종류 */
        private static final String IMG_TYPE = "imgType";
        private static final String IMG_TYPE_A = "A"; // up
        private static final String IMG_TYPE_B = "B"; // down
        
        private String url;
        private int version;
        private String dispalyType;
        private String imgType;
        
        /**
         * Cached result of getImgFileName.
         */
        private String imgFileName;
        
        /**
         * Stays null until a download finishes or setBitmap is called. getButtonSelectorDrawable
         * treats null as not yet ready.
         */
        private Bitmap buttonBitmap;
        /**
         * Reused across download calls until closeDownload clears it.
         */
        private DownloadFile downloadFile;
        
        /**
         * Absent keys leave the string fields null and version at 0. A version value that cannot
         * be read as an int makes getInt throw JSONException.
         */
        public CustomButtonImgInfo(JSONObject jObj) throws JSONException {
            if(JsonUtils.isJsonValue(jObj, URL)) {
                this.setUrl(jObj.getString(URL));
            }
            
            if(JsonUtils.isJsonValue(jObj, VERSION)) {
                this.setVersion(jObj.getInt(VERSION));
            }
            
            if(JsonUtils.isJsonValue(jObj, DISPLAY_TYPE)) {
                this.setDispalyType(jObj.getString(DISPLAY_TYPE));
            }

            if(JsonUtils.isJsonValue(jObj, IMG_TYPE)) {
                this.setImgType(jObj.getString(IMG_TYPE));
            }
        }

        public JSONObject getJsonObject() throws JSONException {
            JSONObject jObj = new JSONObject();
            jObj.put(CustomButtonImgInfo.URL, this.url);
            jObj.put(CustomButtonImgInfo.VERSION, this.version);
            jObj.put(CustomButtonImgInfo.DISPLAY_TYPE, this.dispalyType);
            jObj.put(CustomButtonImgInfo.IMG_TYPE, this.imgType);
            return jObj;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        
        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
        
        public String getDispalyType() {
            return dispalyType;
        }

        public void setDispalyType(String dispalyType) {
            this.dispalyType = dispalyType;
        }
        
        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }
        
        /**
         * The name is the url's segment from its last File.separator up to its last '.', then
         * version, display type and image type, each joined by '_'. For example, url
         * ".../btn/home.png", version 3, "hdpi", "A" gives "/home_3_hdpi_A.png", keeping the
         * leading separator. The url must contain a separator before its last '.', or substring
         * throws. The name is rebuilt whenever the cached value fails StringUtils.isNotNullString.
         */
        public String getImgFileName() {
            if(!StringUtils.isNotNullString(imgFileName)) {
                StringBuffer sb = new StringBuffer();
                sb.append(url.substring(url.lastIndexOf(File.separator), url.lastIndexOf("."))).append("_");
                sb.append(version).append("_").append(dispalyType).append("_").append(imgType).append(".png");
                imgFileName = sb.toString();
            }
            return imgFileName;
        }

        public void setBitmap(Bitmap buttonBitmap) {
            this.buttonBitmap = buttonBitmap;
        }
        
        public Bitmap getBitmap() {
            return buttonBitmap;
        }
        
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("-").append(CustomButtonImgInfo.URL).append(" : ").append(url).append("\n");
            sb.append("-").append(CustomButtonImgInfo.VERSION).append(" : ").append(version).append("\n");
            sb.append("-").append(CustomButtonImgInfo.DISPLAY_TYPE).append(" : ").append(dispalyType).append("\n");
            sb.append("-").append(CustomButtonImgInfo.IMG_TYPE).append(" : ").append(imgType).append("\n");
            sb.append("\n");
            return sb.toString();
        }
        
        /**
         * Synchronized on this image. Each call replaces the listener on the shared DownloadFile
         * and requests the url into filePath. On success the saved file is decoded at buttonWidth
         * by buttonHeight via GraphicsUtils. downloadError does nothing, so on failure the bitmap
         * stays null and onCustomButtonListener is not called.
         */
        public synchronized void download(final String filePath, final int buttonWidth, final int buttonHeight, final OnCustomButtonListener onCustomButtonListener) {
            if(downloadFile == null) {
                downloadFile = new DownloadFile();
            }
            downloadFile.setDownloadProcessListener(new DownloadFile.DownloadProcessListener() {
                @Override public void downloadingStart(String url, int fileSize, int readSize) {}
                @Override public void downloading(String url, int fileSize, int readSize) {}
                @Override public void downloadingEnd(String savedFileName) {
                    // The bitmap is stored before the callback fires, so the listener can already
                    // find it through getBitmap.
                    CustomButtonImgInfo.this.setBitmap(GraphicsUtils.getBitMap(savedFileName, buttonWidth, buttonHeight));
                    onCustomButtonListener.drawCustomButton();
                }
                @Override public void downloadError(String fileName, Exception e) {
                }
            });
            downloadFile.requestDownload(getUrl(), filePath);
        }
        
        /**
         * Dropping the instance after close makes the next download call create a fresh
         * DownloadFile.
         */
        public void closeDownload() {
            if(downloadFile != null) {
                downloadFile.close();
                downloadFile = null;
            }
        }
    }
}
