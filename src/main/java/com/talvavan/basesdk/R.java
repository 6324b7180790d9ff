package com.talvavan.basesdk;

public final class R {
    private R() {}

    public static final  class string {
        public static int app_name;
        private string() {}
        static {
            app_name = 0x7f12001e;
        }

    }

    public static final class xml {
        public static int network_security_config;
        private xml() {}
        static {
            network_security_config = 0x7f150001;
        }
    }
}
