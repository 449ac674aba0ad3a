package com.vk.id;

public final class R {

    private R() {
    }

    public final static class style {

        public static final int VKID_Light_Transparent = 0x7f130337;


        private style() {

        }
    }

}
