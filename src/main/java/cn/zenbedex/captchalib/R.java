package cn.zenbedex.captchalib;

public final class R {
    private R() {}
    public static final class string {
        private string() {}

        public static final int td_analyse = 2131821466;
        public static final int td_analyse_cr = 2131821467;
        public static final int td_analyse_en = 2131821468;
        public static final int td_analyse_jp = 2131821469;
        public static final int td_analyse_zh = 2131821470;
        public static final int td_click = 2131821471;
        public static final int td_network_error = 2131821472;
        public static final int td_pass = 2131821473;
        public static final int td_try2much = 2131821474;
        public static final int td_unknow = 2131821475;
    }

    public static final class color {
        private color() {}

        public static final int td_bn_dynamic = 2131034485;
        public static final int td_bn_static_bottom = 2131034486;
        public static final int td_bn_static_top = 2131034487;
        public static final int td_src_text = 2131034488;
        public static final int td_stroke = 2131034489;
        public static final int td_text = 2131034490;
    }

    public static final class attr {
        private attr() {}

        public static final int tdTextSize = 2130904126;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] TDButton = {
                2130904126
        };
        public static final int TDButton_tdTextSize = 0;
    };

    public static final class drawable {
        private drawable() {}

        public static final int td_icon = 2131165593;

        public static final int td_checkok = 2131165592;

        public static final int td_loading = 2131165594;

        public static final int td_remove = 2131165595;

        public static final int button_normal = 2131165381;

        public static final int button_using = 2131165382;
    }

    public static final class id {
        private id() {}

        public static final int unbindimage = 2131297953;

        public static final int unbindtext = 2131297954;

        public static final int img = 2131296974;

        public static final int textview = 2131297878;
    }

    public static final class layout {
        private layout() {}

        public static final int buttonview = 2131492984;

        public static final int td_simpledialog = 2131493344;
    }
}
