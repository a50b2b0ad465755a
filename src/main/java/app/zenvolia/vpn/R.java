package app.zenvolia.vpn;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background=0x7f060006;

    public static int ic_launcher_foreground=0x7f060007;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0a0000;

    public static int ic_launcher_round=0x7f0a0001;
  }

  public static final class string {
    private string() {}

    public static int account_type=0x7f0b0000;

    public static int app_name=0x7f0b0002;

    public static int bandwidth_used=0x7f0b0003;

    public static int cancel=0x7f0b000f;

    public static int confirm_password=0x7f0b0013;

    public static int connect=0x7f0b0014;

    public static int connected=0x7f0b0015;

    public static int connecting=0x7f0b0016;

    public static int continue_text=0x7f0b0017;

    public static int create_account=0x7f0b0018;

    public static int disconnect=0x7f0b003b;

    public static int disconnected=0x7f0b003c;

    public static int disconnecting=0x7f0b003d;

    public static int email_optional=0x7f0b003f;

    public static int email_or_username=0x7f0b0040;

    public static int error=0x7f0b0041;

    public static int free=0x7f0b0043;

    public static int guest=0x7f0b0044;

    public static int have_account=0x7f0b0045;

    public static int language_arabic=0x7f0b0048;

    public static int language_english=0x7f0b0049;

    public static int language_turkish=0x7f0b004a;

    public static int login=0x7f0b004b;

    public static int login_error=0x7f0b004c;

    public static int login_for_pro=0x7f0b004d;

    public static int login_here=0x7f0b004e;

    public static int login_subtitle=0x7f0b004f;

    public static int logout=0x7f0b0050;

    public static int nav_login=0x7f0b0001;

    public static int nav_profile=0x7f0b0004;

    public static int no_account=0x7f0b0053;

    public static int ok=0x7f0b0056;

    public static int password=0x7f0b0058;

    public static int password_min_6=0x7f0b0059;

    public static int passwords_not_match=0x7f0b005a;

    public static int pro=0x7f0b005b;

    public static int profile=0x7f0b005c;

    public static int profile_id=0x7f0b005d;

    public static int register=0x7f0b0060;

    public static int register_here=0x7f0b0061;

    public static int register_subtitle=0x7f0b0062;

    public static int select_language=0x7f0b0064;

    public static int server_germany=0x7f0b0066;

    public static int sign_in=0x7f0b0067;

    public static int speed_limit=0x7f0b0069;

    public static int username=0x7f0b007d;

    public static int username_min_3=0x7f0b007e;
  }

  public static final class style {
    private style() {}

    public static int Theme_ZenvoliaVPN=0x7f0c0008;
  }
}
