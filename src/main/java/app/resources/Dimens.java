package app.resources;

/**
 * Classe gerenciadora de dimensionamento de acordo com os valores definidos
 * no diretório de recursos <code>/res/values</code>
 *
 */
public final class Dimens {

	/** 
	 * The default content inset for an action bar.
	 */
	public static final int abc_action_bar_content_inset_material = 2131100311;
	
	/** The default content inset for an action bar with navigation. */
    public static final int abc_action_bar_content_inset_with_nav = 2131100312;
	
    /** The default height of an action bar. */
    public static final int abc_action_bar_default_height_material = 2131100313;

    /** The default padding from the trailing edge of an action bar. */
    public static final int abc_action_bar_default_padding_end_material = 2131100314;
    
    /** The default padding from the starting edge of an action bar. */
    public static final int abc_action_bar_default_padding_start_material = 2131100315;
    
    /** The default elevation of an action bar. */
    public static final int abc_action_bar_elevation_material = 2131100316;
    
    /** The default vertical padding around an icon in an action bar. */
    public static final int abc_action_bar_icon_vertical_padding_material = 2131100317;
    
    /** The default end padding of the overflow in an action bar. */
    public static final int abc_action_bar_overflow_padding_end_material = 2131100318;
    
    /** The default start padding of the overflow in an action bar. */
    public static final int abc_action_bar_overflow_padding_start_material = 2131100319;
	
	/** 
	 * Default maximum height for a stacked tab bar rendered in an action bar. 
	 */
	public static final int abc_action_bar_stacked_max_height = 2131100320;
	
	/** 
	 * Default maximum width for a stacked tab.
	 */
	public static final int abc_action_bar_stacked_tab_max_width = 2131100321;
	
	/**
	 * The default bottom margin for action bar subtitle text.
	 */
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100322;
	
	/**
	 * The default top margin for action bar subtitle text.
	 */
	public static final int abc_action_bar_subtitle_top_margin_material = 2131100323;
	
	/**
	 * The default minimum height for action buttons.
	 */
	public static final int abc_action_button_min_height_material = 2131100324;
	
	/**
	 * The default minimum width for action buttons.
	 */
	public static final int abc_action_button_min_width_material = 2131100325;
	
	/**
	 * The default minimum width for the overflow action button.
	 */
	public static final int abc_action_button_min_width_overflow_material = 2131100326;
	
	/**
	 * The minimum smallest width for cascading menus.
	 */
	public static final int abc_cascading_menus_min_smallest_width = 2131100333;
	
	/**
	 * The preferred width of a dialog.
	 */
	public static final int abc_config_prefDialogWidth = 2131100334;
	
	/**
	 * The height of the button bar at the bottom of an alert dialog.
	 */
	public static final int abc_alert_dialog_button_bar_height = 2131100327;
	
	/**
	 * The dimension of an alert dialog button.
	 */
	public static final int abc_alert_dialog_button_dimen = 2131100328;
	
	/**
	 * The internal horizontal inset of a button.
	 */
	public static final int abc_button_inset_horizontal_material = 2131100329;
	
	/**
	 * The internal vertical inset of a button.
	 */
	public static final int abc_button_inset_vertical_material = 2131100330;
	
	/**
	 * The internal horizontal padding of a button.
	 */
	public static final int abc_button_padding_horizontal_material = 2131100331;
	
	/**
	 * The internal vertical padding of a button.
	 */
	public static final int abc_button_padding_vertical_material = 2131100332;
	
	/**
	 * The corner radius of a control.
	 */
	public static final int abc_control_corner_material = 2131100335;
	
	/**
	 * The inset of a control.
	 */
	public static final int abc_control_inset_material = 2131100336;
	
	/**
	 * The padding of a control.
	 */
	public static final int abc_control_padding_material = 2131100337;
	
	/**
	 * The corner radius of a dialog.
	 */
	public static final int abc_dialog_corner_radius_material = 2131100338;
	
	/**
	 * The fixed height of a major dialog.
	 */
	public static final int abc_dialog_fixed_height_major = 2131100339;
	
	/**
	 * The fixed height of a minor dialog.
	 */
	public static final int abc_dialog_fixed_height_minor = 2131100340;
	
	/**
	 * The fixed width of a major dialog.
	 */
	public static final int abc_dialog_fixed_width_major = 2131100341;
	
	/**
	 * The fixed width of a minor dialog.
	 */
	public static final int abc_dialog_fixed_width_minor = 2131100342;
	
	/**
	 * The bottom padding of a dialog list when there are no buttons.
	 */
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100343;
	
	/**
	 * The top padding of a dialog list when there is no title.
	 */
	public static final int abc_dialog_list_padding_top_no_title = 2131100344;
	
	/**
	 * The minimum width size of a major dialog.
	 */
	public static final int abc_dialog_min_width_major = 2131100345;
	
	/**
	 * The minimum width size of a minor dialog.
	 */
	public static final int abc_dialog_min_width_minor = 2131100346;
	
	/**
	 * The padding of a dialog.
	 */
	public static final int abc_dialog_padding_material = 2131100347;
	
	/**
	 * The top padding of a dialog.
	 */
	public static final int abc_dialog_padding_top_material = 2131100348;
	
	/**
	 * The dimension of the title divider in a dialog.
	 */
	public static final int abc_dialog_title_divider_material = 2131100349;
	
	/**
	 * The alpha of disabled elements on a dark theme.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131100350;
	
	/**
	 * The alpha of disabled elements on a light theme.
	 */
	public static final int abc_disabled_alpha_material_light = 2131100351;
	
	/**
	 * The width of a dropdown item icon.
	 */
	public static final int abc_dropdownitem_icon_width = 2131100352;
	
	/**
	 * The left padding of dropdown item text.
	 */
	public static final int abc_dropdownitem_text_padding_left = 2131100353;
	
	/**
	 * The right padding of dropdown item text.
	 */
	public static final int abc_dropdownitem_text_padding_right = 2131100354;
	
	/**
	 * The inset of the bottom of an {@link android.widget.EditText}. 
	 */
	public static final int abc_edit_text_inset_bottom_material = 2131100355;
	
	/**
	 * The inset of the horizontal edge of an {@link android.widget.EditText}.
	 */
	public static final int abc_edit_text_inset_horizontal_material = 2131100356;
	
	/**
	 * The inset of the top edge of an {@link android.widget.EditText}.
	 */
	public static final int abc_edit_text_inset_top_material = 2131100357;
	
	/** The elevation of floating windows. */
    public static final int abc_floating_window_z = 2131100358;

    /** The height of a large list item. */
    public static final int abc_list_item_height_large_material = 2131100359;

    /** The height of a list item. */
    public static final int abc_list_item_height_material = 2131100360;
    
    /** The height of a small list item. */
    public static final int abc_list_item_height_small_material = 2131100361;
    
    /** The horizontal padding of a list item. */
    public static final int abc_list_item_padding_horizontal_material = 2131100362;
    
    /** Width of a panel menu list. */
	public static final int abc_panel_menu_list_width = 2131100363;
	
	/** Height of horizontal progress bars. */
    public static final int abc_progress_bar_height_material = 2131100364;

    /**
	 * Preferred height for the search view.
	 */
	public static final int abc_search_view_preferred_height = 2131100365;
	
	/**
	 * Preferred width for the search view.
	 */
	public static final int abc_search_view_preferred_width = 2131100366;
	
	/**
	 * The height of the default background of a seek bar
	 */
	public static final int abc_seekbar_track_background_height_material = 2131100367;
	
	/**
	 * The default height of the progress indicator of a seek bar
	 */
	public static final int abc_seekbar_track_progress_height_material = 2131100368;
	
	/**
	 * The start padding of a select dialog.
	 */
	public static final int abc_select_dialog_padding_start_material = 2131100369;
	
	/**
	 * The padding of a {@link android.widget.Switch}.
	 */
	public static final int abc_switch_padding = 2131100370;
	
	/**
	 * Text size for body 1 text.
	 */
	public static final int abc_text_size_body_1_material = 2131100371;
	
	/**
	 * Text size for body 2 text.
	 */
	public static final int abc_text_size_body_2_material = 2131100372;
	
	/**
	 * Text size for button text.
	 */
	public static final int abc_text_size_button_material = 2131100373;
	
	/**
	 * Text size for caption text.
	 */
	public static final int abc_text_size_caption_material = 2131100374;
	
	/**
	 * Text size for display 1 text.
	 */
	public static final int abc_text_size_display_1_material = 2131100375;
	
	/**
	 * Text size for display 2 text.
	 */
	public static final int abc_text_size_display_2_material = 2131100376;
	
	/**
	 * Text size for display 3 text.
	 */
	public static final int abc_text_size_display_3_material = 2131100377;
	
	/**
	 * Text size for display 4 text.
	 */
	public static final int abc_text_size_display_4_material = 2131100378;
	
	/**
	 * Text size for headline text.
	 */
	public static final int abc_text_size_headline_material = 2131100379;
	
	/**
	 * Text size for large text.
	 */
	public static final int abc_text_size_large_material = 2131100380;
	
	/**
	 * Text size for medium text.
	 */
	public static final int abc_text_size_medium_material = 2131100381;
	
	/**
	 * Text size for menu headers.
	 */
	public static final int abc_text_size_menu_header_material = 2131100382;
	
	/**
	 * Text size for menu items.
	 */
	public static final int abc_text_size_menu_material = 2131100383;
	
	/**
	 * Text size for small text.
	 */
	public static final int abc_text_size_small_material = 2131100384;
	
	/**
	 * Text size for subheadings.
	 */
	public static final int abc_text_size_subhead_material = 2131100385;
	
	/**
	 * Text size for toolbar subtitles.
	 */
	public static final int abc_text_size_subtitle_material_toolbar = 2131100386;
	
	/**
	 * Text size for titles.
	 */
	public static final int abc_text_size_title_material = 2131100387;
	
	/**
	 * Text size for toolbar titles.
	 */
	public static final int abc_text_size_title_material_toolbar = 2131100388;

	/**
	 * The horizontal inset of a compat button.
	 */
	public static final int compat_button_inset_horizontal_material = 2131100405;
	
	/**
	 * The vertical inset of a compat button.
	 */
	public static final int compat_button_inset_vertical_material = 2131100406;
	
	/**
	 * The horizontal padding of a compat button.
	 */
	public static final int compat_button_padding_horizontal_material = 2131100407;
	
	/**
	 * The vertical padding of a compat button.
	 */
	public static final int compat_button_padding_vertical_material = 2131100408;
	
	/**
	 * The corner radius of a compat control.
	 */
	public static final int compat_control_corner_material = 2131100409;

	/** Maximum height of a large notification icon. */
    public static final int compat_notification_large_icon_max_height = 2131100410;

    /** Maximum width of a large notification icon. */
    public static final int compat_notification_large_icon_max_width = 2131100411;

    /** The alpha of disabled elements on a dark theme. */
    public static final int disabled_alpha_material_dark = 2131100458;

    /** The alpha of disabled elements on a light theme. */
    public static final int disabled_alpha_material_light = 2131100459;

    /** The highlight alpha on a colored background. */
    public static final int highlight_alpha_material_colored = 2131100471;

    /** The highlight alpha on a dark theme. */
    public static final int highlight_alpha_material_dark = 2131100472;

    /** The highlight alpha on a light theme. */
    public static final int highlight_alpha_material_light = 2131100473;

    /** The hint alpha on a dark theme. */
    public static final int hint_alpha_material_dark = 2131100474;

    /** The hint alpha on a light theme. */
    public static final int hint_alpha_material_light = 2131100475;

    /** The pressed hint alpha on a dark theme. */
    public static final int hint_pressed_alpha_material_dark = 2131100476;

    /** The pressed hint alpha on a light theme. */
    public static final int hint_pressed_alpha_material_light = 2131100477;

    /** The size of a notification action icon. */
    public static final int notification_action_icon_size = 2131100544;

    /** The text size of a notification action. */
    public static final int notification_action_text_size = 2131100545;

    /** Margin of the big circle in a notification */
    public static final int notification_big_circle_margin = 2131100546;

    /** Start margin of the notification content */
    public static final int notification_content_margin_start = 2131100547;

    /** Height of large icons in notifications */
    public static final int notification_large_icon_height = 2131100548;
    
    /** Width of large icons in notifications */
    public static final int notification_large_icon_width = 2131100549;

    /** Padding from top of content to the main column */
    public static final int notification_main_column_padding_top = 2131100550;

    /** Narrow margin used in the media style */
    public static final int notification_media_narrow_margin = 2131100551;

    /** Size of the rightIcon */
    public static final int notification_right_icon_size = 2131100552;

    /** Top padding of the right side of a notification */
    public static final int notification_right_side_padding_top = 2131100553;
    
    /** padding of the small icon background */
    public static final int notification_small_icon_background_padding = 2131100554;

    /** size of the small icon when shown as large */
    public static final int notification_small_icon_size_as_large = 2131100555;

    /** Text size of the notification subtext */
    public static final int notification_subtext_size = 2131100556;
    
    /** The height of the top pad for a notification with large text. */
    public static final int notification_top_pad_large_text = 2131100558;

    /** The height of the top pad for the notification. */
    public static final int notification_top_pad = 2131100557;

	/**
	 * The corner radius of a tooltip.
	 */
	public static final int tooltip_corner_radius = 2131100563;
	
	/**
	 * The horizontal padding of a tooltip.
	 */
	public static final int tooltip_horizontal_padding = 2131100564;
	
	/**
	 * The margin of a tooltip.
	 */
	public static final int tooltip_margin = 2131100565;

	/**
	 * The extra offset between a tooltip and a precise anchor.
	 */
	public static final int tooltip_precise_anchor_extra_offset = 2131100566;

	/**
	 * The threshold for using precise anchor logic.
	 */
	public static final int tooltip_precise_anchor_threshold = 2131100567;

	/**
	 * The vertical padding of the tooltip.
	 */
	public static final int tooltip_vertical_padding = 2131100568;

	/**
	 * The vertical offset between a tooltip and an anchor for non-touch input.
	 */
	public static final int tooltip_y_offset_non_touch = 2131100569;

	/** 
	 * The vertical offset between a tooltip and an anchor for touch input.
	 */
	public static final int tooltip_y_offset_touch = 2131100570;
}
