package ir.calvarex.calvarex_driver;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static int black=0x7f050021;

    public static int ic_launcher_background=0x7f050071;

    public static int purple_200=0x7f05030c;

    public static int purple_500=0x7f05030d;

    public static int purple_700=0x7f05030e;

    public static int teal_200=0x7f05031c;

    public static int teal_700=0x7f05031d;

    public static int white=0x7f050323;
  }

  public static final class dimen {
    private dimen() {
    }

    public static int fab_margin=0x7f060092;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_barcode=0x7f0700a0;

    public static int ic_launcher_background=0x7f0700ae;

    public static int ic_launcher_foreground=0x7f0700af;

    public static int ic_map_marker_car=0x7f0700b3;

    public static int ic_mobile_phone=0x7f0700b8;

    public static int iran_flag_icon=0x7f0700bf;

    public static int location_point_red=0x7f0700c0;

    public static int logo=0x7f0700c1;

    public static int otp_verification_vector=0x7f070114;

    public static int outline_refresh_24=0x7f070115;

    public static int outline_settings_24=0x7f070116;

    public static int vehicle_pattern=0x7f070121;
  }

  public static final class font {
    private font() {
    }

    public static int yekan_bakh_bold=0x7f080000;

    public static int yekan_bakh_fa_num_extra_bold=0x7f080001;

    public static int yekan_bakh_light=0x7f080002;

    public static int yekan_bakh_medium=0x7f080003;

    public static int yekan_bakh_regular=0x7f080004;
  }

  public static final class id {
    private id() {
    }

    public static int FirstFragment=0x7f090005;

    public static int SecondFragment=0x7f09000d;

    public static int action_FirstFragment_to_SecondFragment=0x7f090036;

    public static int action_SecondFragment_to_FirstFragment=0x7f090037;

    public static int button_first=0x7f090079;

    public static int button_second=0x7f09007a;

    public static int fab=0x7f0900d5;

    public static int nav_graph=0x7f090158;

    public static int nav_host_fragment_content_splash=0x7f09015a;

    public static int textview_first=0x7f0901ff;

    public static int textview_second=0x7f090200;

    public static int toolbar=0x7f090209;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_splash=0x7f0c001c;

    public static int content_splash=0x7f0c0020;

    public static int fragment_first=0x7f0c0031;

    public static int fragment_second=0x7f0c0032;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher=0x7f0e0000;

    public static int ic_launcher_foreground=0x7f0e0001;

    public static int ic_launcher_round=0x7f0e0002;
  }

  public static final class navigation {
    private navigation() {
    }

    public static int nav_graph=0x7f0f0000;
  }

  public static final class raw {
    private raw() {
    }

    public static int loading_page=0x7f110001;

    public static int no_internet=0x7f110002;

    public static int otp_login=0x7f110003;

    public static int power=0x7f110004;

    public static int power_off=0x7f110005;

    public static int power_on=0x7f110006;

    public static int qr_login_success=0x7f110007;

    public static int yekan_bakh_medium=0x7f110008;
  }

  public static final class string {
    private string() {
    }

    public static int app_name=0x7f12001e;

    public static int first_fragment_label=0x7f120067;

    public static int gcm_defaultSenderId=0x7f120073;

    public static int google_api_key=0x7f120074;

    public static int google_app_id=0x7f120075;

    public static int google_crash_reporting_api_key=0x7f120076;

    public static int google_storage_bucket=0x7f120077;

    public static int lorem_ipsum=0x7f120087;

    public static int next=0x7f12012f;

    public static int previous=0x7f120137;

    public static int project_id=0x7f120138;

    public static int second_fragment_label=0x7f120142;

    public static int title_activity_main=0x7f120154;

    public static int title_activity_splash=0x7f120155;
  }

  public static final class style {
    private style() {
    }

    public static int Base_Theme_CalvaRex_Driver=0x7f130078;

    public static int Theme_CalvaRex_Driver=0x7f13027a;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules=0x7f150000;

    public static int data_extraction_rules=0x7f150001;

    public static int file_paths=0x7f150002;
  }
}
