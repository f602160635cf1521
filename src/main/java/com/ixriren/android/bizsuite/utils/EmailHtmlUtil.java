package com.ixriren.android.bizsuite.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailHtmlUtil {

	private static final Pattern	META_CHARSET	= Pattern.compile("<meta[^>]*charset[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern	HEAD_TAG		= Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
	private static final Pattern	HTML_TAG		= Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

	/**
	 * 본문 html 에 문자셋(meta charset)을 지정하여 WebView 가 파일을 올바르게 읽도록 한다.
	 * A charset the html already declares is replaced; html without head/html tags is wrapped.
	 * null stays null.
	 */
	public static String setEncodingDataToHtml(String charset, String html) {
		if (html == null) {
			return null;
		}
		String meta = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\">";
		String body = META_CHARSET.matcher(html).replaceAll("");

		Matcher head = HEAD_TAG.matcher(body);
		if (head.find()) {
			return body.substring(0, head.end()) + meta + body.substring(head.end());
		}
		Matcher tag = HTML_TAG.matcher(body);
		if (tag.find()) {
			return body.substring(0, tag.end()) + "<head>" + meta + "</head>" + body.substring(tag.end());
		}
		return "<html><head>" + meta + "</head><body>" + body + "</body></html>";
	}
}
