/*
 * Shows the shared tgs_aics_activity_screen layout; initView sets the app-name title, then hides
 * loading.
 */
package com.renrovan.aics.ui.activity;

public class FormCreateActivity extends BaseActivity {
    @Override
    protected String getViewName() {
        return "tgs_aics_activity_screen";
    }

    @Override
    protected void initView() {
        setAppNameTitle();
        hideLoading();
    }
}
