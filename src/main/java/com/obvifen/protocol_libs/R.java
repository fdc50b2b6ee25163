package com.obvifen.protocol_libs;

public final class R {
  private R() { }

  public static final class layout {
    private layout() { }

    public static final int qd_common_protocol_dialog = 0x7f030007;
  }

  public static final class id {
    private id() { }

    public static final int obvifen_common_protocol_agree_btn = 0x7f0a0032;
    public static final int obvifen_common_protocol_back_ly = 0x7f0a002e;
    public static final int obvifen_common_protocol_cancel_btn = 0x7f0a0031;
    public static final int obvifen_common_protocol_content_bar = 0x7f0a002f;
    public static final int obvifen_common_protocol_content_ly = 0x7f0a002d;
    public static final int obvifen_common_protocol_content_web = 0x7f0a0030;
  }

  public static final class drawable {
    private drawable() { }

    public static final int qd_common_back_bg = 0x7f020025;
    public static final int qd_common_protocol_agree_btn_bg = 0x7f020026;
    public static final int qd_common_protocol_cancel_btn_bg = 0x7f020027;
    public static final int qd_common_protocol_dialog_l_bg = 0x7f020028;
    public static final int qd_common_protocol_dialog_p_bg = 0x7f020029;
  }
}
