package com.ixriren.android.nexts.utils;

import java.io.File;

/**
 * NextS 앱전반에서 사용하는 유틸 클래스를 정의하는 클래스
 *
 */
public class NextSUtil {

    /**
     * 파일경로가 붙는 loadPage 를 완전한 loadPage 의 데이터로 변환 기능을 제공하는 메소드
     * 
     * @param defaultWebPath
     *            default root path string.
     * @param loadPage
     *            변환 대상 page string.
     * @return 'file://' + defaultWebPath+loadPage or loadPage(가공된 loadPage).
     */
    public static String getLoadPage(final String defaultWebPath, final String loadPage) {
        // Both arguments must be non-null and non-empty, or an IllegalArgumentException is thrown.
        // The emptiness check runs before trimming.
        if (defaultWebPath == null || defaultWebPath.length() == 0) {
            throw new IllegalArgumentException("defaultWebPath is wrong~! (defaultWebPath:" + defaultWebPath + ")");
        }
        if (loadPage == null || loadPage.length() == 0) {
            throw new IllegalArgumentException("loadPage is wrong~! (loadPage:" + loadPage + ")");
        }
        String rtnLoadPage = loadPage.trim();
        if (!rtnLoadPage.startsWith("http://") && !rtnLoadPage.startsWith("https://") && !rtnLoadPage.startsWith("file://")) {
            if (!rtnLoadPage.startsWith(File.separator)) {
                rtnLoadPage = File.separator + rtnLoadPage;
            }
            rtnLoadPage = "file://" + defaultWebPath + rtnLoadPage;
        }
        return rtnLoadPage;
    }

}
