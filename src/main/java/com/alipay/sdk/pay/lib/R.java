package com.alipay.sdk.pay.lib;

public final class R {

	public static final class drawable {
		public static final int msp_demo_title = 0x7f0201ff;
		public static final int msp_demo_title_bg = 0x7f020200;
		public static final int msp_icon = 0x7f020201;
	}

	public static final class id {
		public static final int check = 0x7f0a0250;
		public static final int fragment = 0x7f0a0251;
		public static final int pay = 0x7f0a0199;
		public static final int product_price = 0x7f0a024f;
		public static final int product_subject = 0x7f0a024e;
	}

	public static final class layout {
		public static final int pay_external = 0x7f030092;
		public static final int pay_main = 0x7f030093;
	}

	public static final class string {
		public static final int app_name = 0x7f060013;
	}
}
