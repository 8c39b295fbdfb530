package com.meltaren.shreemaa;

// This file is an excerpt of the R class. It holds the nested resource-id classes
// for menu, mipmap, raw, string, style, styleable and xml.
public final class R {
  public static final class menu {
    public static int bottom_menu=0x7f0f0000;
    public static int home_nav_drawer=0x7f0f0001;

    private menu() {}
  }
  public static final class mipmap {
    public static int ic_launcher=0x7f100000;
    public static int ic_launcher_round=0x7f100001;

    private mipmap() {}
  }
  public static final class raw {
    public static int box_internet_lottie=0x7f120000;
    public static int fail=0x7f120002;
    public static int success=0x7f120005;
    public static int verifyotp=0x7f120006;

    private raw() {}
  }
  public static final class string {
    public static int OTP_has_been_sent_to_your_email_id_mobile_number=0x7f130000;
    public static int OTP_has_been_sent_to_your_mobile_number=0x7f130001;
    public static int OTP_resend_in=0x7f130002;
    public static int _0=0x7f130003;
    public static int _1=0x7f130004;
    public static int _100=0x7f130005;
    public static int _1_0_0=0x7f130006;
    public static int _20=0x7f130007;
    public static int _24_7_customer_support=0x7f130008;
    public static int aadhar_card=0x7f130009;
    public static int aadhar_card_optional=0x7f13000a;
    public static int about_app=0x7f130026;
    public static int about_us=0x7f130027;
    public static int access=0x7f130028;
    public static int access_info=0x7f130029;
    public static int add_family_member=0x7f13002a;
    public static int add_to_cart=0x7f13002b;
    public static int added=0x7f13002c;
    public static int address=0x7f13002d;
    public static int address_info=0x7f13002e;
    public static int amount=0x7f13002f;
    public static int anniversary_date=0x7f130033;
    public static int app_description=0x7f130034;
    public static int app_name=0x7f130035;
    public static int app_permission=0x7f130036;
    public static int app_slogan=0x7f130037;
    public static int birthdate=0x7f130039;
    public static int birthday=0x7f13003a;
    public static int camera_permission=0x7f130048;
    public static int camera_permission_info=0x7f130049;
    public static int cart=0x7f13005f;
    public static int cart_is_empty=0x7f130060;
    public static int cart_items=0x7f130061;
    public static int cash=0x7f130062;
    public static int certificates_list=0x7f130063;
    public static int change_policy=0x7f130064;
    public static int change_policy_info=0x7f130065;
    public static int cheque=0x7f130069;
    public static int close=0x7f13006b;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f13006c;
    public static int commitee_group=0x7f13006d;
    public static int communication=0x7f130080;
    public static int communication_info=0x7f130081;
    public static int complete_registration=0x7f130082;
    public static int connect_with_us=0x7f130083;
    public static int contact_us=0x7f130084;
    public static int contact_us_info=0x7f130085;
    public static int copy_right=0x7f130087;
    public static int correction=0x7f130089;
    public static int correction_info=0x7f13008a;
    public static int customer_care=0x7f13008b;
    public static int data_security=0x7f13008c;
    public static int data_security_info=0x7f13008d;
    public static int default_text=0x7f13008e;
    public static int deletion=0x7f13008f;
    public static int deletion_info=0x7f130090;
    public static int did_not_recive_opt_resend=0x7f130091;
    public static int didn_t_receive_OTP_resend_again=0x7f130092;
    public static int do_you_already_have_an_account=0x7f130093;
    public static int don_t_you_have_an_account=0x7f130094;
    public static int donation=0x7f130095;
    public static int donation_details_terms=0x7f130096;
    public static int donation_details_terms_info=0x7f130097;
    public static int donation_is_empty=0x7f130098;
    public static int donation_list=0x7f130099;
    public static int done=0x7f13009a;
    public static int done_=0x7f13009b;
    public static int edit_family_member=0x7f13009c;
    public static int email_id=0x7f13009d;
    public static int email_id_info=0x7f13009e;
    public static int email_id_mobile=0x7f13009f;
    public static int email_input=0x7f1300a0;
    public static int error_empty_OTP=0x7f1300a2;
    public static int error_empty_email=0x7f1300a3;
    public static int error_empty_location=0x7f1300a4;
    public static int error_empty_mobile=0x7f1300a5;
    public static int error_empty_name=0x7f1300a6;
    public static int error_empty_number=0x7f1300a7;
    public static int error_empty_password=0x7f1300a8;
    public static int error_empty_relation=0x7f1300a9;
    public static int error_invalid_aadhaar=0x7f1300ab;
    public static int error_invalid_email=0x7f1300ac;
    public static int error_invalid_pan=0x7f1300ad;
    public static int error_valid_name=0x7f1300ae;
    public static int event_type=0x7f1300af;
    public static int events=0x7f1300b0;
    public static int family_head=0x7f1300b8;
    public static int first_fragment_label=0x7f1300ba;
    public static int follow_us_on_instagram=0x7f1300bb;
    public static int forget_password_contain=0x7f1300bc;
    public static int forgot_password=0x7f1300bd;
    public static int full_name=0x7f1300be;
    public static int gallery_list=0x7f1300bf;
    public static int gauchara=0x7f1300c0;
    public static int gcm_defaultSenderId=0x7f1300c1;
    public static int get_OTP=0x7f1300c2;
    public static int get_started=0x7f1300c3;
    public static int google_api_key=0x7f1300c4;
    public static int google_app_id=0x7f1300c5;
    public static int google_crash_reporting_api_key=0x7f1300c6;
    public static int google_storage_bucket=0x7f1300c7;
    public static int greeting_is_empty=0x7f1300c8;
    public static int greetings=0x7f1300c9;
    public static int guest_login=0x7f1300ca;
    public static int hello_blank_fragment=0x7f1300cb;
    public static int help=0x7f1300cc;
    public static int how_to_use=0x7f1300ce;
    public static int images=0x7f1300d0;
    public static int img=0x7f1300d1;
    public static int improvement=0x7f1300d2;
    public static int improvement_info=0x7f1300d3;
    public static int information_sharing=0x7f1300d4;
    public static int information_sharing_info=0x7f1300d5;
    public static int information_use=0x7f1300d6;
    public static int information_use_info=0x7f1300d7;
    public static int information_we_collect=0x7f1300d8;
    public static int information_we_collect_info=0x7f1300d9;
    public static int internet_permission=0x7f1300da;
    public static int internet_permission_info=0x7f1300db;
    public static int introduction_app=0x7f1300dc;
    public static int introduction_company=0x7f1300dd;
    public static int introduction_company_1=0x7f1300de;
    public static int introduction_company_2=0x7f1300df;
    public static int invite_friend=0x7f1300e0;
    public static int is_family_head_lead=0x7f1300e1;
    public static int is_self_donor=0x7f1300e2;
    public static int join_with_us=0x7f1300e4;
    public static int karobari_donation_list=0x7f1300e5;
    public static int lbl_forgot_password=0x7f1300e6;
    public static int lbl_submit=0x7f1300e7;
    public static int legal_compliance=0x7f1300e8;
    public static int legal_compliance_info=0x7f1300e9;
    public static int legal_obligations=0x7f1300ea;
    public static int legal_obligations_info=0x7f1300eb;
    public static int like_us_on_facebook=0x7f1300ec;
    public static int location=0x7f1300ed;
    public static int location_permission=0x7f1300ee;
    public static int location_permission_info=0x7f1300ef;
    public static int log_in=0x7f1300f0;
    public static int log_in_name=0x7f1300f1;
    public static int log_out=0x7f1300f2;
    public static int login_via_OTP=0x7f1300f3;
    public static int login_via_password=0x7f1300f4;
    public static int lorem_ipsum=0x7f1300f5;
    public static int member_list=0x7f13011c;
    public static int mission=0x7f13011e;
    public static int mobile=0x7f13011f;
    public static int mobile_no=0x7f130120;
    public static int mobile_no_optional=0x7f130121;
    public static int more_details=0x7f130124;
    public static int navigation_drawer_close=0x7f130163;
    public static int navigation_drawer_open=0x7f130164;
    public static int news_activity=0x7f130165;
    public static int next=0x7f130166;
    public static int night_mode=0x7f130167;
    public static int no_certificate=0x7f130168;
    public static int no_family_member=0x7f130169;
    public static int no_gallery=0x7f13016a;
    public static int no_internet_first_error=0x7f13016b;
    public static int no_internet_title_error=0x7f13016c;
    public static int no_member=0x7f13016d;
    public static int no_news=0x7f13016e;
    public static int no_notification=0x7f13016f;
    public static int no_service=0x7f130170;
    public static int no_sevas_found=0x7f130171;
    public static int no_testimonial=0x7f130172;
    public static int no_trustee=0x7f130173;
    public static int notification=0x7f130175;
    public static int notification_channel_id=0x7f130176;
    public static int notification_history=0x7f130177;
    public static int notification_permission=0x7f130178;
    public static int notification_permission_info=0x7f130179;
    public static int occasion=0x7f13017a;
    public static int on_behalf_name=0x7f13017b;
    public static int onbehalf_name=0x7f13017c;
    public static int one=0x7f13017d;
    public static int online=0x7f13017e;
    public static int opt_out=0x7f13017f;
    public static int opt_out_info=0x7f130180;
    public static int or=0x7f130181;
    public static int pan_card=0x7f130182;
    public static int pan_card_optional=0x7f130183;
    public static int password=0x7f130184;
    public static int pay_and_continue=0x7f13018a;
    public static int payment_information_terms=0x7f13018b;
    public static int payment_information_terms_info=0x7f13018c;
    public static int peheli_roti_gay_ki=0x7f13018d;
    public static int permission_required=0x7f13018e;
    public static int permission_required_info=0x7f13018f;
    public static int personal_desc=0x7f130190;
    public static int personal_info=0x7f130191;
    public static int personal_info_terms=0x7f130192;
    public static int phone=0x7f130193;
    public static int phone_info=0x7f130194;
    public static int please_wait_for_some_time=0x7f130195;
    public static int previous=0x7f130197;
    public static int processing_donation=0x7f130198;
    public static int processing_donation_info=0x7f130199;
    public static int project_id=0x7f13019a;
    public static int quantity=0x7f13019c;
    public static int rate_app=0x7f13019d;
    public static int rate_us_on_play_store=0x7f13019e;
    public static int reconnect=0x7f13019f;
    public static int register=0x7f1301a0;
    public static int remove_cart=0x7f1301a1;
    public static int resend_OTP=0x7f1301a2;
    public static int reset_date=0x7f1301a3;
    public static int reset_password_btn=0x7f1301a4;
    public static int rights_company=0x7f1301a5;
    public static int rs=0x7f1301a6;
    public static int scroll_left=0x7f1301a8;
    public static int scroll_right=0x7f1301a9;
    public static int search=0x7f1301aa;
    public static int search_member=0x7f1301ab;
    public static int second_fragment_label=0x7f1301b0;
    public static int select_end_date=0x7f1301b1;
    public static int select_family_member=0x7f1301b2;
    public static int select_start_date=0x7f1301b3;
    public static int self_onbehalf=0x7f1301b4;
    public static int service_list=0x7f1301b5;
    public static int service_providers=0x7f1301b6;
    public static int service_providers_info=0x7f1301b7;
    public static int seva_description=0x7f1301b8;
    public static int share_app=0x7f1301b9;
    public static int show_filter=0x7f1301ba;
    public static int show_password=0x7f1301bb;
    public static int shravan=0x7f1301bc;
    public static int sign_in=0x7f1301bf;
    public static int skip=0x7f1301c0;
    public static int storage_permission=0x7f1301c2;
    public static int storage_permission_info=0x7f1301c3;
    public static int terms_and_conditions=0x7f1301c5;
    public static int testimonial=0x7f1301c6;
    public static int thousand_words=0x7f1301c7;
    public static int title_activity_reset_password=0x7f1301c8;
    public static int total=0x7f1301c9;
    public static int total_price=0x7f1301ca;
    public static int transaction_id=0x7f1301cb;
    public static int trustee_group=0x7f1301cc;
    public static int trustee_group_=0x7f1301cd;
    public static int unit_price=0x7f1301ce;
    public static int upcoming_events=0x7f1301cf;
    public static int update_profile=0x7f1301d0;
    public static int upi=0x7f1301d1;
    public static int upload_payment_screeshot=0x7f1301d2;
    public static int verify_OTP=0x7f1301d5;
    public static int verify_details=0x7f1301d6;
    public static int verify_email_id=0x7f1301d7;
    public static int verify_mobile_email_id=0x7f1301d8;
    public static int verify_mobile_number=0x7f1301d9;
    public static int version=0x7f1301da;
    public static int videos=0x7f1301db;
    public static int view=0x7f1301dc;
    public static int view_all=0x7f1301dd;
    public static int view_cart=0x7f1301de;
    public static int view_image=0x7f1301df;
    public static int view_receipt=0x7f1301e0;
    public static int vision=0x7f1301e1;
    public static int visit_our_website=0x7f1301e2;
    public static int watch_us_on_youtube=0x7f1301e3;
    public static int worth=0x7f1301e4;
    public static int write_a_reviews=0x7f1301e5;
    public static int x=0x7f1301e6;
    public static int your_rights=0x7f1301e7;
    public static int your_rights_info=0x7f1301e8;

    private string() {}
  }
  public static final class style {
    public static int AppTheme_AppBarOverlay=0x7f14000b;
    public static int AppTheme_PopupOverlay=0x7f14000c;
    public static int Base_Theme_ShreeMaa=0x7f14007a;
    public static int BottomSheetDialogTheme=0x7f140122;
    public static int BottomSheetStyle=0x7f140123;
    public static int CancelButton=0x7f140124;
    public static int DialogAnimation=0x7f14012b;
    public static int Theme_BottomNavigation=0x7f140293;
    public static int Theme_ShreeMaa=0x7f1402ec;
    public static int groupStylewhite_1=0x7f140506;

    private style() {}
  }
  public static final class styleable {
    public static int BubbleNavigationConstraintView_bnc_mode=0;
    public static int BubbleToggleView_bt_active=0;
    public static int BubbleToggleView_bt_badgeBackgroundColor=1;
    public static int BubbleToggleView_bt_badgeText=2;
    public static int BubbleToggleView_bt_badgeTextColor=3;
    public static int BubbleToggleView_bt_badgeTextSize=4;
    public static int BubbleToggleView_bt_colorActive=5;
    public static int BubbleToggleView_bt_colorInactive=6;
    public static int BubbleToggleView_bt_duration=7;
    public static int BubbleToggleView_bt_icon=8;
    public static int BubbleToggleView_bt_iconHeight=9;
    public static int BubbleToggleView_bt_iconWidth=10;
    public static int BubbleToggleView_bt_padding=11;
    public static int BubbleToggleView_bt_shape=12;
    public static int BubbleToggleView_bt_shapeColor=13;
    public static int BubbleToggleView_bt_showShapeAlways=14;
    public static int BubbleToggleView_bt_title=15;
    public static int BubbleToggleView_bt_titlePadding=16;
    public static int BubbleToggleView_bt_titleSize=17;
    public static int CustomToolbar_help_button=0;
    public static int CustomToolbar_home_button=1;
    public static int CustomToolbar_left_button=2;
    public static int CustomToolbar_left_icon=3;
    public static int CustomToolbar_logout_button=4;
    public static int CustomToolbar_progress_bar=5;
    public static int CustomToolbar_progress_value=6;
    public static int CustomToolbar_share_button=7;
    public static int CustomToolbar_title=8;
    public static int CustomToolbar_title_color=9;
    public static int CustomToolbar_title_in_caps=10;
    public static int Dialog_DialogSpotColor=0;
    public static int Dialog_DialogSpotCount=1;
    public static int Dialog_DialogTitleAppearance=2;
    public static int Dialog_DialogTitleText=3;
    public static int InfiniteBannerView_bannerAutoScroll=0;
    public static int InfiniteBannerView_bannerDividerWidth=1;
    public static int InfiniteBannerView_bannerForegroundWidthPercent=2;
    public static int InfiniteBannerView_bannerInitialPage=3;
    public static int InfiniteBannerView_bannerLoopInterval=4;
    public static int InfiniteBannerView_bannerManuallyScrollLock=5;
    public static int InfiniteBannerView_bannerScrollReverse=6;
    public static int MaterialProgressBar_mpb_progressBackgroundTint=0;
    public static int MaterialProgressBar_mpb_progressBackgroundTintMode=1;
    public static int MaterialProgressBar_mpb_progressStyle=2;
    public static int MaterialProgressBar_mpb_progressTint=3;
    public static int MaterialProgressBar_mpb_progressTintMode=4;
    public static int MaterialProgressBar_mpb_secondaryProgressTint=5;
    public static int MaterialProgressBar_mpb_secondaryProgressTintMode=6;
    public static int MaterialProgressBar_mpb_setBothDrawables=7;
    public static int MaterialProgressBar_mpb_showProgressBackground=8;
    public static int MaterialProgressBar_mpb_useIntrinsicPadding=9;
    public static int PinEntryEditText_pinAnimationType=0;
    public static int PinEntryEditText_pinBackgroundDrawable=1;
    public static int PinEntryEditText_pinBackgroundIsSquare=2;
    public static int PinEntryEditText_pinCharacterMask=3;
    public static int PinEntryEditText_pinCharacterSpacing=4;
    public static int PinEntryEditText_pinLineColors=5;
    public static int PinEntryEditText_pinLineStroke=6;
    public static int PinEntryEditText_pinLineStrokeSelected=7;
    public static int PinEntryEditText_pinRepeatedHint=8;
    public static int PinEntryEditText_pinTextBottomPadding=9;
    public static int RippleView_rv_alpha=0;
    public static int RippleView_rv_centered=1;
    public static int RippleView_rv_color=2;
    public static int RippleView_rv_framerate=3;
    public static int RippleView_rv_rippleDuration=4;
    public static int RippleView_rv_ripplePadding=5;
    public static int RippleView_rv_type=6;
    public static int RippleView_rv_zoom=7;
    public static int RippleView_rv_zoomDuration=8;
    public static int RippleView_rv_zoomScale=9;
    public static int SmoothBottomBar_activeItem=0;
    public static int SmoothBottomBar_backgroundColor=1;
    public static int SmoothBottomBar_cornerRadius=2;
    public static int SmoothBottomBar_corners=3;
    public static int SmoothBottomBar_duration=4;
    public static int SmoothBottomBar_iconMargin=5;
    public static int SmoothBottomBar_iconSize=6;
    public static int SmoothBottomBar_iconTint=7;
    public static int SmoothBottomBar_iconTintActive=8;
    public static int SmoothBottomBar_indicatorColor=9;
    public static int SmoothBottomBar_indicatorRadius=10;
    public static int SmoothBottomBar_itemFontFamily=11;
    public static int SmoothBottomBar_itemPadding=12;
    public static int SmoothBottomBar_menu=13;
    public static int SmoothBottomBar_sideMargins=14;
    public static int SmoothBottomBar_textColor=15;
    public static int SmoothBottomBar_textSize=16;
    public static int TypefacedButton_customfont=0;
    public static int TypefacedEditText_customTypeface=0;
    public static int TypefacedTextView_customTypeface=0;
    public static int[] BubbleNavigationConstraintView={
      0x7f04008d
    };
    public static int[] BubbleToggleView={
      0x7f0400a5, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8,
      0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac,
      0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b0,
      0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4,
      0x7f0400b5, 0x7f0400b6
    };
    public static int[] CustomToolbar={
      0x7f040285, 0x7f04029c, 0x7f04034c, 0x7f04034d,
      0x7f040369, 0x7f040473, 0x7f040474, 0x7f0404be,
      0x7f0405a5, 0x7f0405b4, 0x7f0405b5
    };
    public static int[] Dialog={
      0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004
    };
    public static int[] InfiniteBannerView={
      0x7f040075, 0x7f040076, 0x7f040077, 0x7f040078,
      0x7f040079, 0x7f04007a, 0x7f04007b
    };
    public static int[] MaterialProgressBar={
      0x7f040402, 0x7f040403, 0x7f040404, 0x7f040405,
      0x7f040406, 0x7f040407, 0x7f040408, 0x7f040409,
      0x7f04040a, 0x7f04040b
    };
    public static int[] PinEntryEditText={
      0x7f04044e, 0x7f04044f, 0x7f040450, 0x7f040451,
      0x7f040452, 0x7f040453, 0x7f040454, 0x7f040455,
      0x7f040456, 0x7f040457
    };
    public static int[] RippleView={
      0x7f040490, 0x7f040491, 0x7f040492, 0x7f040493,
      0x7f040494, 0x7f040495, 0x7f040496, 0x7f040497,
      0x7f040498, 0x7f040499
    };
    public static int[] SmoothBottomBar={
      0x7f040031, 0x7f04005a, 0x7f0401a5, 0x7f0401ab,
      0x7f0401fd, 0x7f0402a4, 0x7f0402a6, 0x7f0402a9,
      0x7f0402aa, 0x7f0402b9, 0x7f0402bd, 0x7f0402cc,
      0x7f0402d4, 0x7f0403c3, 0x7f0404d5, 0x7f04056f,
      0x7f040581
    };
    public static int[] TypefacedButton={
      0x7f0401c2
    };
    public static int[] TypefacedEditText={
      0x7f0401c1
    };
    public static int[] TypefacedTextView={
      0x7f0401c1
    };

    private styleable() {}
  }
  public static final class xml {
    public static int backup_rules=0x7f160000;
    public static int data_extraction_rules=0x7f160001;
    public static int file_paths=0x7f160002;

    private xml() {}
  }
}
