/*
 * Hard-coded integer resource ids, passed to findViewById by the album views, for example
 * AlbumGridItemView's lookups of imgThumbnail, checkbox and videoicon after it inflates its item
 * layout. Because these are static final int constants, their values are copied into each class
 * that reads them at compile time, so a changed value takes effect there only after that class is
 * recompiled. Each value has to equal the id the inflated layout really assigns, because
 * findViewById returns null when no view carries the id.
 */
package com.pellezo.me.camera;

public final class ResourceIds {
	public static final int normal = 2131689552;
	public static final int listMode = 2131689557;
	public static final int none = 2131689561;
	public static final int tabMode = 2131689558;

	public static final int action_bar_container = 2131689690;
	public static final int action_bar_root = 2131689686;

	public static final int split_action_bar = 2131689545;
	public static final int home = 2131689480;
	public static final int action_bar_spinner = 2131689473;
	public static final int up = 2131689546;
	public static final int action_bar = 2131689691;

	/**
	 * AlbumGridItemView casts the view found with this id to CheckBox; the adapter's whole
	 * selection state flows through that box's tag and check events.
	 */
	public static final int checkbox = 2131689683;
	public static final int action_bar_subtitle = 2131689660;
	public static final int action_menu_divider = 2131689474;
	public static final int action_bar_title = 2131689659;
	public static final int useLogo = 2131689565;
	public static final int decor_content_parent = 2131689689;
	public static final int action_bar_activity_content = 2131689472;
	public static final int action_mode_close_button = 2131689661;
	public static final int disableHome = 2131689559;
	public static final int homeAsUp = 2131689560;
	public static final int showTitle = 2131689564;
	public static final int showCustom = 2131689562;
	public static final int showHome = 2131689563;
	public static final int action_context_bar = 2131689692;

	public static final int action0 = 2131690054;
	public static final int action_divider = 2131690058;
	public static final int chronometer = 2131690061;
	public static final int cancel_action = 2131690055;

	public static final int action_settings = 2131690229;
	public static final int action_menu_presenter = 2131689475;
	public static final int zoomSeekBar = 2131689957;

	public static final int edit_query = 2131689693;

	/**
	 * AlbumGridItemView casts the view found with this id to FilterImageView and attaches click
	 * listeners to it, so the id must name a view of that type in the item layout.
	 */
	public static final int imgThumbnail = 2131690003;
	public static final int tvVideoPlayTime = 2131690122;
	public static final int loading = 2131689928;
	/**
	 * AlbumGridItemView casts this view to ImageView and toggles its visibility for paths that
	 * contain "video".
	 */
	public static final int videoicon = 2131690004;

	public static final int progress_circular = 2131689485;
	public static final int image = 2131689664;

	public static final int progress_horizontal = 2131689486;

	public static final int videoPlayerView = 2131690119;
	public static final int llVideoDetailPlayerBottom = 2131690120;
	public static final int btnVideoPlayOrPause = 2131690121;
	public static final int sbVideoDetailPlayer = 2131690124;
	public static final int tvVideoPlayRemainTime = 2131690123;

	public static final int cameraView = 2131689952;
	public static final int tempImageView = 2131689953;
	public static final int focusImageView = 2131689954;
	public static final int recordInfo = 2131689955;
	public static final int waterMark = 2131689956;
	public static final int text = 2131690064;
	public static final int title = 2131689668;
	public static final int icon = 2131689667;
	public static final int custom = 2131689681;
	public static final int end_padder = 2131690066;
	public static final int contentPanel = 2131689675;
	public static final int topPanel = 2131689672;
	public static final int scrollView = 2131689677;
	public static final int scrollIndicatorUp = 2131689676;
	public static final int shortcut = 2131689684;
	public static final int buttonPanel = 2131689669;
	public static final int textSpacerNoButtons = 2131689678;
	public static final int alertTitle = 2131689674;
	public static final int radio = 2131689685;
	public static final int customPanel = 2131689680;
	public static final int line3 = 2131690063;
	public static final int parentPanel = 2131689671;
	public static final int select_dialog_listview = 2131689705;
	public static final int expand_activities_button = 2131689663;
	public static final int expanded_menu = 2131689682;
	public static final int activity_chooser_view_content = 2131689662;
	public static final int search_src_text = 2131689700;
	public static final int search_badge = 2131689695;
	public static final int search_bar = 2131689694;
	public static final int search_button = 2131689696;
	public static final int search_close_btn = 2131689701;
	public static final int search_edit_frame = 2131689697;
	public static final int search_go_btn = 2131689703;
	public static final int search_mag_icon = 2131689698;
	public static final int search_plate = 2131689699;
	public static final int search_voice_btn = 2131689704;

	public static final int info = 2131690065;

	public static final int text2 = 2131690062;

	public static final int scrollIndicatorDown = 2131689679;
	public static final int wrap_content = 2131689652;

	public static final int default_activity_button = 2131689665;
	public static final int time = 2131690060;
	public static final int title_template = 2131689673;

	public static final int list_item = 2131689666;
	public static final int spacer = 2131689670;

	public static final int media_actions = 2131690057;

	public static final int submit_area = 2131689702;

	public static final int line1 = 2131690059;

	public static final int action_mode_bar_stub = 2131689687;

	public static final int action_mode_bar = 2131689688;

	public static final int status_bar_latest_event_content = 2131690056;

	public static final int screen = 2131689586;

	public static final int multiply = 2131689585;

	public static final int middle = 2131689598;

	public static final int end = 2131689579;

	public static final int beginning = 2131689618;

	public static final int src_over = 2131689589;

	public static final int src_in = 2131689588;

	public static final int always = 2131689622;

	public static final int ifRoom = 2131689624;

	public static final int never = 2131689625;

	public static final int withText = 2131689626;

	public static final int src_atop = 2131689587;

	public static final int collapseActionView = 2131689623;
}
