package com.example.allowhttpsetting;

public final class R {
  public static final class xml {
    public static final int network_security_config = 0x7f140009;
    
    private xml() {}
  }
}
