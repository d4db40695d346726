package com.galmetra.hsx.taggroup;

public final class R {

	public static final class attr {
		public static final int tcvBackground = 0x7f01018e;
		public static final int tcvTextColor = 0x7f01018f;
		public static final int tcvBorder = 0x7f010190;
		public static final int tcvTextSize = 0x7f010191;
		public static final int tcvBorderItem = 0x7f010192;
		public static final int tcvItemBorderVertical = 0x7f010193;
		public static final int tcvItemBorderHorizontal = 0x7f010194;
		public static final int tcvSingleLine = 0x7f010195;
		public static final int tcvCanTagClick = 0x7f010196;
		public static final int tcvTagResId = 0x7f010197;
	}

	public static final class id {
		public static final int tag = 0x7f0e050b;
	}

	public static final class layout {
		public static final int item_tag = 0x7f04010e;
	}

	public static final class styleable {
		public static final int[] TagCloudView = { 0x7f01018e, 0x7f01018f,
				0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194,
				0x7f010195, 0x7f010196, 0x7f010197 };
		public static final int TagCloudView_tcvBackground = 0;
		public static final int TagCloudView_tcvBorder = 2;
		public static final int TagCloudView_tcvBorderItem = 4;
		public static final int TagCloudView_tcvCanTagClick = 8;
		public static final int TagCloudView_tcvItemBorderHorizontal = 6;
		public static final int TagCloudView_tcvItemBorderVertical = 5;
		public static final int TagCloudView_tcvSingleLine = 7;
		public static final int TagCloudView_tcvTagResId = 9;
		public static final int TagCloudView_tcvTextColor = 1;
		public static final int TagCloudView_tcvTextSize = 3;
	}
}
