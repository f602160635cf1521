/*
 * Maps a downloaded file, or only an extension when no file is set, to a color and two icon
 * resource ids for showing it in list and grid views. Both constructors build a table from MIME
 * type strings, and from four pseudo keys, to MimeTypeResource triples. getFileExt yields the
 * extension, getFileMimeType turns it into a MIME type through Android's MimeTypeMap, and
 * getMimeTypeResource resolves that type against the table, falling back to prefix and extension
 * rules and then to an "untitle" default. getFileBarColor, getFileImageResLarge and
 * getFileImageResSmall each pick one field of that result.
 */
package com.ixriren.android.bizsuite.download.data;

import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;

import com.ixriren.android.bizsuite.R;

import java.io.File;
import java.util.HashMap;

public class ThumbnailFileList {

	/**
	 * These four keys contain no slash, unlike the MIME types stored beside them;
	 * getMimeTypeResource reaches them only through its prefix and extension fallbacks, not by a
	 * direct lookup of the file's type.
	 */
	private static final String KEY_MIMETYPE_IMAGE = "mimetype_image";
	private static final String KEY_MIMETYPE_MEDIA = "mimetype_media";
	private static final String KEY_MIMETYPE_PSD = "mimetype_psd";
	private static final String KEY_MIMETYPE_AI = "mimetype_ai";
	
	/**
	 * Extension reported by getFileExt only while file is null; it stays null with the no-argument
	 * constructor.
	 */
	private String fakeExt;
	
	private File file;
	
	/**
	 * Built anew for each instance; several MIME types point at one shared MimeTypeResource, so
	 * Word-style types all return the same object.
	 */
	private HashMap<String, MimeTypeResource> hmMimeTypeResourceInfo;
	
	/**
	 * Leaves fakeExt null, so until setFile is called getFileExt returns null and getFileMimeType
	 * gets no extension to look up.
	 */
	public ThumbnailFileList() {
		hmMimeTypeResourceInfo = new HashMap<String, MimeTypeResource>();
		
		MimeTypeResource word = new MimeTypeResource(R.color.ext_color_word, R.drawable.down_list_icon_word, R.drawable.down_thumnail_icon_word);
		hmMimeTypeResourceInfo.put("application/msword", word);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", word);	//	(Office X word)
		hmMimeTypeResourceInfo.put("application/hwp", word);
		
		MimeTypeResource ppt = new MimeTypeResource(R.color.ext_color_ppt, R.drawable.down_list_icon_ppt, R.drawable.down_thumnail_icon_ppt);
		hmMimeTypeResourceInfo.put("application/vnd.ms-powerpoint", ppt);
		hmMimeTypeResourceInfo.put("application/x-mspowerpoint", ppt);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", ppt);
		
		MimeTypeResource excel = new MimeTypeResource(R.color.ext_color_excel, R.drawable.down_list_icon_xls, R.drawable.down_thumnail_icon_xls);
		hmMimeTypeResourceInfo.put("application/vnd.ms-excel", excel);
		hmMimeTypeResourceInfo.put("application/x-msexcel", excel);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", excel);
		
		MimeTypeResource pdf = new MimeTypeResource(R.color.ext_color_pdf, R.drawable.down_list_icon_pdf, R.drawable.down_thumnail_icon_pdf);
		hmMimeTypeResourceInfo.put("application/pdf", pdf);

		MimeTypeResource zip = new MimeTypeResource(R.color.ext_color_zip, R.drawable.down_list_icon_zip, R.drawable.down_thumnail_icon_zip);
		hmMimeTypeResourceInfo.put("application/zip", zip);
		//	gzip류는 모두 zip류와 동일한 아이콘으로 사용
		hmMimeTypeResourceInfo.put("multipart/x-gzip", zip);
		hmMimeTypeResourceInfo.put("multipart/x-zip", zip);
		
		//	위에 세팅되지 않은 파일 중 이미지인 경우 적용되는 이미지 - 이미지 확장자는 테이블에 다 넣을 수 없음.. java 소스쪽에서 처리하기 위해
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_IMAGE, new MimeTypeResource(R.color.ext_color_image, R.drawable.down_list_icon_image, R.drawable.down_thumnail_icon_image));
		
		//	미디어 파일
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_MEDIA, new MimeTypeResource(R.color.ext_color_media, R.drawable.down_list_icon_media, R.drawable.down_thumnail_icon_media));

		//	PSD
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_PSD, new MimeTypeResource(R.color.ext_color_psd, R.drawable.down_list_icon_psd, R.drawable.down_thumnail_icon_psd));

		//	AI
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_AI, new MimeTypeResource(R.color.ext_color_ai, R.drawable.down_list_icon_ai, R.drawable.down_thumnail_icon_ai));
		
	}

	/**
	 * Fills the same table as the no-argument constructor; a MIME type added to one must be added
	 * to the other or the two kinds of instance resolve differently.
	 */
	public ThumbnailFileList(String fakeExt) {
		hmMimeTypeResourceInfo = new HashMap<String, MimeTypeResource>();

		MimeTypeResource word = new MimeTypeResource(R.color.ext_color_word, R.drawable.down_list_icon_word, R.drawable.down_thumnail_icon_word);
		hmMimeTypeResourceInfo.put("application/msword", word);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", word);	//	(Office X word)
		hmMimeTypeResourceInfo.put("application/hwp", word);

		MimeTypeResource ppt = new MimeTypeResource(R.color.ext_color_ppt, R.drawable.down_list_icon_ppt, R.drawable.down_thumnail_icon_ppt);
		hmMimeTypeResourceInfo.put("application/vnd.ms-powerpoint", ppt);
		hmMimeTypeResourceInfo.put("application/x-mspowerpoint", ppt);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", ppt);

		MimeTypeResource excel = new MimeTypeResource(R.color.ext_color_excel, R.drawable.down_list_icon_xls, R.drawable.down_thumnail_icon_xls);
		hmMimeTypeResourceInfo.put("application/vnd.ms-excel", excel);
		hmMimeTypeResourceInfo.put("application/x-msexcel", excel);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", excel);

		MimeTypeResource pdf = new MimeTypeResource(R.color.ext_color_pdf, R.drawable.down_list_icon_pdf, R.drawable.down_thumnail_icon_pdf);
		hmMimeTypeResourceInfo.put("application/pdf", pdf);

		MimeTypeResource zip = new MimeTypeResource(R.color.ext_color_zip, R.drawable.down_list_icon_zip, R.drawable.down_thumnail_icon_zip);
		hmMimeTypeResourceInfo.put("application/zip", zip);
		//	gzip류는 모두 zip류와 동일한 아이콘으로 사용
		hmMimeTypeResourceInfo.put("multipart/x-gzip", zip);
		hmMimeTypeResourceInfo.put("multipart/x-zip", zip);

		//	위에 세팅되지 않은 파일 중 이미지인 경우 적용되는 이미지 - 이미지 확장자는 테이블에 다 넣을 수 없음.. java 소스쪽에서 처리하기 위해
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_IMAGE, new MimeTypeResource(R.color.ext_color_image, R.drawable.down_list_icon_image, R.drawable.down_thumnail_icon_image));

		//	미디어 파일
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_MEDIA, new MimeTypeResource(R.color.ext_color_media, R.drawable.down_list_icon_media, R.drawable.down_thumnail_icon_media));

		//	PSD
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_PSD, new MimeTypeResource(R.color.ext_color_psd, R.drawable.down_list_icon_psd, R.drawable.down_thumnail_icon_psd));

		//	AI
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_AI, new MimeTypeResource(R.color.ext_color_ai, R.drawable.down_list_icon_ai, R.drawable.down_thumnail_icon_ai));

		this.fakeExt = fakeExt;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
	public String getFileName() {
		if (file != null) {
			return file.getName();
		} else {
			return null;
		}
	}
	
	public String getFileExt() {
		if (file != null) {
			// Takes the text after the last dot, lowercased: for "Report.DOCX" the last dot is at
			// index 6, so substring(7, 11) of "report.docx" gives "docx". With no dot, lastIndexOf
			// gives -1, so the whole lowercased name is returned.
			return file.getName().toLowerCase().substring(file.getName().lastIndexOf('.') + 1, file.getName().length());
		} else
			return fakeExt;
	}
	
	public String getFilePath() {
		if (file != null) {
			return file.getAbsolutePath();
		} else {
			return null;
		}
	}
	
	public String getModifyDate() {
		if (file != null) {
			// "a" inserts the AM/PM marker and "hh" is the 12-hour clock; File.lastModified
			// returns 0 for a missing file, so the date shown is then the epoch.
			return DateFormat.format("yyyy-MM-dd a hh:mm", file.lastModified()).toString();
		} else {
			return null;
		}
	}
	
	/** 해당 파일정보로 파일 종류에 따른 MineTypeResource Object를 반환한다. **/
	public MimeTypeResource getMimeTypeResource() {
		// A fresh default is made on each call and returned whenever no table entry applies, so
		// this method never returns null.
		MimeTypeResource defaultMimeTypeResource = new MimeTypeResource(R.color.ext_color_none, R.drawable.down_list_icon_untitle, R.drawable.down_thumnail_icon_untitle);
		String key = getFileMimeType();
		
		// Resolution order: no MIME type gives the default; an exact table match wins; otherwise
		// the type's prefix, then the file extension, chooses a pseudo key.
		if (key == null)
			return defaultMimeTypeResource;
		else if (hmMimeTypeResourceInfo != null && hmMimeTypeResourceInfo.containsKey(key))
			return hmMimeTypeResourceInfo.get(key);
		else {
			//	table에 정의된 mine-type이 아닌 image-mineType에 대한 처리
			key = null;
			// Catches image, video and audio types that are not listed in the table by their
			// prefix; getFileMimeType is called again on each check rather than reusing key, which
			// was cleared above.
			if (getFileMimeType().startsWith("image"))
				key = KEY_MIMETYPE_IMAGE;
			else if (getFileMimeType().startsWith("video") || getFileMimeType().startsWith("audio") || getFileMimeType().startsWith("mp3"))
				key = KEY_MIMETYPE_MEDIA;
			else {
				//	PSD, AI 파일에 대해 처리
				if (getFileExt().equalsIgnoreCase("psd")) {
					// These extension checks run only when MimeTypeMap returned a type for the
					// extension; when it returns null the method has already returned the default
					// above.
					key = KEY_MIMETYPE_PSD;
				} else if (getFileExt().equalsIgnoreCase("ai")) {
					key = KEY_MIMETYPE_AI;
				}
			}
		
			// key stays null when neither a prefix nor psd/ai matched, which leads to the default.
			if (key != null && hmMimeTypeResourceInfo.containsKey(key))
				return hmMimeTypeResourceInfo.get(key);
			else
				return defaultMimeTypeResource;
		}
	}

	/** Mime Type에 따른 File Info가 가지고 있는 bar color resId 값을 반환한다. **/
	public int getFileBarColor() {
		// Reads the color from the resolved resource, so a file with no known type gets
		// ext_color_none through the default triple.
		MimeTypeResource mimeTypeResource = getMimeTypeResource();
		
		if (mimeTypeResource == null)
			return R.color.ext_color_none;
		else
			return mimeTypeResource.getBarColorsResId();
	}
	
	/**
	 * Grid-view icon, from the third constructor argument of MimeTypeResource.
	 */
	public int getFileImageResLarge() {
		MimeTypeResource mimeTypeResource = getMimeTypeResource();

		if (mimeTypeResource == null)
			return R.drawable.down_thumnail_icon_untitle;
		else
			return mimeTypeResource.getGridViewIconResId();
	}
	
	/**
	 * List-view icon, from the second constructor argument of MimeTypeResource.
	 */
	public int getFileImageResSmall() {
		MimeTypeResource mimeTypeResource = getMimeTypeResource();

		if (mimeTypeResource == null)
			return R.drawable.down_list_icon_untitle;
		else
			return mimeTypeResource.getListViewIconResId();
	}
	
	/**
	 * True only when the MIME type starts with "image"; PSD and AI files are not counted unless
	 * their resolved type has that prefix.
	 */
	public boolean isImageFile() {
		if (getFileMimeType() == null) {
			return false;
		} else if (getFileMimeType().startsWith("image")) {
			return true;
		}
		
		return false;
	}
	
	public String getFileMimeType() {
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		
		// MimeTypeMap takes the extension without its dot, which is the form getFileExt returns.
		if (mimeTypeMap.getMimeTypeFromExtension(getFileExt()) != null)
			return mimeTypeMap.getMimeTypeFromExtension(getFileExt());
		else
			return null;
	}
	
	/** 파일 MimeType 별 icon resource Id를 보관하는 object **/
	class MimeTypeResource {
		/**
		 * The three fields hold Android resource ids: a color for the bar, and drawables for the
		 * list row and the grid thumbnail, in constructor order.
		 */
		private int barColorsResId;
		private int listViewIconResId;
		private int gridViewIconResId;
		
		MimeTypeResource(int barColorsResId, int listViewIconResId, int gridViewIconResId) {
			this.barColorsResId = barColorsResId;
			this.listViewIconResId = listViewIconResId;
			this.gridViewIconResId = gridViewIconResId;
		}

		public int getBarColorsResId() {
			return barColorsResId;
		}

		public int getListViewIconResId() {
			return listViewIconResId;
		}

		public int getGridViewIconResId() {
			return gridViewIconResId;
		}
	}
	
}
