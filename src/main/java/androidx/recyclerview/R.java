package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968619;
        public static final int fastScrollEnabled = 2130968796;
        public static final int fastScrollHorizontalThumbDrawable = 2130968797;
        public static final int fastScrollHorizontalTrackDrawable = 2130968798;
        public static final int fastScrollVerticalThumbDrawable = 2130968799;
        public static final int fastScrollVerticalTrackDrawable = 2130968800;
        public static final int font = 2130968804;
        public static final int fontProviderAuthority = 2130968806;
        public static final int fontProviderCerts = 2130968807;
        public static final int fontProviderFetchStrategy = 2130968808;
        public static final int fontProviderFetchTimeout = 2130968809;
        public static final int fontProviderPackage = 2130968810;
        public static final int fontProviderQuery = 2130968811;
        public static final int fontStyle = 2130968812;
        public static final int fontWeight = 2130968813;
        public static final int layoutManager = 2130968851;
        public static final int recyclerViewStyle = 2130968993;
        public static final int reverseLayout = 2130968996;
        public static final int spanCount = 2130969036;
        public static final int stackFromEnd = 2130969043;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099809;
        public static final int notification_icon_bg_color = 2131099810;
        public static final int ripple_material_light = 2131099829;
        public static final int secondary_text_default_material_light = 2131099831;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165376;
        public static final int compat_button_inset_vertical_material = 2131165377;
        public static final int compat_button_padding_horizontal_material = 2131165378;
        public static final int compat_button_padding_vertical_material = 2131165379;
        public static final int compat_control_corner_material = 2131165380;
        public static final int fastscroll_default_thickness = 2131165782;
        public static final int fastscroll_margin = 2131165783;
        public static final int fastscroll_minimum_range = 2131165784;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165881;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165882;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165883;
        public static final int notification_action_icon_size = 2131166024;
        public static final int notification_action_text_size = 2131166025;
        public static final int notification_big_circle_margin = 2131166026;
        public static final int notification_content_margin_start = 2131166027;
        public static final int notification_large_icon_height = 2131166029;
        public static final int notification_large_icon_width = 2131166030;
        public static final int notification_main_column_padding_top = 2131166031;
        public static final int notification_media_narrow_margin = 2131166032;
        public static final int notification_right_icon_size = 2131166033;
        public static final int notification_right_side_padding_top = 2131166034;
        public static final int notification_small_icon_background_padding = 2131166035;
        public static final int notification_small_icon_size_as_large = 2131166036;
        public static final int notification_subtext_size = 2131166037;
        public static final int notification_top_pad = 2131166039;
        public static final int notification_top_pad_large_text = 2131166040;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231255;
        public static final int notification_bg = 2131231256;
        public static final int notification_bg_low = 2131231257;
        public static final int notification_bg_low_normal = 2131231258;
        public static final int notification_bg_low_pressed = 2131231259;
        public static final int notification_bg_normal = 2131231260;
        public static final int notification_bg_normal_pressed = 2131231261;
        public static final int notification_icon_background = 2131231263;
        public static final int notification_template_icon_bg = 2131231264;
        public static final int notification_template_icon_low_bg = 2131231265;
        public static final int notification_tile_bg = 2131231266;
        public static final int notify_panel_notification_icon_bg = 2131231267;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361808;
        public static final int action_divider = 2131361810;
        public static final int action_image = 2131361811;
        public static final int action_text = 2131361817;
        public static final int actions = 2131361818;
        public static final int async = 2131361869;
        public static final int blocking = 2131361891;
        public static final int chronometer = 2131362003;
        public static final int forever = 2131362399;
        public static final int icon = 2131362441;
        public static final int icon_group = 2131362451;
        public static final int info = 2131362468;
        public static final int italic = 2131362556;
        public static final int item_touch_helper_previous_elevation = 2131362560;
        public static final int line1 = 2131362629;
        public static final int line3 = 2131362630;
        public static final int normal = 2131362734;
        public static final int notification_background = 2131362751;
        public static final int notification_main_column = 2131362754;
        public static final int notification_main_column_container = 2131362755;
        public static final int right_icon = 2131362945;
        public static final int right_side = 2131362946;
        public static final int tag_transition_group = 2131363064;
        public static final int text = 2131363070;
        public static final int text2 = 2131363071;
        public static final int time = 2131363091;
        public static final int title = 2131363100;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427384;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493180;
        public static final int notification_action_tombstone = 2131493181;
        public static final int notification_template_custom_big = 2131493188;
        public static final int notification_template_icon_group = 2131493189;
        public static final int notification_template_part_chronometer = 2131493193;
        public static final int notification_template_part_time = 2131493194;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755310;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820877;
        public static final int TextAppearance_Compat_Notification_Info = 2131820878;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820880;
        public static final int TextAppearance_Compat_Notification_Time = 2131820883;
        public static final int TextAppearance_Compat_Notification_Title = 2131820885;
        public static final int Widget_Compat_NotificationActionContainer = 2131821009;
        public static final int Widget_Compat_NotificationActionText = 2131821010;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968619};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968804, 2130968812, 2130968813};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968851, 2130968996, 2130969036, 2130969043};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
