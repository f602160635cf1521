package com.ixriren.uc.memo;

public final class R {
	
	private R() {
		
	}
	
	public static final class id {
		public static final int pen_colorpickview = 2131100375;
		public static final int pen_sizer_layout = 2131100378;
		public static final int pen_sizer = 2131100377;
		public static final int pen_mode_layout = 2131100376;
		public static final int eraser_sizer_layout = 2131099975;
		public static final int eraser_sizer = 2131099974;
		public static final int eraser_all_clear = 2131099973;
		public static final int emboss_btn = 2131099969;
		public static final int dash_btn = 2131099938;
		public static final int round_btn = 2131100448;
		
		private id() {
			
		}
	}
	
	public static final class string {
		public static final int pen_setting = 2131493641;
		public static final int eraser_setting = 2131493200;
		public static final int eraser_all_clear = 2131493199;
		public static final int emboss = 2131493195;
		public static final int highlight = 2131493327;
		public static final int dash = 2131493082;
		public static final int cancel = 2131493020;
		public static final int change = 2131493022;
		public static final int changecolor = 2131493023;
		public static final int app_name = 2131492942;
		public static final int round = 2131493732;

		public static final int stackfull_warnning = 2131493843;

		private string() {
			
		}
	}
	
	public static final class drawable {
		public static final int ic_launcher = 2131034527;
		public static final int button_text_color = 2131034368;
		public static final int transparent =2131035241;
	
		
		private drawable() {
			
		}
	}
	
	public static final class dimen {
		public static final int activity_vertical_margin = 2130968577;
		public static final int activity_horizontal_margin = 2130968576;
		
		private dimen() {
			
		}
	}
	
	public static final class layout {
		public static final int pen_setting_dialog = 2131230823;
		public static final int eraser_setting_dialog = 2131230817;
		private layout() {
			
		}
	}
}
