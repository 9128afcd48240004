package android.support.v7.recyclerview.module;

public final class R {
	public static final class styleable {
		public static final int[] RecyclerView = new int[] { 16842948,
				2130772174, 2130772175, 2130772176, 2130772177 };
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
	}

	public static final class id {
		public static final int item_touch_helper_previous_elevation = 2131361797;
	}

	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230859;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131230860;
		public static final int item_touch_helper_swipe_escape_velocity = 2131230861;

	}

	public static final class attr {
		public static final int layoutManager = 2130772174;
		public static final int reverseLayout = 2130772176;
		public static final int spanCount = 2130772175;
		public static final int stackFromEnd = 2130772177;
	}
}
