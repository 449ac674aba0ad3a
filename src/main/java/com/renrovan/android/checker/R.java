package com.renrovan.android.checker;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int tgs_checker_tips_dialog_bg_style = 2131231290;

        private drawable() {}
    }

    public static final class id {
        public static final int tgs_dialog_tips_button_divider = 2131362881;
        public static final int tgs_dialog_tips_content = 2131362882;
        public static final int tgs_dialog_tips_left_button = 2131362883;
        public static final int tgs_dialog_tips_right_button = 2131362884;
        public static final int tgs_dialog_tips_title = 2131362885;

        private id() {}
    }

    public static final class layout {
        public static final int tgs_checker_tips_dialog = 2131558755;

        private layout() {}
    }

    public static final class string {
        public static final int checker_close = 2131886159;
        public static final int checker_close_after_second = 2131886160;
        public static final int checker_unsupported_device = 2131886161;

        private string() {}
    }

    public static final class style {
        public static final int Loading_Dialog = 2131951947;

        private style() {}
    }
}
