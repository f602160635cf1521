package com.ixriren.android.bizsuite.memo.database;

import android.net.Uri;

/**
 * 메모 DB Helper Class
 */

public class MemoStore {
    // ************************** Static Constant ************************** //
    /**
     * Authority constant. A content provider is identified
     * by its authority. The authority is used to formulate
     * URIs that will be used to retrieve data.
     */
    public static final String AUTHORITY            = "com.ixriren.android.bizsuite.provider.memo";

    private static final String CONTENT_AUTHORITY_SLASH = "content://" + AUTHORITY + "/";

    /**
     * Columns shared by all tables.
     */
    private interface BaseColumns {
        /**
         * Column name for the single column add to all tables.
         */
        public static final String _ID = "_id";
    }
    
    /**
     * Memo 에 대한 메타정보 정보.
     */
    public static class Memo implements BaseColumns {

        /** 테이블 명 */
        public static final String DB_TABLE_NAME      = "memo";
        /** 트리거 명 */
        public static final String DB_TRIGGER_NAME    = "memo_trigger";

        /** 메신저 메모 Column명 */
        public static final String MEMO_ID            = "noteId";

        /**
         * The title of the entry
         * 
         * <P>Type: TEXT</P>
         */
        public static final String TITLE              = "title";

        /**
         * The text of the entry
         * <P>Type: TEXT</P>
         */
        public static final String TEXT               = "content";

        /**
         * The timestamp for when the entry was created
         * <P>Type: TEXT</P>
         */
        public static final String DATE_ADDED         = "createDt";

        /**
         * The timestamp for when the entry was last modified
         * <P>Type: TEXT</P>
         */
        public static final String DATE_MODIFIED      = "modifyDt";

        /**
         * 서버와 동기화된 시간
         */
        public static final String SYNC_TIME          = "syncDt";
        /** 회사 ID */
        public static final String CO_ID              = "coId";
        /** 사용자 ID */
        public static final String USER_ID            = "userId";
        /**
         * 메모 사용 유무
         * <P>Type: TEXT</P>
         */
        public static final String USE_YN             = "useYn";

        /**
         * 업로드 유무
         * <P>Type: TEXT</P>
         */
        public static final String UPLOAD_YN          = "uploadYn";
        /** 파일 갯수 */
        public static final String FILE_COUNT         = "memo_file_count";

        /**
        * The content URI for this table.
        */
        public static Uri getContentUri() {
            // An id of -1 gives the table-wide URI with no id segment.
            return getContentUri(-1);
        }
        /**
         * The path segment is DB_TABLE_NAME, so renaming the table also changes this URI.
         */
        public static Uri getContentUri(long id) {
            StringBuilder sb = new StringBuilder();
            sb.append(CONTENT_AUTHORITY_SLASH).append(DB_TABLE_NAME);
            // Any negative id gives the table URI. Ids of 0 and above are appended, e.g. id 7
            // gives ".../memo/7".
            if (id >= 0) {
                sb.append("/");
                sb.append(id);
            }
            return Uri.parse(sb.toString());
        }
    }
    /**
     * Memo 첨부파일 메타데이터
     */
    public static final class MFile implements BaseColumns {
        /** 첨부 파일 Table */
        public static final String DB_TABLE_NAME = "memo_file";

        /**
         * GW Memo Sequence.
         * <P>Type: INTEGER</P>
         */
        public static final String MEMO_UID      = "noteUid";

        /**
         * GW Memo Sequence.
         * <P>Type: INTEGER</P>
         */
        public static final String MEMO_ID       = "noteId";

        /**
         * GW 상 첨부 파일 Seq
         * <P>Type: TEXT</P>
         */
        public static final String FILE_SEQ      = "fileSeq";

        /**
         * 첨부 파일 명.
         * <P>Type: TEXT</P>
         */
        public static final String NAME          = "fileNm";

        /**
         * 첨부 파일 확장명
         * <P>Type: TEXT</P>
         */
        public static final String EXT           = "fileExt";

        /**
         * 서버 상 첨부 파일 크기(byte)
         * <P>Type: INTEGER</P>
         */
        public static final String SIZE          = "fileSize";

        /**
         * 파일 경로
         * <P>Type: TEXT</P>
         */
        public static final String PATH          = "filePath";
        
        /**
         * 삭제 요청 파일 여부.
         * <P>Type: TEXT</P>
         */
        public static final String SYNC_DEL_YN   = "syncDelYn";

        /**
        * 첨부 파일 Content URI.
        */

        public static Uri getContentUri(long id) {
            // memo_file has no overload without an id. Pass a negative id to get ".../memo_file";
            // id 12 gives ".../memo_file/12".
            StringBuilder sb = new StringBuilder();
            // As in Memo.getContentUri, renaming DB_TABLE_NAME changes this path.
            sb.append(CONTENT_AUTHORITY_SLASH).append(DB_TABLE_NAME);
            if (id >= 0) {
                sb.append("/");
                sb.append(id);
            }
            return Uri.parse(sb.toString());
        }
    }
}
