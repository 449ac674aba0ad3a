package com.renrovan.plugin.tgsoverseas;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int TGS_VK_AppTheme = 2131952088;

        private style() {
        }
    }
}
