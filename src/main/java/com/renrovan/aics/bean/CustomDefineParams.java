package com.renrovan.aics.bean;

/**
 * The game's customization of the help-center screens.
 */
public class CustomDefineParams {
    private final String backgroundPicUrl;

    public CustomDefineParams(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }
}
