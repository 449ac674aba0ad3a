/*
 * Base screen for the help-center activities: it applies the game language and orientation,
 * inflates a subclass layout looked up by resource name, and drives a shared title bar, loading
 * layer and error layer. onCreate runs the setup in a fixed order: locale, orientation and window
 * flags, then the layout, then the view lookups, then showLoading, then the subclass initView.
 * Subclasses call the helpers to route in-app links, read URL parameters and paint blurred or
 * tinted backgrounds. Language, orientation, customization and socket state come from static
 * fields on ConstantUtil, so every screen sees the same values.
 */
package com.renrovan.aics.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.safedk.android.utils.Logger;
import com.renrovan.aics.bean.FieldType;
import com.renrovan.aics.diagnose.AICSDiagnoseManager;
import com.renrovan.aics.utils.ConstantUtil;
import com.renrovan.aics.utils.ErrorUtils;
import com.renrovan.aics.utils.ResourceUtil;
import com.renrovan.aics.utils.UrlParseUtil;
import com.renrovan.aics.utils.Utils;
import com.ypx.imagepicker.utils.CommonUtil;
import com.ypx.imagepicker.utils.LanguageUtil;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Intent extra key. Its trimmed value starts diagnosis once, and is then removed from the
     * intent.
     */
    public static final String LABEL_START_DIAGNOSE = "LaunchDiagnose";
    /**
     * The widgets below are looked up by name after setContentView and stay null when a layout
     * lacks them, which is why every helper null-checks them.
     */
    protected TextView txtTitle;
    protected ImageView imgTips;
    protected LinearLayout loadingLayout;
    protected FrameLayout loadErrorLayout;
    protected TextView retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated. The screen is not rebuilt:
        // a non-cancelable dialog is shown whose button relaunches the app's launch activity with
        // CLEAR_TOP, and the early return skips all layout setup.
        if (savedInstanceState != null) {
            // The language is read through Utils.getGameLanguage here, not from the static
            // ConstantUtil value that a fresh start uses.
            languageSetting(Utils.getGameLanguage(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString("tgs_aics_permission_downgrade_tip"));
            builder.setCancelable(false);
            builder.setPositiveButton(getString("tgs_aics_permission_downgrade_button_text"), (dialogInterface, i) -> {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                safedkStartActivity(BaseActivity.this, intent);
                finish();
            });
            builder.create().show();
            return;
        }
        languageSetting(ConstantUtil.InitParams.gameLanguage);
        // A fixed orientation is only requested when the window theme is opaque and not floating;
        // if the reflective check fails it reports false, so the orientation is still forced.
        if (!isTranslucentOrFloating()) {
            int orientation;
            if (ConstantUtil.isLandscape) {
                orientation = ConstantUtil.isReverseLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            setRequestedOrientation(orientation);
        }
        if (ConstantUtil.isLandscape) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        CommonUtil.setNoLimitScreen(this, ConstantUtil.isLandscape);
        // getViewName supplies the layout resource name, for example a subclass layout file name,
        // which is resolved to an id at runtime.
        setContentView(getLayoutId(getViewName()));
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ResourceUtil.getColor returns a resource id, which getColor(int) turns into the actual
        // color value.
        window.setStatusBarColor(getColor(ResourceUtil.getColor(this, "tgs_aics_default_bg_color")));
        this.setDarkStatusIcon(true);
        txtTitle = this.findViewById("tgs_aics_title");
        imgTips = this.findViewById("tgs_aics_right_icon");
        loadingLayout = this.findViewById("tgs_aics_loading_layout");
        loadErrorLayout = findViewById("tgs_aics_load_error_layout");
        retryView = findViewById("tgs_aics_load_error_retry_btn");
        // Loading is shown before initView, so a subclass can hide it or swap in the error layer
        // during its own setup.
        showLoading();
        initView();
        Intent intent = getIntent();
        String startDiagnose = (intent != null && intent.hasExtra(LABEL_START_DIAGNOSE)) ? intent.getStringExtra(LABEL_START_DIAGNOSE) : null;
        String diagnoseCmd = startDiagnose != null ? startDiagnose.trim() : null;
        // Any non-blank value starts diagnosis. Only "true" (any case) passes true, so "TRUE"
        // gives true while "1" still starts it with false.
        if (diagnoseCmd != null && diagnoseCmd.length() > 0) {
            // Removing the extra keeps a later read of the same intent from starting diagnosis
            // again.
            intent.removeExtra(LABEL_START_DIAGNOSE);
            AICSDiagnoseManager.startDiagnose(this, diagnoseCmd.equalsIgnoreCase("true"));
        }
    }

    /**
     * Reads the hidden Window styleable array and the hidden ActivityInfo.isTranslucentOrFloating
     * by reflection, then evaluates it against this activity's theme attributes. Any failure is
     * printed and yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);

            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            ta.recycle();
            return isTranslucentOrFloating;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Takes a View so that it can be bound from a layout onClick attribute; it behaves exactly
     * like pressing back.
     */
    public void backFinish(View v) {
        this.onBackPressed();
    }

    public void setTitle(String title) {
        if (this.txtTitle != null) {
            this.txtTitle.setText(title);
        }
    }


    public void setAppNameTitle() {
        if (this.txtTitle != null) {
            // A server-provided name wins; an empty or null one falls back to the app label.
            String gameName = TextUtils.isEmpty(ConstantUtil.gameNameFromServer) ? Utils.getAppName(this) : ConstantUtil.gameNameFromServer;
            this.txtTitle.setText(gameName);
        }
    }

    /**
     * Makes the right-hand icon visible and wires its click; the icon is never hidden again here.
     */
    public void showTipsIcon(View.OnClickListener onClickListener) {
        if (this.imgTips != null) {
            this.imgTips.setVisibility(View.VISIBLE);
            this.imgTips.setOnClickListener(onClickListener);
        }
    }

    public int getLayoutId(String layoutName) {
        return ResourceUtil.getLayout(this, layoutName);
    }

    /**
     * 通过资源名称获取View
     *
     * @param viewName
     * @param <T>
     */
    public final <T extends View> T findViewById(String viewName) {
        // Resolves the numeric id from the name in this package's resources, then delegates to the
        // normal int lookup, so the result is null when no such view exists.
        int viewId = ResourceUtil.getId(this, viewName);
        return this.findViewById(viewId);
    }

    /**
     * Layout resource name that onCreate inflates; every subclass must return a name that exists.
     */
    protected abstract String getViewName();

    public int getId(String viewName) {
        return ResourceUtil.getId(this, viewName);
    }

    public String getString(String stringName) {
        return ResourceUtil.getString(this, stringName);
    }

    /**
     * Loading and error layers are exclusive: showing loading hides the error layer, and showing
     * the error layer hides loading.
     */
    public void showLoading() {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            hideLoadErrorLayout();
        }
    }

    public void hideLoading() {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showLoadErrorLayout(boolean showRetry) {
        if (loadErrorLayout != null) {
            hideLoading();
            this.loadErrorLayout.setVisibility(View.VISIBLE);
            retryView.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        }
    }

    public void hideLoadErrorLayout() {
        if (loadErrorLayout != null) {
            this.loadErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook, typically wired to the retry button via onClick; subclasses override it to
     * refetch.
     */
    public void reloadData(View view) {
    }

    protected abstract void initView();

    /**
     * In landscape only, each system UI visibility change reapplies the safe-area padding, passing
     * true while the navigation bar is not hidden (the HIDE_NAVIGATION bit is zero).
     */
    public void addSystemUiVisibilityChangeListener(ViewGroup viewGroup) {
        if (ConstantUtil.isLandscape) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> CommonUtil.setSafeAreaWithNavigationBar(viewGroup, ConstantUtil.isLandscape, (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0));
        }
    }

    /**
     * Blurs into a new bitmap and leaves src untouched. The RenderScript intrinsic accepts radii
     * above 0 up to 25; an error is logged and the unblurred copy is returned instead.
     */
    public static Bitmap blur(Context context, Bitmap src, float radius) {
        Bitmap dst = Bitmap.createBitmap(src);
        try {
            RenderScript renderScript = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(renderScript, src);
            Allocation output = Allocation.createFromBitmap(renderScript, dst);

            ScriptIntrinsicBlur scriptIntrinsicBlur =
                    ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.forEach(output);

            output.copyTo(dst);
            input.destroy();
            output.destroy();
            scriptIntrinsicBlur.destroy();
            renderScript.destroy();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
        return dst;
    }

    public void loadBackgroundImage(ViewGroup viewGroup, boolean shouldBlur) {
        if (viewGroup == null) {
            return;
        }
        try {
            // The safe area is applied even when no background URL is configured.
            CommonUtil.setSafeArea(viewGroup, ConstantUtil.isLandscape);
            // The image is only loaded when a customization object exists with a non-empty
            // background URL; otherwise the view keeps its current background.
            if (ConstantUtil.customDefineParams != null && !TextUtils.isEmpty(ConstantUtil.customDefineParams.getBackgroundPicUrl())) {
                Glide.with(BaseActivity.this)
                        .asBitmap().load(ConstantUtil.customDefineParams.getBackgroundPicUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The bitmap arrives asynchronously; it is blurred when asked, then
                                // tinted before it becomes the background, and a failed tint leaves
                                // the old background in place.
                                Bitmap afterBlur = addTranslucentToBitmap(shouldBlur ? blur(BaseActivity.this, resource, 25f) : resource);
                                if (afterBlur != null) {
                                    BitmapDrawable drawable = new BitmapDrawable(afterBlur);
                                    viewGroup.setBackground(drawable);
                                }
                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the image onto a new bitmap of the same size and config, then paints a translucent
     * white fill over the whole area to lighten it. Returns null on any exception.
     */
    private Bitmap addTranslucentToBitmap(Bitmap originBitmap) {
        try {
            Bitmap tempBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
            Canvas canvas = new Canvas(tempBitmap);
            canvas.drawBitmap(originBitmap, 0, 0, null);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#88FFFFFF"));
            canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), paint);
            return tempBitmap;
        } catch (Exception ignored) {
        }
        return null;
    }

    protected void setDarkStatusIcon(boolean dark) {
        View view = getWindow().getDecorView();
        if (view != null) {
            int vis = view.getSystemUiVisibility();
            // With LIGHT_STATUS_BAR set the status bar draws dark icons. Clearing uses a mask, so
            // the other visibility bits already on the decor view are kept.
            view.setSystemUiVisibility(dark ?
                    vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    public void handleUrlAction(String url, String messageId, boolean formIsCommitted) {
        String urlHostAndPath = UrlParseUtil.getUrlHostAndPath(url);
        if (urlHostAndPath.startsWith("aics://detail")) {
            Intent intent = new Intent(this, FAQDetailActivity.class);
            intent.putExtra("url", url);
            safedkStartActivity(this, intent);
        } else if (urlHostAndPath.startsWith("aics://list")) {
            Intent intent = new Intent(this, FAQListActivity.class);
            intent.putExtra("url", url);
            safedkStartActivity(this, intent);
        } else if (urlHostAndPath.startsWith("aics://form")) {
            Intent intent = new Intent(this, FormCreateActivity.class);
            intent.putExtra("url", url);
            // The message id is only attached when it is non-empty, while the committed flag is
            // always sent, so the form screen can rely on it.
            if (!TextUtils.isEmpty(messageId)) {
                intent.putExtra("message_id_with_form", messageId);
            }
            intent.putExtra("form_is_committed", formIsCommitted);
            safedkStartActivity(this, intent);
        } else if (urlHostAndPath.startsWith("aics://recharge_record_query")) {
            Intent intent = new Intent(this, RechargeRecordActivity.class);
            intent.putExtra("url", url);
            safedkStartActivity(this, intent);
        } else {
            Utils.openBrowser(this, url);
        }
    }

    /**
     * 获取url中的id
     *
     * @param url aics://detail?id=11
     */
    public String getUrlParamId(String url) {
        Map<String, String> urlParamsMap = UrlParseUtil.getUrlParams(url);
        // Returns "" when parsing yields no map or the key is absent, so callers never need to
        // tell those two cases apart.
        if (urlParamsMap != null && urlParamsMap.containsKey("id")) {
            return urlParamsMap.get("id");
        }
        return "";
    }

    /**
     * 获取url中的语言，没有时使用游戏语言
     *
     * @param url 带有language参数的url，例如 ...?language=en
     */
    public String getUrlParamLanguage(String url) {
        Map<String, String> urlParamsMap = UrlParseUtil.getUrlParams(url);
        // An absent or empty language falls back to the game language, for example "...?language="
        // gives ConstantUtil.InitParams.gameLanguage.
        final String language = (urlParamsMap != null && urlParamsMap.containsKey("language")) ? urlParamsMap.get("language") : "";
        return TextUtils.isEmpty(language) ? ConstantUtil.InitParams.gameLanguage : language;
    }

    /**
     * 获取url中的formShowId
     *
     * @param url aics://form?formShowId=11
     */
    public String getUrlParamFormShowId(String url) {
        Map<String, String> urlParamsMap = UrlParseUtil.getUrlParams(url);
        // Same lookup as getUrlParamId, but keyed on formShowId; a missing parameter gives "".
        if (urlParamsMap != null && urlParamsMap.containsKey("formShowId")) {
            return urlParamsMap.get("formShowId");
        }
        return "";
    }

    /**
     * 获取url中的provider
     *
     * @param url aics://recharge_record_query?provider=bingo
     */
    public String getUrlParamProvider(String url) {
        Map<String, String> urlParamsMap = UrlParseUtil.getUrlParams(url);
        // Same lookup keyed on provider; a missing parameter gives "".
        if (urlParamsMap != null && urlParamsMap.containsKey("provider")) {
            return urlParamsMap.get("provider");
        }
        return "";
    }

    public boolean isWebSocketConnected() {
        // Connected only when the shared socket service exists and its client reports open; a
        // missing service gives false.
        return ConstantUtil.webSocketService != null && ConstantUtil.webSocketService.client.isOpen();
    }

    /**
     * Maps a field type to its form item type string, and any type without a case gives "". The
     * switch needs a non-null argument, since switching on a null enum throws.
     */
    public String convert2FormItemType(FieldType fieldType) {
        switch (fieldType) {
            case FieldTypeText:
                return "text";
            case FieldTypeTextarea:
                return "textarea";
            case FieldTypeInput:
                return "input";
            case FieldTypeNumberInput:
                return "number_input";
            case FieldTypeSelect:
                return "select";
            case FieldTypeMultipleSelect:
                return "multiple_select";
            case FieldTypeDate:
                return "date";
            case FieldTypeDateRange:
                return "date_range";
            case FieldTypePicture:
                return "picture";
            case FieldTypeVideo:
                return "video";
            case FieldTypeUpload:
                return "upload";
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否需要重连
        if (ConstantUtil.webSocketService != null) {
            // Runs on every resume of any screen, so coming back to the foreground lets the shared
            // socket service reconnect if it needs to.
            ConstantUtil.webSocketService.onResumeReconnect();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The game locale is reapplied before the superclass handles the change, so a system
        // change such as rotation does not bring back the device locale.
        languageSetting(ConstantUtil.InitParams.gameLanguage);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Changes the shared Resources configuration in place, so later resource lookups from this
     * context resolve in the chosen language.
     */
    private void languageSetting(String language) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        config.locale = LanguageUtil.switch2SystemLanguage(language);
        getResources().updateConfiguration(config, dm);
    }

    /**
     * All activity launches in this class go through here: the call is logged first, and a null
     * intent is ignored rather than passed to startActivity.
     */
    public static void safedkStartActivity(BaseActivity baseActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renrovan/aics/ui/activity/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        baseActivity.startActivity(intent);
    }
}
