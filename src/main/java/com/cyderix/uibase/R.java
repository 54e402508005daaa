package com.cyderix.uibase;

public final class R {

    public static final class animator {
        public static final int anim_zoom_in_enter=0x7f060000;
        public static final int anim_zoom_out_exit=0x7f060001;
    }

    public static final class array {
        public static final int add_audio_arrays=0x7f0a0000;
        public static final int add_photo_audio_video_arrays=0x7f0a0001;
        public static final int add_photo_or_video_arrays=0x7f0a0002;
        public static final int align=0x7f0a0003;
        public static final int enviroments_array=0x7f0a0004;
        public static final int feedMode=0x7f0a0005;
        public static final int feedModeValues=0x7f0a0006;
        public static final int fileoption_array=0x7f0a0007;
        public static final int fitToPage=0x7f0a0008;
        public static final int halfToning=0x7f0a0009;
        public static final int halfToningValues=0x7f0a000a;
        public static final int image_size_array=0x7f0a000b;
        public static final int image_size_value=0x7f0a000c;
        public static final int isTrueOrFasle=0x7f0a000d;
        public static final int isYesOrNo=0x7f0a000e;
        public static final int orientation=0x7f0a000f;
        public static final int orientationValues=0x7f0a0010;
        public static final int pjDensityValues=0x7f0a0011;
        public static final int priority_array=0x7f0a0012;
        public static final int record_array=0x7f0a0013;
        public static final int rjDensityValues=0x7f0a0014;
        public static final int status_array=0x7f0a0015;
        public static final int valign=0x7f0a0016;
        public static final int workflow_title_arrays=0x7f0a0017;
    }

    public static final class attr {
        public static final int allowSingleTap=0x7f0100cc;
        public static final int animateOnClick=0x7f0100cd;
        public static final int bottomOffset=0x7f0100ca;
        public static final int content=0x7f0100c9;
        public static final int direction=0x7f010000;
        public static final int handle=0x7f0100c8;
        public static final int ptrAdapterViewBackground=0x7f0100d0;
        public static final int ptrHeaderBackground=0x7f0100d1;
        public static final int ptrHeaderSubTextColor=0x7f0100d3;
        public static final int ptrHeaderTextColor=0x7f0100d2;
        public static final int ptrMode=0x7f0100d4;
        public static final int topOffset=0x7f0100cb;
    }

    public static final class color {
        public static final int black=0x7f0f000a;
        public static final int blue=0x7f0f000b;
        public static final int condition_banner_bg=0x7f0f001e;
        public static final int cyan=0x7f0f001f;
        public static final int darkgray=0x7f0f0020;
        public static final int deep_blue_bg=0x7f0f0021;
        public static final int deep_fluorescent_white=0x7f0f0022;
        public static final int deep_gray=0x7f0f0023;
        public static final int deep_orange=0x7f0f0024;
        public static final int deep_red=0x7f0f0025;
        public static final int default_button_pressed=0x7f0f0026;
        public static final int fluorescent_white=0x7f0f002b;
        public static final int gallery_item_bg=0x7f0f002e;
        public static final int gray_line=0x7f0f002f;
        public static final int green=0x7f0f0030;
        public static final int grey_blue=0x7f0f0031;

        /**< job list view */
        public static final int job_list_condition_banner_bg=0x7f0f0036;
        public static final int light_blue=0x7f0f0037;
        public static final int light_condition_bg=0x7f0f0038;
        public static final int light_fluorescent_white=0x7f0f0039;
        public static final int light_orange=0x7f0f003a;
        public static final int light_status_bg=0x7f0f003b;
        public static final int lightgray=0x7f0f003c;
        public static final int lightyellow=0x7f0f003d;
        public static final int login_blue=0x7f0f003e;
        public static final int login_lable=0x7f0f003f;
        public static final int low_black=0x7f0f0040;
        public static final int low_fluorescent_white=0x7f0f0041;

        /**< dialog */
        public static final int low_grey_white=0x7f0f0042;
        public static final int orange=0x7f0f004f;
        public static final int oranged=0x7f0f0050;
        public static final int pink=0x7f0f0051;
        public static final int purple=0x7f0f005a;
        public static final int red=0x7f0f005b;
        public static final int row_selected=0x7f0f005e;
        public static final int shallow_orange=0x7f0f0063;
        public static final int silver=0x7f0f0064;
        public static final int summary_list_selected_bg=0x7f0f0065;
        public static final int sunshine_orange=0x7f0f0066;
        public static final int tablet_menu_pressed=0x7f0f006b;
        public static final int tablet_title_bg=0x7f0f006c;
        public static final int transparent=0x7f0f006d;
        public static final int water_mark=0x7f0f007b;
        public static final int wheat=0x7f0f007c;
        public static final int white=0x7f0f007d;
        public static final int yellow=0x7f0f007e;
    }

    public static final class dimen {
        public static final int footer_height=0x7f0d004a;
        public static final int footer_padding=0x7f0d004b;
        public static final int header_height=0x7f0d004c;
        public static final int image_detail_pager_margin=0x7f0d0050;
        public static final int image_thumbnail_size=0x7f0d0051;
        public static final int image_thumbnail_spacing=0x7f0d0052;
    }

    public static final class drawable {
        public static final int actionbar_item_pressed_bg=0x7f0201c7;
        public static final int actionbar_item_selected_bg=0x7f02004b;
        public static final int arrow_down=0x7f02004c;
        public static final int arrow_up=0x7f02004d;
        public static final int attachment_checkbox_checked=0x7f02004e;
        public static final int attachment_checkbox_unchecked=0x7f02004f;
        public static final int bg_btn_pause_normal=0x7f020051;
        public static final int bg_btn_pause_press=0x7f020052;
        public static final int bg_btn_play_disable=0x7f020053;
        public static final int bg_btn_play_normal=0x7f020054;
        public static final int bg_btn_play_press=0x7f020055;
        public static final int bg_btn_stop_disable=0x7f020056;
        public static final int bg_btn_stop_normal=0x7f020057;
        public static final int bg_btn_stop_press=0x7f020058;
        public static final int bg_datemarker=0x7f02005b;
        public static final int bg_dropdownlist=0x7f02005c;
        public static final int bg_panel=0x7f02005d;
        public static final int bg_pop_panel_left_shadow=0x7f02005e;
        public static final int bg_pop_panel_right=0x7f02005f;
        public static final int bg_priority=0x7f020060;
        public static final int bg_required_tips=0x7f020061;
        public static final int bg_timer_circle_orange_normal=0x7f020062;
        public static final int bg_timer_circle_orange_pressed=0x7f020063;
        
        /**< layers marker pin */
        public static final int blue_pin=0x7f020065;
        public static final int blue_pin_center=0x7f020066;
        public static final int brown_pin=0x7f020067;
        public static final int brown_pin_center=0x7f020068;
        public static final int btn_add_section=0x7f020069;
        public static final int btn_add_section_pressed=0x7f02006a;
        public static final int btn_bg_tools_disable=0x7f02006b;
        public static final int btn_bg_tools_normal=0x7f02006c;
        public static final int btn_bg_tools_pressed=0x7f02006d;
        public static final int btn_call=0x7f02006e;
        public static final int btn_call_pressed=0x7f02006f;
        public static final int btn_edit_tools_bg=0x7f020070;
        public static final int btn_email=0x7f020071;
        public static final int btn_email_pressed=0x7f020072;
        public static final int btn_eraser_white_bg=0x7f020073;
        public static final int btn_pause_bg=0x7f020074;
        public static final int btn_play_bg=0x7f020075;
        public static final int btn_redo_bg=0x7f020076;
        public static final int btn_remove_section=0x7f020077;
        public static final int btn_remove_section_pressed=0x7f020078;
        public static final int btn_rotate_bg=0x7f020079;
        public static final int btn_stop_bg=0x7f02007a;
        public static final int btn_text_message=0x7f02007b;
        public static final int btn_text_message_pressed=0x7f02007c;
        public static final int btn_time_picker_bg=0x7f02007d;
        public static final int btn_tools_layers=0x7f02007e;
        public static final int btn_tools_layers_normal=0x7f02007f;
        public static final int btn_tools_layers_pressed=0x7f020080;
        public static final int btn_tools_locat_normal=0x7f020081;
        public static final int btn_tools_locat_pressed=0x7f020082;
        public static final int btn_tools_locate=0x7f020083;
        public static final int btn_tools_maps=0x7f020084;
        public static final int btn_tools_maps_normal=0x7f020085;
        public static final int btn_tools_maps_pressed=0x7f020086;
        public static final int btn_tools_track=0x7f020087;
        public static final int btn_tools_track_normal=0x7f020088;
        public static final int btn_tools_track_pressed=0x7f020089;
        public static final int btn_undo_bg=0x7f02008a;
        public static final int button_add_attachments=0x7f02008b;
        public static final int button_attachments_nav_radio=0x7f02008c;
        public static final int button_background_nav_radio=0x7f02008d;
        public static final int button_border_bg=0x7f02008e;
        public static final int button_border_normal_bg=0x7f02008f;
        public static final int button_border_press_bg=0x7f020090;
        public static final int button_checklist_nav_radio=0x7f020091;
        public static final int button_comments_nav_radio=0x7f020092;
        public static final int button_contact_nav_radio=0x7f020093;
        public static final int button_details_nav_radio=0x7f020094;
        public static final int button_details_text_nav_radio=0x7f020095;
        public static final int button_down_normal_bg=0x7f020096;
        public static final int button_edit_nav=0x7f020097;
        public static final int button_normal_bg=0x7f020098;
        public static final int button_press_bg=0x7f020099;
        public static final int button_summary_nav=0x7f02009a;
        public static final int button_summary_nav_icon=0x7f02009b;
        public static final int button_summary_nav_radio=0x7f02009c;
        public static final int button_up_normal_bg=0x7f02009d;
        public static final int button_workflow_nav_radio=0x7f02009e;
        public static final int default_button_bg=0x7f0200c0;
        public static final int dropdown_normal_holo_light=0x7f0200c1;
        public static final int edit_box_bg=0x7f0200c2;
        public static final int empty_photo=0x7f0200c4;
        public static final int esri=0x7f0200c5;
        public static final int ic_ab_back_holo_dark=0x7f0200c8;
        public static final int ic_launcher=0x7f0200d1;
        public static final int icon_arrow_down=0x7f0200e4;
        public static final int icon_arrow_orange=0x7f0200e5;
        public static final int icon_arrow_right=0x7f0200e6;
        public static final int icon_attention=0x7f0200e7;
        public static final int icon_big_button_orange=0x7f0200e8;
        public static final int icon_btn_download=0x7f0200e9;
        public static final int icon_btn_refresh=0x7f0200ea;
        public static final int icon_checkbox_checked=0x7f0200eb;
        public static final int icon_checkbox_star=0x7f0200ec;
        public static final int icon_checkbox_unchecked=0x7f0200ed;
        public static final int icon_checkbox_unstar=0x7f0200ee;
        public static final int icon_circle_arrow_gray=0x7f0200ef;
        public static final int icon_comments_indicator=0x7f0200f0;
        public static final int icon_condition_hold=0x7f0200f1;
        public static final int icon_condition_locked=0x7f0200f2;
        public static final int icon_condition_notice=0x7f0200f3;
        public static final int icon_condition_required=0x7f0200f4;
        public static final int icon_contact_green=0x7f0200f5;
        public static final int icon_contact_pressed_green=0x7f0200f6;
        public static final int icon_contacts_indicator=0x7f0200f7;
        public static final int icon_csv_default=0x7f0200f8;
        public static final int icon_doc_default=0x7f0200f9;
        public static final int icon_download_mini=0x7f0200fa;
        public static final int icon_edit=0x7f0200fb;
        public static final int icon_eraser=0x7f0200fc;
        public static final int icon_eraser_disabled=0x7f0200fd;
        public static final int icon_eraser_pressed=0x7f0200fe;
        public static final int icon_eraser_white=0x7f0200ff;
        public static final int icon_eraser_white_disabled=0x7f020100;
        public static final int icon_left=0x7f020101;
        public static final int icon_left_disabled=0x7f020102;
        public static final int icon_load_more=0x7f020103;
        public static final int icon_menu_about_orange=0x7f020104;
        public static final int icon_menu_allocate_time=0x7f020105;
        public static final int icon_menu_attachments_orange=0x7f020106;
        public static final int icon_menu_attachments_white=0x7f020107;
        public static final int icon_menu_checklists=0x7f020108;
        public static final int icon_menu_checklists_white=0x7f020109;
        public static final int icon_menu_comments=0x7f02010a;
        public static final int icon_menu_comments_orange=0x7f02010b;
        public static final int icon_menu_comments_white=0x7f02010c;
        public static final int icon_menu_contacts_orange=0x7f02010d;
        public static final int icon_menu_contacts_white=0x7f02010e;
        public static final int icon_menu_details=0x7f02010f;
        public static final int icon_menu_details_white=0x7f020110;
        public static final int icon_menu_edit=0x7f020111;
        public static final int icon_menu_edit_orange=0x7f020112;
        public static final int icon_menu_email_white=0x7f020113;
        public static final int icon_menu_facorite_comments=0x7f020114;
        public static final int icon_menu_image_size=0x7f020115;
        public static final int icon_menu_mileage=0x7f020116;
        public static final int icon_menu_newcase_orange=0x7f020117;
        public static final int icon_menu_open_white=0x7f020118;
        public static final int icon_menu_print_white=0x7f020119;
        public static final int icon_menu_refresh_orange=0x7f02011a;
        public static final int icon_menu_refreshlist_orange=0x7f02011b;
        public static final int icon_menu_setting_orange=0x7f02011c;
        public static final int icon_menu_signout_orange=0x7f02011d;
        public static final int icon_menu_sort_orange=0x7f02011e;
        public static final int icon_menu_summary_orange=0x7f02011f;
        public static final int icon_menu_summary_white=0x7f020120;
        public static final int icon_menu_time_accounting=0x7f020121;
        public static final int icon_menu_transaction_orange=0x7f020122;
        public static final int icon_menu_upload_white=0x7f020123;
        public static final int icon_menu_workflow_white=0x7f020124;
        public static final int icon_mini_arrow_right_blue=0x7f020125;
        public static final int icon_mini_arrow_right_white=0x7f020126;
        public static final int icon_mini_email_black=0x7f020127;
        public static final int icon_mini_gray_arrow=0x7f020128;
        public static final int icon_mini_pause_oranged=0x7f020129;
        public static final int icon_mini_phone_black=0x7f02012a;
        public static final int icon_mini_play_oranged=0x7f02012b;
        public static final int icon_mini_tick_green=0x7f02012c;
        public static final int icon_more=0x7f02012d;
        public static final int icon_nav_add=0x7f02012e;
        public static final int icon_nav_add_to_list=0x7f02012f;
        public static final int icon_nav_cross=0x7f020130;
        public static final int icon_nav_delete=0x7f020131;
        public static final int icon_nav_edit=0x7f020132;
        public static final int icon_nav_edit_disabled=0x7f020133;
        public static final int icon_nav_list=0x7f020134;
        public static final int icon_nav_locate=0x7f020135;
        public static final int icon_nav_map=0x7f020136;
        public static final int icon_nav_more=0x7f020137;
        public static final int icon_nav_next=0x7f020138;
        public static final int icon_nav_result=0x7f020139;
        public static final int icon_nav_save=0x7f02013a;
        public static final int icon_nav_search=0x7f02013b;
        public static final int icon_nav_submit=0x7f02013c;
        public static final int icon_nav_tick=0x7f02013d;
        public static final int icon_pan2left_arrow=0x7f02013e;
        public static final int icon_pan2left_arrow_pressed=0x7f02013f;
        public static final int icon_pan2right_arrow=0x7f020140;
        public static final int icon_pan2right_arrow_pressed=0x7f020141;
        public static final int icon_pdf_default=0x7f020142;
        public static final int icon_plus=0x7f020144;
        public static final int icon_radiobtn_checked=0x7f020145;
        public static final int icon_radiobtn_unchecked=0x7f020146;
        public static final int icon_redo=0x7f020147;
        public static final int icon_redo_disabled=0x7f020148;
        public static final int icon_result=0x7f020149;
        public static final int icon_right=0x7f02014a;
        public static final int icon_right_disabled=0x7f02014b;
        public static final int icon_rotate=0x7f02014c;
        public static final int icon_rotate_normal=0x7f02014d;
        public static final int icon_rotate_pressed=0x7f02014e;
        public static final int icon_searchbox_orange=0x7f020150;
        public static final int icon_submit=0x7f020152;
        public static final int icon_tablet_add=0x7f020153;
        public static final int icon_tablet_edit=0x7f020154;
        public static final int icon_tablet_more=0x7f020155;
        public static final int icon_tablet_result=0x7f020156;
        public static final int icon_tablet_submit=0x7f020157;
        public static final int icon_tap_arrow=0x7f020158;
        public static final int icon_timer_normal=0x7f020159;
        public static final int icon_timer_pressed=0x7f02015a;
        public static final int icon_togglebtn_off=0x7f02015b;
        public static final int icon_togglebtn_on=0x7f02015c;
        public static final int icon_txt_default=0x7f02015d;
        public static final int icon_undo=0x7f02015e;
        public static final int icon_undo_disabled=0x7f02015f;
        public static final int icon_update_status=0x7f020160;
        public static final int icon_video_blue=0x7f020161;
        public static final int icon_video_mini=0x7f020162;
        public static final int icon_voice_btn_blue=0x7f020164;
        public static final int icon_xls_default=0x7f020167;
        public static final int icon_warning_mini=0x7f020165;
        public static final int icon_workflow_indicator=0x7f020166;
        public static final int img_label_totalmileage=0x7f020168;
        public static final int img_label_totaltime=0x7f020169;
        public static final int img_ruler=0x7f02016a;
        public static final int img_status_marker_changed=0x7f02016b;
        public static final int img_status_marker_failed=0x7f02016c;
        public static final int img_status_marker_modified=0x7f02016d;
        public static final int img_status_marker_new=0x7f02016e;
        public static final int img_status_marker_submitting=0x7f02016f;
        public static final int layers=0x7f020171;
        public static final int list_item_arrow_highlighted=0x7f020172;
        public static final int list_item_arrow_normal=0x7f020173;
        public static final int list_line=0x7f020174;
        public static final int listgroup_underline=0x7f020175;

        /**< custom list view */
        public static final int listitem_underline=0x7f020176;
        public static final int locate=0x7f020177;

        /**< maps */
        public static final int location_pin=0x7f020178;
        public static final int login_button_bg=0x7f02017a;

        /**< login */
        public static final int login_footer=0x7f02017b;
        public static final int logo_mini=0x7f02017c;
        public static final int map_mark_state=0x7f02017d;
        public static final int map_menu=0x7f02017e;
        public static final int map_menu2=0x7f02017f;
        public static final int maps=0x7f020180;
        public static final int mark_callout_more=0x7f020181;
        public static final int mark_more=0x7f020182;
        public static final int mark_selected=0x7f020183;
        public static final int mark_unselected=0x7f020184;
        public static final int nav_separate_line=0x7f020191;
        public static final int orange_circle_bg=0x7f020193;
        public static final int panel_to_left_bg=0x7f020194;
        public static final int panel_to_right_bg=0x7f020195;
        public static final int picker_field=0x7f020196;
        public static final int play_basic_blue_disable=0x7f020197;
        public static final int pulltorefresh_down_arrow=0x7f02019a;
        public static final int pulltorefresh_up_arrow=0x7f02019b;
        public static final int purple_pin=0x7f02019c;
        public static final int purple_pin_center=0x7f02019d;
        public static final int radio_checked_bk=0x7f0201c8;
        public static final int radio_checked_text=0x7f0201c9;
        public static final int radio_unchecked_bk=0x7f0201ca;
        public static final int radio_unchecked_text=0x7f0201cb;
        public static final int rb_white_bg=0x7f02019f;
        public static final int seekbar_style=0x7f0201a0;
        public static final int selector_arrow=0x7f0201a1;
        public static final int selector_asit_addbutton=0x7f0201a2;
        public static final int selector_asit_removebutton=0x7f0201a3;
        public static final int selector_attachment_checkbox=0x7f0201a4;
        public static final int selector_checkbox=0x7f0201a5;
        public static final int selector_checkbox_star=0x7f0201a6;
        public static final int selector_contact_phone=0x7f0201a7;
        public static final int selector_email=0x7f0201a8;
        public static final int selector_listview_group=0x7f0201a9;
        public static final int selector_listview_item=0x7f0201aa;
        public static final int selector_listview_item_arrow=0x7f0201ab;
        public static final int selector_listview_item_selected=0x7f0201ac;
        public static final int selector_loadmore_item=0x7f0201ad;
        public static final int selector_message=0x7f0201ae;
        public static final int selector_no_group_item=0x7f0201af;
        public static final int selector_phone=0x7f0201b0;
        public static final int selector_radiobutton=0x7f0201b1;
        public static final int selector_show_group_item=0x7f0201b2;
        public static final int selector_timer=0x7f0201b3;
        public static final int selector_togglebtn=0x7f0201b4;
        public static final int selector_transparent=0x7f0201b5;
        public static final int spinner_btn=0x7f0201b6;
        public static final int spinner_btn_disabled=0x7f0201b7;
        public static final int startpause_button_bg=0x7f0201b8;
        public static final int switch_panel_button_bg=0x7f0201b9;

        /**< Default button for tablets */
        public static final int tablet_default_nav_btn_bg=0x7f0201ba;
        public static final int testimage=0x7f0201bb;
        public static final int textborder=0x7f0201bc;
        public static final int track=0x7f0201c2;
        public static final int translucent_half=0x7f0201cc;
        public static final int txt_layers=0x7f0201c3;
        public static final int txt_locat=0x7f0201c4;
        public static final int txt_maps=0x7f0201c5;
        public static final int txt_track=0x7f0201c6;
    }

    public static final class id {
        public static final int DateTimePicker=0x7f100301;
        public static final int DateTimePickerVS=0x7f100308;
        public static final int SwitchToDate=0x7f100306;
        public static final int SwitchToEndTime=0x7f100463;
        public static final int SwitchToStartTime=0x7f100462;
        public static final int SwitchToTime=0x7f100307;
        public static final int ViewSwitchButtons=0x7f100305;
        public static final int add=0x7f10013a;
        public static final int add_audio=0x7f100136;
        public static final int add_photo=0x7f100138;
        public static final int asi_picker_item_row=0x7f100277;
        public static final int asi_picker_item_text=0x7f100279;
        public static final int asi_picker_selected=0x7f100278;
        public static final int attachment_item_container=0x7f10013d;
        public static final int audio_gallery=0x7f100137;
        public static final int both=0x7f10002c;
        public static final int bottomToTop=0x7f10000a;
        public static final int btn_negative=0x7f1002f8;
        public static final int btn_neutral=0x7f1002fa;
        public static final int btn_positive=0x7f1002fc;
        public static final int button_panel=0x7f1002f7;
        public static final int check_item=0x7f10037c;
        public static final int child_container=0x7f10037d;
        public static final int contact_email_icon=0x7f1001c5;
        public static final int contact_email_image_button=0x7f1002dc;
        public static final int contact_email_text=0x7f1002dd;
        public static final int contact_inspection_dialog_cancel=0x7f1002de;
        public static final int contact_message_image_button=0x7f1002da;
        public static final int contact_message_text=0x7f1002db;
        public static final int contact_phone_icon=0x7f1001c2;
        public static final int contact_phone_image_button=0x7f1002d8;
        public static final int contact_phone_text=0x7f1002d9;
        public static final int contact_your_name=0x7f1002d5;
        public static final int content_panel=0x7f1002f3;
        public static final int datepicker=0x7f1002cc;
        public static final int dropdownlist=0x7f10027e;
        public static final int edit=0x7f10013b;
        public static final int edit_name=0x7f1002d4;
        public static final int empty_message=0x7f10007b;
        public static final int empty_message_layout=0x7f10027f;
        public static final int empty_message_type=0x7f100280;
        public static final int empty_message_value=0x7f100281;
        public static final int gridView=0x7f10013c;
        public static final int group_container=0x7f100380;
        public static final int group_indicator=0x7f10023d;
        public static final int group_layout=0x7f10037f;
        public static final int group_title=0x7f10037e;
        public static final int icon=0x7f10004d;
        public static final int item_check=0x7f100140;
        public static final int item_desc=0x7f10013e;
        public static final int item_image=0x7f10013f;
        public static final int leftToRight=0x7f10000b;
        public static final int lin_title=0x7f100080;
        public static final int lv=0x7f1002f6;
        public static final int menu_add=0x7f100481;
        public static final int menu_delete=0x7f100495;
        public static final int menu_edit=0x7f100480;
        public static final int message=0x7f1002f5;
        public static final int message_panel=0x7f1002f4;
        public static final int parent_panel=0x7f1002f1;
        public static final int photo_gallery=0x7f100139;
        public static final int ptr_footer_image=0x7f1003ce;
        public static final int ptr_footer_loadmoretext=0x7f1003cd;
        public static final int ptr_footer_loadmoreview=0x7f1003cc;
        public static final int ptr_footer_spinner=0x7f1003cf;
        public static final int ptr_header=0x7f1003d0;
        public static final int ptr_header_image=0x7f1003d1;
        public static final int ptr_header_last_updated=0x7f1003d5;
        public static final int ptr_header_spinner=0x7f1003d2;
        public static final int ptr_header_text=0x7f1003d4;
        public static final int ptr_textwrapper=0x7f1003d3;

        /** PulltoRefresh define */
        public static final int pullDownFromTop=0x7f10002d;
        public static final int pullUpFromBottom=0x7f10002e;
        public static final int radio_button=0x7f1002ff;
        public static final int record_add=0x7f100383;
        public static final int record_edit=0x7f100384;
        public static final int record_list=0x7f100197;
        public static final int record_sort=0x7f100382;
        public static final int refresh_header_bar=0x7f100407;
        public static final int refresh_header_bar_down=0x7f100409;
        public static final int refresh_header_bar_up=0x7f100408;
        public static final int refresh_header_reflashing=0x7f10040b;
        public static final int refresh_header_release=0x7f10040a;
        public static final int rightToLeft=0x7f10000c;
        public static final int root=0x7f1002fd;
        public static final int summary_inspection_email=0x7f1002d7;
        public static final int summary_inspection_phone_number=0x7f1002d6;
        public static final int text1=0x7f1002fe;
        public static final int title=0x7f10004e;
        public static final int title_lable=0x7f10027c;
        public static final int title_layout=0x7f10027b;
        public static final int title_panel=0x7f1002f2;
        public static final int title_text=0x7f100381;
        public static final int topToBottom=0x7f10000d;
        public static final int video_image=0x7f100141;
        public static final int viewPager=0x7f100323;
        public static final int timepicker=0x7f1002cd;
        public static final int title_value=0x7f10027d;
        public static final int update_time=0x7f10040c;
        public static final int view_divider_left=0x7f1002f9;
        public static final int view_divider_right=0x7f1002fb;
        public static final int TimePicker=0x7f100473;
    }

    public static final class layout {
        public static final int am_attachment_audio=0x7f040046;
        public static final int am_attachment_gallery=0x7f040047;
        public static final int am_attachment_list=0x7f040048;
        public static final int am_attachment_list_item=0x7f040049;
        public static final int am_gallery_audio_item=0x7f04004e;
        public static final int am_list=0x7f040053;
        public static final int asi_picker_window_listitem=0x7f040068;
        public static final int base_list_fragment=0x7f04006b;
        public static final int common_datetime=0x7f040078;
        public static final int contact_dialog=0x7f04007c;
        public static final int custom_dialog=0x7f040084;
        public static final int custom_dialog_list_item=0x7f040085;
        public static final int datetimepicker=0x7f040087;
        public static final int image_viewpager=0x7f040090;
        public static final int list_child_item_container=0x7f0400a4;
        public static final int list_group_item=0x7f0400a5;
        public static final int list_group_item_container=0x7f0400a6;
        public static final int list_title=0x7f0400a7;
        public static final int list_toolbar=0x7f0400a8;
        public static final int ptr_footer=0x7f0400c1;
        public static final int ptr_header=0x7f0400c2;
        public static final int refresh_header=0x7f0400cd;
        public static final int start_end_timepicker=0x7f0400eb;
        public static final int timepicker=0x7f0400f9;
    }

    public static final class menu {
        public static final int list_cab_options=0x7f11000b;
        public static final int list_menu_options=0x7f11000c;
    }

    public static final class string {
        public static final int ErrorMessage_ERROR_NONE=0x7f090039;
        public static final int ErrorMessage_NO_USB=0x7f09003a;
        public static final int ErrorMessage_WRONG_OS=0x7f09003b;
        public static final int UnableAccess=0x7f09003c;
        public static final int about_code_inspector=0x7f09003e;
        public static final int about_code_officer=0x7f09003f;

        /**< setting about */
        public static final int about_rate_on_itunesr=0x7f090040;
        public static final int about_send_feedback=0x7f090041;
        public static final int ac_adapter=0x7f090042;
        public static final int action_about=0x7f090044;
        public static final int action_active=0x7f090045;
        public static final int action_active_short=0x7f090046;
        public static final int action_add=0x7f090047;
        public static final int action_back=0x7f090048;

        /**< action bar group labels */
        public static final int action_by_dept_lable=0x7f090049;
        public static final int action_by_lable=0x7f09004a;
        public static final int action_cancel=0x7f09004b;
        public static final int action_clear=0x7f09004c;
        public static final int action_close=0x7f09004d;

        /**< action bar basic labels */
        public static final int action_comments=0x7f09004e;
        public static final int action_continue=0x7f09004f;
        public static final int action_delete=0x7f090050;
        public static final int action_done=0x7f090051;
        public static final int action_edit=0x7f090052;
        public static final int action_favorite_comment=0x7f090053;
        public static final int action_found=0x7f090054;
        public static final int action_insert=0x7f090055;
        public static final int action_ok=0x7f090057;
        public static final int action_print=0x7f090058;
        public static final int action_recently_comment=0x7f090059;
        public static final int action_refresh=0x7f09005a;
        public static final int action_save=0x7f09005c;
        public static final int action_search=0x7f09005e;
        public static final int action_select=0x7f09005f;
        public static final int action_selectfileoption=0x7f090060;
        public static final int action_send_email=0x7f090061;
        public static final int action_settings=0x7f090062;
        public static final int action_sort=0x7f090063;
        public static final int action_sort_by=0x7f090064;
        public static final int action_standard_comment=0x7f090065;
        public static final int action_submit=0x7f090066;
        public static final int action_upload_image_size=0x7f090067;
        public static final int add_comments_title=0x7f090068;
        public static final int add_contact=0x7f090069;
        public static final int add_failure_message=0x7f09006a;
        public static final int add_new_contact=0x7f09006c;
        public static final int add_signatures=0x7f09006d;
        public static final int add_successful_message=0x7f09006e;
        public static final int additional_information=0x7f09006f;
        public static final int additional_settings=0x7f090070;
        public static final int address=0x7f090071;
        public static final int address_not_found=0x7f090072;
        public static final int address_title=0x7f090073;
        public static final int address_value=0x7f090074;
        public static final int adhoc_task_title=0x7f090075;
        public static final int agency=0x7f090076;
        public static final int agency_settings=0x7f090077;
        public static final int ags_geocoder_url=0x7f090078;
        public static final int alertDialogMessage_runtimeError=0x7f090079;
        public static final int alert_inspection_add_size=0x7f09007a;
        public static final int alert_record_add_size=0x7f09007b;
        public static final int align_title=0x7f09007c;
        public static final int align_value=0x7f09007d;
        public static final int alignmentSettings_title=0x7f09007e;
        public static final int alignmentSettings_value=0x7f09007f;
        public static final int all=0x7f090080;
        public static final int allocate_time=0x7f090081;
        public static final int asi_empty_message_type=0x7f090086;
        public static final int asi_required=0x7f090087;
        public static final int asi_required_tip_message=0x7f09008a;
        public static final int asiaist_edittext_hint=0x7f09008b;
        public static final int assessments=0x7f09008c;
        public static final int assign_to=0x7f09008d;
        public static final int assigned_to_dept_lable=0x7f09008e;
        public static final int attach_document_failed=0x7f09008f;
        public static final int attach_document_succeed=0x7f090090;
        public static final int attachment_title=0x7f090091;
        public static final int attachments=0x7f090092;
        public static final int attachments_empty_message_type=0x7f090093;
        public static final int attachments_empty_message_value=0x7f090094;
        public static final int audio_container_title=0x7f090095;
        public static final int battery_charge=0x7f090098;
        public static final int battery_failed=0x7f090099;
        public static final int battery_full=0x7f09009a;
        public static final int battery_middle=0x7f09009b;
        public static final int battery_weak=0x7f09009c;
        public static final int billable_lable=0x7f09009e;
        public static final int bluetoothPrinterListTitle_label=0x7f09009f;
        public static final int checkitem_details_comments_hint=0x7f0900ac;
        public static final int checkitem_details_title=0x7f0900ad;
        public static final int checkitem_item_attachment_addAttachment_menuTitle=0x7f0900ae;
        public static final int checkitem_item_attachment_addAudio_menu=0x7f0900af;
        public static final int checkitem_item_attachment_addPhone_menu=0x7f0900b0;
        public static final int checkitem_item_documentTypeList_title=0x7f0900b1;
        public static final int checkitem_item_score=0x7f0900b2;
        public static final int checkitem_item_statusList_title=0x7f0900b3;
        public static final int checkitem_list_title=0x7f0900b4;
        public static final int checklist_comment=0x7f0900b5;
        public static final int checklist_item_totalScore=0x7f0900b6;
        public static final int checklist_item_totalScore_pad=0x7f0900b7;
        public static final int checklist_title=0x7f0900b8;
        public static final int btn_map_menu=0x7f0900a0;
        public static final int btn_mark_callout_more=0x7f0900a1;
        public static final int button_next_print=0x7f0900a2;
        public static final int button_printer_settings=0x7f0900a3;
        public static final int button_printer_status=0x7f0900a4;
        public static final int button_transfer=0x7f0900a5;
        public static final int cancel_printer_msg=0x7f0900aa;
        public static final int cases=0x7f0900ab;
        public static final int chkbox_all_pages=0x7f0900b9;
        public static final int chkbox_multiple_select=0x7f0900ba;
        public static final int close_apl=0x7f0900bb;
        public static final int close_connect=0x7f0900bc;
        public static final int close_message=0x7f0900bd;
        public static final int comments=0x7f0900be;
        public static final int comments_edit_hint=0x7f0900bf;
        public static final int comments_empty_message_type=0x7f0900c0;
        public static final int comments_empty_message_value=0x7f0900c1;
        public static final int comments_public_lable=0x7f0900c2;
        public static final int comments_title=0x7f0900c3;
        public static final int comments_unknown_file=0x7f0900c4;
        public static final int condition_add_condition=0x7f0900c5;
        public static final int condition_add_condition_NoRequiredMsg=0x7f0900c6;
        public static final int condition_applied_date=0x7f0900c7;
        public static final int condition_edit_condition=0x7f0900c9;
        public static final int condition_effective_date=0x7f0900ca;
        public static final int condition_expiration_date=0x7f0900cb;
        public static final int condition_group=0x7f0900cc;
        public static final int condition_invalid_effective_date=0x7f0900cd;
        public static final int condition_invalid_expiration_date=0x7f0900ce;
        public static final int condition_priority=0x7f0900d1;
        public static final int condition_required=0x7f0900d2;
        public static final int condition_resolution=0x7f0900d3;
        public static final int condition_severity=0x7f0900d4;

        /**< status list */
        public static final int condition_status=0x7f0900d5;
        public static final int condition_status_date=0x7f0900d6;
        public static final int condition_status_hold=0x7f0900d7;
        public static final int condition_status_lock=0x7f0900d8;
        public static final int condition_status_notice=0x7f0900d9;
        public static final int condition_status_required=0x7f0900da;
        public static final int condition_type=0x7f0900db;
        public static final int condition_comment_remark=0x7f0900c8;
        public static final int condition_lable_more=0x7f0900cf;
        public static final int condition_name=0x7f0900d0;

        /**< extend for conditions list*/
        public static final int conditions_empty_message_type=0x7f0900dc;
        public static final int conditions_empty_message_value=0x7f0900dd;
        public static final int contact_type=0x7f0900e2;
        public static final int contactType_message=0x7f0900e1;

        /**< record summary contact tab */
        public static final int contacts_applicant=0x7f0900e3;
        public static final int contacts_business_name=0x7f0900e4;
        public static final int contacts_call=0x7f0900e5;
        public static final int contacts_email_address=0x7f0900e6;
        public static final int contacts_empty_message_type=0x7f0900e7;
        public static final int contacts_empty_message_value=0x7f0900e8;
        public static final int contacts_first_name=0x7f0900e9;
        public static final int contacts_last_name=0x7f0900ea;
        public static final int contacts_lookup_contacts=0x7f0900eb;
        public static final int contacts_middle_name=0x7f0900ec;
        public static final int contacts_phone_number=0x7f0900ed;
        public static final int contacts_send_msg=0x7f0900ee;
        public static final int creat_new_inspection=0x7f0900f0;
        public static final int current_status=0x7f0900f1;
        public static final int current_task_title=0x7f0900f2;
        public static final int customFeed_title=0x7f0900f3;
        public static final int customFeed_value=0x7f0900f4;
        public static final int customPaperLength_title=0x7f0900f5;
        public static final int customPaperLength_value=0x7f0900f6;
        public static final int customPaperWidth_title=0x7f0900f7;
        public static final int customPaperWidth_value=0x7f0900f8;
        public static final int customSetting_title=0x7f0900f9;
        public static final int customSetting_value=0x7f0900fa;
        public static final int cutSettings_title=0x7f0900fb;
        public static final int cutSettings_value=0x7f0900fc;

        /**< reschedule reassign inspection date limit */
        public static final int date_alert_message=0x7f0900fe;
        public static final int date_uint=0x7f0900ff;
        public static final int default_total_mileage=0x7f090101;
        public static final int default_total_time=0x7f090102;
        public static final int delete_data_information=0x7f090103;
        public static final int dialog_clear_message=0x7f090104;
        public static final int dialog_delete_message=0x7f090105;
        public static final int dialog_noItem_message=0x7f090106;
        public static final int disable_locating_function_msg=0x7f090107;
        public static final int document_type=0x7f090108;
        public static final int due_date_lable=0x7f090109;
        public static final int edit_comments_hint=0x7f09010b;
        public static final int edit_comments_title=0x7f09010c;
        public static final int edit_contact=0x7f09010d;
        public static final int email_message_button=0x7f090111;
        public static final int empty_checklist_message=0x7f090113;
        public static final int empty_checklist_search_message=0x7f090114;
        public static final int empty_checklistitem_message=0x7f090115;
        public static final int empty_inspectionlist_message=0x7f090116;
        public static final int empty_inspectiontype_message=0x7f090117;
        public static final int empty_inspector_message=0x7f090118;

        /**< empty_record_list*/
        public static final int empty_list_message_content=0x7f090119;
        public static final int empty_list_message_title=0x7f09011a;
        public static final int empty_recordlist_message=0x7f09011b;
        public static final int end_message=0x7f09011d;
        public static final int end_time_lable=0x7f090120;
        public static final int end_title=0x7f090121;
        public static final int enter_comments=0x7f090123;
        public static final int enviroment=0x7f090124;
        public static final int enviroment_title=0x7f090125;

        /**< Configuration error*/
        public static final int error_input=0x7f090126;
        public static final int esri_icon=0x7f090127;
        public static final int est_completion_date_lable=0x7f090128;
        public static final int estimated_time=0x7f090129;
        public static final int exception_method_getChildView_not_implemented=0x7f09012a;
        public static final int exception_method_getGroupView_not_implemented=0x7f09012b;
        public static final int exception_method_getView_not_implemented=0x7f09012c;
        public static final int exception_method_loadDataById_not_implemented=0x7f09012d;
        public static final int feedback=0x7f090131;
        public static final int feedMode_title=0x7f09012f;
        public static final int feedMode_value=0x7f090130;
        public static final int fetch_file_error_message=0x7f090132;
        public static final int file_explorer_title=0x7f090136;
        public static final int fill_the_required=0x7f090137;
        public static final int firstName_message=0x7f090138;
        public static final int fitToPage_title=0x7f090139;
        public static final int fitToPage_value=0x7f09013a;

        /**< public  folder_type*/
        public static final int folder_name=0x7f09013b;
        public static final int from=0x7f09013c;
        public static final int gallery_container_title=0x7f09013d;

        /**< map directions */
        public static final int get_dierecion=0x7f09013e;
        public static final int goto_settings_cancel=0x7f09033a;
        public static final int goto_settings_permission=0x7f09033b;
        public static final int grand_total=0x7f090141;
        public static final int halfToning_title=0x7f090142;
        public static final int halfToning_value=0x7f090143;

        /**status list*/
        public static final int hold=0x7f090144;
        public static final int hours_spent_lable=0x7f090145;
        public static final int in_progress=0x7f090146;
        public static final int in_prossession_time_lable=0x7f090147;
        public static final int initalization_error_message=0x7f090148;
        public static final int initalization_wait_message=0x7f090149;
        public static final int inpsection_contact_infor=0x7f09014a;
        public static final int inspection_date=0x7f09014d;
        public static final int inspection_detail_assignto_department=0x7f09014e;
        public static final int inspection_detail_assignto_inspector=0x7f09014f;
        public static final int inspection_detail_assignto_license=0x7f090150;
        public static final int inspection_detail_assignto_unit=0x7f090151;
        public static final int inspection_detail_condition=0x7f090152;
        public static final int inspection_detail_condition_effective_date=0x7f090153;
        public static final int inspection_detail_condition_group=0x7f090154;
        public static final int inspection_detail_condition_severity=0x7f090155;
        public static final int inspection_detail_condition_type=0x7f090156;
        public static final int inspection_detail_contact=0x7f090157;
        public static final int inspection_detail_inspectionID=0x7f090158;
        public static final int inspection_detail_location=0x7f090159;
        public static final int inspection_detail_location_capture=0x7f09015a;
        public static final int inspection_detail_location_getdirections=0x7f09015b;

        /**< inspection summary detail*/
        public static final int inspection_detail_record=0x7f09015c;
        public static final int inspection_detail_record_id=0x7f09015d;
        public static final int inspection_detail_record_name=0x7f09015e;
        public static final int inspection_detail_record_type=0x7f09015f;
        public static final int inspection_detail_result_date=0x7f090160;
        public static final int inspection_detail_status=0x7f090161;
        public static final int inspection_history_empty_type=0x7f090162;
        public static final int inspection_related_record_load_error=0x7f090163;
        public static final int inspection_summary_Details=0x7f090165;

        /**< inspection summary tab*/
        public static final int inspection_summary_inspection=0x7f090166;
        public static final int inspection_summary_noapplicationname=0x7f090167;
        public static final int inspection_summary_result=0x7f09016b;
        public static final int inspections=0x7f090170;
        public static final int inspections_load_error=0x7f090171;
        public static final int invalid_email_message=0x7f090177;

        /**< for ip mac port setting*/
        public static final int ip_mac_title=0x7f090178;
        public static final int ip_mac_value=0x7f090179;
        public static final int isAutoCut_title=0x7f09017a;
        public static final int isAutoCut_value=0x7f09017b;
        public static final int isCarbon_title=0x7f09017c;
        public static final int isCarbon_value=0x7f09017d;
        public static final int isEndCut_title=0x7f09017e;
        public static final int isEndCut_value=0x7f09017f;
        public static final int isPeelMode_title=0x7f090180;
        public static final int isPeelMode_value=0x7f090181;
        public static final int isRotate180_title=0x7f090182;
        public static final int lable_empty_estimated_time=0x7f09018c;
        public static final int lable_total_mileage=0x7f090191;
        public static final int lable_total_time=0x7f090192;
        public static final int lastName_message=0x7f090193;
        public static final int last_loaded=0x7f090194;
        public static final int last_refresh_time=0x7f090195;
        public static final int last_updated=0x7f090196;
        public static final int layers_settings=0x7f090197;
        public static final int leftMargin_title=0x7f090198;
        public static final int leftMargin_value=0x7f090199;
        public static final int list_ascending=0x7f09019a;
        public static final int list_cell_hydrants=0x7f09019b;
        public static final int list_cell_petaluma=0x7f09019c;
        public static final int list_cell_usstreet=0x7f09019d;
        public static final int list_descending=0x7f09019e;
        public static final int load_more=0x7f09019f;
        public static final int loading_asi_message=0x7f0901a1;
        public static final int loading_message=0x7f0901a2;
        public static final int loading_report=0x7f0901a3;

        /* @string load report_list*/
        public static final int loading_report_list=0x7f0901a4;
        public static final int loading_wait_message=0x7f0901a5;
        public static final int lock=0x7f0901a8;
        public static final int login_cancel_message=0x7f0901a9;
        public static final int login_failed_message=0x7f0901aa;
        public static final int login_progress_message=0x7f0901ab;
        public static final int logo=0x7f0901ac;
        public static final int logout_confirm_message=0x7f0901ad;
        public static final int long_comments_title=0x7f0901ae;
        public static final int lookup_contacts=0x7f0901af;
        public static final int lookup_from_existing=0x7f0901b0;
        public static final int macAddress_title=0x7f0901b2;
        public static final int macAddress_value=0x7f0901b3;
        public static final int map=0x7f0901b4;
        public static final int map_bottom_startTrack=0x7f0901b5;
        public static final int map_callout_parcel=0x7f0901b6;
        public static final int map_callout_results=0x7f0901b7;
        public static final int map_layers_text=0x7f0901b8;
        public static final int map_locate_text=0x7f0901b9;
        public static final int map_maps_text=0x7f0901ba;
        public static final int map_remove_pin=0x7f0901bb;

        /**< actionbar submenu task fro map*/
        public static final int map_track_text=0x7f0901bc;
        public static final int maps=0x7f0901bd;

        /**< fragment  ESRIMapFragmentCreator*/
        public static final int maps_settings=0x7f0901be;
        public static final int menu_viewreport=0x7f0901c1;
        public static final int money_unit=0x7f0901c7;
        public static final int msg_title_print=0x7f0901c9;
        public static final int multiple_display_address=0x7f0901ca;

        /**< records list about added multiple inspection */
        public static final int multiple_inspection_list=0x7f0901cb;

        /**< records list about added multiple record */
        public static final int multiple_record_list=0x7f0901cc;
        public static final int multiple_records=0x7f0901cd;
        public static final int netPrinterListTitle_label=0x7f0901ce;
        public static final int network_not_connected_message=0x7f0901cf;
        public static final int network_not_opened_message=0x7f0901d0;
        public static final int noBluetoothDevice=0x7f0901d2;
        public static final int noNetDevice=0x7f0901d3;
        public static final int no_application=0x7f0901d4;

        /**< extend for conditions drill donw*/
        public static final int no_asi_drilldown_values=0x7f0901d5;
        public static final int no_document_type=0x7f0901d7;
        public static final int no_file=0x7f0901d8;
        public static final int no_gis_available=0x7f0901d9;
        public static final int no_parcels=0x7f0901db;

        /**< list view no item select error message */
        public static final int no_picker_item_message=0x7f0901dc;
        public static final int no_results=0x7f0901de;
        public static final int no_time_accounting=0x7f0901df;
        public static final int not_defined=0x7f0901e0;
        public static final int notice=0x7f0901e1;
        public static final int numberOfCopies_title=0x7f0901e2;
        public static final int numberOfCopies_value=0x7f0901e3;
        public static final int open_app_error_message=0x7f0901e4;
        public static final int open_date=0x7f0901e5;
        public static final int open_email_error_message=0x7f0901e6;
        public static final int open_on=0x7f0901e7;
        public static final int orientation_title=0x7f0901e8;
        public static final int orientation_value=0x7f0901e9;
        public static final int otherSettings_title=0x7f0901ea;
        public static final int overtime_lable=0x7f0901eb;
        public static final int paperSize_title=0x7f0901ec;
        public static final int paperSize_value=0x7f0901ed;
        public static final int parcel=0x7f0901ee;
        public static final int parcels=0x7f0901ef;
        public static final int password=0x7f0901f0;
        public static final int permission_require=0x7f090341;
        public static final int pjDensity_title=0x7f0901f1;
        public static final int pjDensity_value=0x7f0901f2;
        public static final int pjSettings_title=0x7f0901f3;
        public static final int pjSettings_value=0x7f0901f4;
        public static final int pj_td_settings_title=0x7f0901f5;
        public static final int pj_td_settings_value=0x7f0901f6;
        public static final int port_title=0x7f0901f7;
        public static final int port_value=0x7f0901f8;
        public static final int preview=0x7f0901f9;
        public static final int preview_dialog_message=0x7f0901fa;
        public static final int preview_mode_message=0x7f0901fb;
        public static final int print_busy_label=0x7f0901fc;
        public static final int print_succeeded=0x7f0901fd;
        public static final int printerModel_title=0x7f0901fe;
        public static final int printerModel_value=0x7f0901ff;
        public static final int printer_text=0x7f090200;
        public static final int printer_title=0x7f090201;
        public static final int processing_wait_message=0x7f090202;
        public static final int progressDialogMessage_CloseConnection=0x7f090203;
        public static final int progressDialogMessage_CoolingEnd=0x7f090204;
        public static final int progressDialogMessage_CoolingStart=0x7f090205;
        public static final int progressDialogMessage_SetPaper=0x7f090206;
        public static final int progressDialogMessage_WaitingPeel=0x7f090207;
        public static final int progressDialogMessage_createData=0x7f090208;
        public static final int progressDialogMessage_dataSent=0x7f090209;
        public static final int progressDialogMessage_preparingConnection=0x7f09020a;
        public static final int progressDialogMessage_printed=0x7f09020b;
        public static final int progressDialogMessage_sendingData=0x7f09020c;
        public static final int progressDialogMessage_sendingTemplateData=0x7f09020d;
        public static final int progressDialogMessage_startPrint=0x7f09020e;

        /**< PreviewActivity */
        public static final int progressDialogMsg_printing=0x7f09020f;
        public static final int progressDialogMsg_transferStart=0x7f090210;
        public static final int progress_identifying_message=0x7f090211;
        public static final int pull_to_refresh=0x7f090212;
        public static final int reassign_inspection_title=0x7f090214;
        public static final int reassign_reschedule=0x7f090215;
        public static final int recent=0x7f090216;
        public static final int recent_lable=0x7f090217;

        /**< mail */
        public static final int recipient_list=0x7f090218;
        public static final int record_additional_information=0x7f090219;
        public static final int record_completed=0x7f09021a;
        public static final int record_contacts=0x7f09021b;
        public static final int record_current_tasks=0x7f09021c;
        public static final int record_description=0x7f09021d;
        public static final int record_detail=0x7f09021e;
        public static final int record_due=0x7f09021f;
        public static final int record_failed=0x7f090220;
        public static final int record_fees=0x7f090221;
        public static final int record_fees_empty_type=0x7f090222;
        public static final int record_hold_message=0x7f090223;
        public static final int record_holds=0x7f090224;
        public static final int record_last_complete=0x7f090225;
        public static final int record_last_payment=0x7f090226;

        /** record summary tab*/
        public static final int record_license_professional=0x7f090227;
        public static final int record_list_title=0x7f090228;
        public static final int record_lock_message=0x7f090229;
        public static final int record_locks=0x7f09022a;
        public static final int record_name=0x7f09022b;
        public static final int record_notice_message=0x7f09022c;
        public static final int record_notices=0x7f09022d;
        public static final int record_on=0x7f09022e;
        public static final int record_opened_date=0x7f09022f;
        public static final int record_owner=0x7f090230;
        public static final int record_paid=0x7f090231;
        public static final int record_passed=0x7f090232;
        public static final int record_required_message=0x7f090233;
        public static final int record_scheduled=0x7f090234;
        public static final int record_status=0x7f090235;
        public static final int record_summary_add_to_list=0x7f090236;
        public static final int record_summary_attachment=0x7f090237;
        public static final int record_summary_case=0x7f090238;
        public static final int record_summary_condition=0x7f090239;
        public static final int record_summary_conditions=0x7f09023a;
        public static final int record_summary_contact=0x7f09023b;
        public static final int record_summary_description=0x7f09023c;
        public static final int record_summary_lock_date=0x7f09023d;
        public static final int record_summary_parcel=0x7f09023e;
        public static final int record_summary_priority=0x7f09023f;
        public static final int record_summary_reldated_records=0x7f090240;
        public static final int record_summary_result_record=0x7f090241;
        public static final int record_summary_severity=0x7f090242;
        public static final int record_summary_title=0x7f090243;
        public static final int record_time_in_current_status=0x7f090244;
        public static final int record_total_time_spend=0x7f090245;
        public static final int record_workflow=0x7f090247;
        public static final int records=0x7f090248;
        public static final int records_load_error=0x7f090249;
        public static final int release_to_refresh=0x7f09024a;
        public static final int report=0x7f09024c;
        public static final int report_attach_to=0x7f09024d;
        public static final int report_caegory_required=0x7f09024e;
        public static final int report_enabledpreview_msg=0x7f09024f;

        /**< report dialog */
        public static final int report_list_message=0x7f090250;
        public static final int report_list_title=0x7f090251;
        public static final int report_load_failed=0x7f090252;
        public static final int report_lost_paramter=0x7f090253;
        public static final int report_message=0x7f090254;
        public static final int report_not_found=0x7f090255;

        /**< report preview */
        public static final int report_not_support_message=0x7f090256;
        public static final int report_parameters_required=0x7f090257;
        public static final int required=0x7f090258;

        /**< login*/
        public static final int required_agency=0x7f090259;
        public static final int required_environment=0x7f09025c;
        public static final int required_password=0x7f09025d;
        public static final int required_title=0x7f09025f;
        public static final int required_username=0x7f090261;
        public static final int required_value=0x7f090262;
        public static final int reschedule_inspection_title=0x7f090264;
        public static final int result_comments=0x7f090265;
        public static final int result_status=0x7f090268;
        public static final int results=0x7f090269;
        public static final int rjDensity_title=0x7f09026a;
        public static final int rjDensity_value=0x7f09026b;
        public static final int saved_search_name=0x7f09026c;
        public static final int saved_searchs=0x7f09026d;
        public static final int saving_wait_message=0x7f09026e;
        public static final int schedule_date=0x7f090272;
        public static final int schedule_for_message=0x7f090273;
        public static final int schedule_time=0x7f090275;
        public static final int search=0x7f090277;
        public static final int search_about_record=0x7f090278;

        /**< search select dialog */
        public static final int search_assessment_type=0x7f090279;
        public static final int search_asset_group=0x7f09027a;
        public static final int search_asset_id=0x7f09027b;
        public static final int search_asset_type=0x7f09027c;
        public static final int search_contact_result=0x7f09027d;
        public static final int search_contacts_label=0x7f09027e;
        public static final int search_inspection=0x7f09027f;
        public static final int search_inspections_label=0x7f090280;
        public static final int search_now=0x7f090281;

        /**< printer dialog*/
        public static final int search_printer=0x7f090282;
        public static final int search_record_assign=0x7f090283;
        public static final int search_record_city=0x7f090284;
        public static final int search_record_direction=0x7f090285;
        public static final int search_record_house=0x7f090286;
        public static final int search_record_id=0x7f090287;
        public static final int search_record_parcel_id=0x7f090288;
        public static final int search_record_state=0x7f090289;
        public static final int search_record_status=0x7f09028a;
        public static final int search_record_street=0x7f09028b;
        public static final int search_record_type=0x7f09028c;

        /**< record search*/
        public static final int search_record_zipcode=0x7f09028d;
        public static final int search_results=0x7f09028e;
        public static final int search_save=0x7f09028f;

        /**< select save name*/
        public static final int search_save_search=0x7f090290;
        public static final int search_selected_contacts_type=0x7f090291;
        public static final int search_selected_inspection_type=0x7f090292;
        public static final int search_selected_record_type=0x7f090293;
        public static final int search_wait_message=0x7f090294;
        public static final int select_condition_group=0x7f090295;
        public static final int select_condition_priority=0x7f090296;
        public static final int select_condition_severity=0x7f090297;
        public static final int select_condition_status=0x7f090298;
        public static final int select_condition_type=0x7f090299;
        public static final int select_directon=0x7f09029a;
        public static final int select_mode=0x7f09029c;
        public static final int select_status=0x7f09029d;
        public static final int select_value=0x7f09029e;
        public static final int select_workflowtask_item_status=0x7f09029f;
        public static final int selected=0x7f0902a0;
        public static final int self=0x7f0902a2;
        public static final int setting_CustomInfo=0x7f0902a3;
        public static final int setting_PJ=0x7f0902a4;
        public static final int setting_TD_only_title=0x7f0902a5;
        public static final int setting_about_code_cooicer=0x7f0902a6;
        public static final int setting_alignment=0x7f0902a7;
        public static final int setting_download_associated=0x7f0902aa;
        public static final int setting_download_inspection=0x7f0902b2;
        public static final int setting_environment=0x7f0902b8;
        public static final int setting_inspectors=0x7f0902b9;
        public static final int setting_on_map=0x7f0902bb;
        public static final int setting_printer=0x7f0902bc;
        public static final int setting_refresh_list_data=0x7f0902bd;
        public static final int setting_refresh_system_data=0x7f0902be;
        public static final int setting_transactions=0x7f0902bf;
        public static final int setting_transactions_detail=0x7f0902c0;
        public static final int settings_contact_type=0x7f0902c2;
        public static final int settings_transactions_submitted=0x7f0902c4;
        public static final int short_comments_title=0x7f0902c5;
        public static final int sign_in=0x7f0902c7;
        public static final int sign_out=0x7f0902c8;
        public static final int standard_comments_title=0x7f0902c9;
        public static final int start_time_lable=0x7f0902cb;
        public static final int starttime_is_earlier=0x7f0902cc;
        public static final int status=0x7f0902ce;
        public static final int status_date_lable=0x7f0902cf;
        public static final int status_history_lable=0x7f0902d0;
        public static final int status_lable=0x7f0902d1;
        public static final int street_number=0x7f0902d2;

        /**< submit wait*/
        public static final int submiting_wait_message=0x7f0902d5;
        public static final int submitted_lable=0x7f0902d6;
        public static final int template_encoding=0x7f0902e3;
        public static final int text_input_data=0x7f0902e4;
        public static final int text_pdf_pages_end=0x7f0902e5;
        public static final int text_pdf_pages_start=0x7f0902e6;
        public static final int text_print_image=0x7f0902e7;
        public static final int text_print_pdf=0x7f0902e8;
        public static final int text_print_template=0x7f0902e9;
        public static final int text_select_image=0x7f0902ea;
        public static final int text_select_pdf=0x7f0902eb;
        public static final int text_select_pdz=0x7f0902ec;
        public static final int text_template_Index=0x7f0902ed;
        public static final int text_template_key=0x7f0902ee;
        public static final int text_template_name=0x7f0902ef;
        public static final int text_template_replace_texts=0x7f0902f0;
        public static final int text_template_text=0x7f0902f1;
        public static final int text_transfer=0x7f0902f2;
        public static final int text_transfer_pdz=0x7f0902f3;

        /**< timer*/
        public static final int time_accounting=0x7f0902f5;
        public static final int time_accounting_type=0x7f0902f7;
        public static final int time_tracking_start_date_lable=0x7f0902f9;
        public static final int timeaccounting_endtime_is_later=0x7f0902fa;
        public static final int title_activity_layers=0x7f090300;
        public static final int title_activity_maps=0x7f090301;
        public static final int title_agency_maps=0x7f090305;
        public static final int title_esri_maps=0x7f090306;
        public static final int title_message=0x7f090307;
        public static final int title_record=0x7f090308;
        public static final int to=0x7f090309;
        public static final int topMargin_title=0x7f09030a;
        public static final int topMargin_value=0x7f09030b;
        public static final int total=0x7f09030c;

        /**< timer modify more than allocate time to toast*/
        public static final int total_Of_allocated_time_exceed=0x7f09030d;
        public static final int total_hours=0x7f09030e;
        public static final int total_time=0x7f090310;
        public static final int turn_on_local_service_msg=0x7f090312;
        public static final int turn_on_permission=0x7f090345;
        public static final int unknown_address=0x7f090314;
        public static final int updated=0x7f090316;
        public static final int upload_documents_too_large_error=0x7f090317;
        public static final int username=0x7f090318;
        public static final int valign_title=0x7f090319;
        public static final int valign_value=0x7f09031a;
        public static final int view_attachments=0x7f09031d;
        public static final int view_condition=0x7f09031e;
        public static final int view_contacts=0x7f09031f;
        public static final int view_detail=0x7f090320;
        public static final int view_fees=0x7f090321;
        public static final int view_on_map=0x7f090322;
        public static final int warning_title=0x7f090324;
        public static final int workflow_current_task=0x7f090325;

        /**< record workflow */
        public static final int workflow_empty_message_type=0x7f090326;
        public static final int workflow_previous_task=0x7f090327;
        public static final int workflow_upcoming_task=0x7f090328;
        public static final int zero=0x7f09032a;
        public static final int ا=0x7f09032b;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int Common_Contact_Dialog_Style=0x7f0b0006;
        public static final int Common_Dialog_Style=0x7f0b0007;
        public static final int CustomDialog=0x7f0b0008;
        public static final int LinearLayoutStyle=0x7f0b0009;
        public static final int UCABmenuTextAppearance=0x7f0b000a;
        public static final int UCActionBarOverStyle=0x7f0b000b;
        public static final int UCActionBarStyle=0x7f0b000c;
        public static final int UCActionModeCloseButtonStyle=0x7f0b000d;
        public static final int UCActionModeStyle=0x7f0b000e;
        public static final int UCDialogTheme=0x7f0b000f;
        public static final int UCDropDownListView=0x7f0b0010;
        public static final int UCTheme=0x7f0b0011;
        public static final int UCTheme_Fullscreen=0x7f0b0012;
        public static final int UCTheme_FullscreenTransparent=0x7f0b0013;
        public static final int UCTheme_WithActionBar=0x7f0b0014;
        public static final int UCTitleTextStyle=0x7f0b0015;
        public static final int UContactActionBarOverStyle=0x7f0b0016;
        public static final int UContactTheme=0x7f0b0017;
        public static final int UContactTheme_WithActionBar=0x7f0b0018;

        /**
            style define
        */
        public static final int about_Btn_style=0x7f0b0019;

        /**
            Result item button
            margin:15dp
        */
        public static final int btn_Result_Item=0x7f0b001a;

        /**
            Common button
            border and height = 45dp
        */
        public static final int button_Style=0x7f0b001b;
        public static final int checkBox_toggleBtn_style=0x7f0b001c;
        public static final int checkbox_style=0x7f0b001d;
        public static final int condition_form_input_style=0x7f0b001e;

        /**
            layout margin value Style
            3-10:8dp 11-17:15dp	18-24:20dp 25-30:30dp
        */
        public static final int content_inner_padding_style=0x7f0b0191;
        public static final int content_margin_style=0x7f0b001f;

        /**
            layout padding value Style
            3-10:8dp 11-17:15dp	18-24:20dp 25-30:30dp
        */
        public static final int content_padding_style=0x7f0b0192;
        public static final int content_pading_style=0x7f0b0020;
        public static final int horizontal_separate_line=0x7f0b0021;
        public static final int inspection_summary_btn_style=0x7f0b0022;
        public static final int inspection_summary_phone_btn_style=0x7f0b0023;
        public static final int label_style=0x7f0b0024;
        public static final int listview_group_indicator=0x7f0b0025;
        public static final int listview_group_layout=0x7f0b0026;
        public static final int listview_group_title=0x7f0b0027;
        public static final int listview_item_description=0x7f0b0028;
        public static final int listview_item_priority=0x7f0b0029;
        public static final int listview_item_status=0x7f0b002a;
        public static final int listview_item_subtitle=0x7f0b002b;
        public static final int listview_item_title=0x7f0b002c;
        public static final int ptr_arrow=0x7f0b002d;
        public static final int ptr_footer=0x7f0b002e;
        public static final int ptr_footerContainer=0x7f0b002f;
        public static final int ptr_footer_arrow=0x7f0b0030;
        public static final int ptr_footer_spinner=0x7f0b0031;
        public static final int ptr_header=0x7f0b0032;
        public static final int ptr_headerContainer=0x7f0b0033;
        public static final int ptr_spinner=0x7f0b0034;
        public static final int ptr_text=0x7f0b0035;
        public static final int ptr_textwrapper=0x7f0b0036;
        public static final int report_contact_checkBox=0x7f0b0037;
        public static final int report_listview_item=0x7f0b0038;
        public static final int result_insp_form_input_style=0x7f0b0039;
        public static final int search_item_Style=0x7f0b003a;
        public static final int search_radioBtn_style=0x7f0b003b;
        public static final int section_group_title=0x7f0b003c;
        public static final int setting_Btn_style=0x7f0b003d;

        /**
        text Style
        16dp color
        */
        public static final int text_Address_Line_Style=0x7f0b003e;
        public static final int text_Information_Style=0x7f0b003f;
        public static final int text_Search_Light_Value=0x7f0b0040;
        public static final int text_Search_Result=0x7f0b0041;
        public static final int text_Search_bold_Style=0x7f0b0042;
        public static final int text_SectionContent_Link_Style=0x7f0b0043;
        public static final int text_Section_Title_Style=0x7f0b0044;
        public static final int text_SelectType_Style=0x7f0b0045;
        public static final int text_Style=0x7f0b0046;
        public static final int text_Title_Style=0x7f0b0047;
        public static final int text_Value_Style=0x7f0b0048;
        public static final int text_Water_Value=0x7f0b0049;
        public static final int text_nomal_Style=0x7f0b004a;
        public static final int text_value_styles=0x7f0b004b;
        public static final int vertical_separate_line=0x7f0b004c;

        /**< textView size*/
        public static final int bigtext_nomal_Style=0x7f0b0190;

        /**< TextView size In a background Style*/
        public static final int smalltext_Information_Style=0x7f0b0193;
    }

    public static final class styleable {
        public static final int[] MultiDirectionSlidingDrawer={0x7f010000, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc, 0x7f0100cd};
        public static final int MultiDirectionSlidingDrawer_allowSingleTap=5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick=6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset=3;
        public static final int MultiDirectionSlidingDrawer_content=2;
        public static final int MultiDirectionSlidingDrawer_direction=0;
        public static final int MultiDirectionSlidingDrawer_handle=1;
        public static final int MultiDirectionSlidingDrawer_topOffset=4;
        public static final int[] PullToRefresh={0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4};
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrMode=4;
    }
}
