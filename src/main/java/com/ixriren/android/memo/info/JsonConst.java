/*
 * String keys for the JSON form of memo data. The STROKE_* keys hold a stroke's settings and touch
 * list, and the TOUCH_* keys hold each recorded touch.
 */
package com.ixriren.android.memo.info;

public class JsonConst {

	public static final String DRAW_WIDTH = "draw_width";
	public static final String DRAW_HEIGHT = "draw_height";
	public static final String BG_FILE_PATH = "bg_file_path";
	public static final String BG_VIEW_MODE = "bg_view_mode";
	public static final String TEMP_FILE_PATH = "temp_file_path";
	
	
	public static final String FILE_NAME = "file_name";
	public static final String DRAW_VERSION = "draw_version";
	public static final String DRAW_STACK_LIST = "draw_stack_list";

	// memo line
	public static final String STROKE_STYLE = "stroke_style";
	public static final String STROKE_WIDTH = "stroke_width";
	public static final String STROKE_COLOR = "stroke_color";
	/**
	 * The saved text differs from the constant's name, and loading looks up this exact text, so
	 * changing it stops existing saved strokes from loading.
	 */
	public static final String STROKE_PATH = "stroke_pathlist";
	
	// touch data
	public static final String TOUCH_ACTION = "touch_action";
	public static final String TOUCH_X = "touch_x";
	public static final String TOUCH_Y = "touch_y";	

}
