/*
 * Maps integer resource names to fixed int IDs: fourteen public static final constants from
 * 0x7f0a0000 to 0x7f0a000d, in lexicographic name order, each one above the last.
 */
package com.dalsarix.watermark;

public final class R$integer {
	public static final int abc_config_activityDefaultDur = 0x7f0a0000;

	public static final int abc_config_activityShortDur = 0x7f0a0001;

	public static final int app_bar_elevation_anim_duration = 0x7f0a0002;

	public static final int av_animationDuration = 0x7f0a0003;

	public static final int bottom_sheet_slide_duration = 0x7f0a0004;

	public static final int cancel_button_image_alpha = 0x7f0a0005;

	public static final int config_tooltipAnimTime = 0x7f0a0006;

	public static final int design_snackbar_text_max_lines = 0x7f0a0007;

	/**
	 * The field holds only the ID 0x7f0a0008 of the integer resource, not the integer itself, and
	 * the value is read through that ID.
	 */
	public static final int google_play_services_version = 0x7f0a0008;

	public static final int hide_password_duration = 0x7f0a0009;

	public static final int rcv_animationDurationHide = 0x7f0a000a;

	public static final int rcv_animationDurationReveal = 0x7f0a000b;

	public static final int show_password_duration = 0x7f0a000c;

	public static final int status_bar_notification_info_maxnum = 0x7f0a000d;
}
