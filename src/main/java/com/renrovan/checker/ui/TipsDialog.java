/*
 * Shows a non-cancellable tip dialog with a title, body and up to two buttons, sized to the screen
 * on each show. Callers fill it through the setters, then call show. The optional countdown from
 * setTimer rewrites the right button's label every second from a background Timer and ends the
 * process at zero unless cancelTimer stops it first.
 */
package com.renrovan.checker.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renrovan.android.checker.R;

import java.util.Timer;
import java.util.TimerTask;

public class TipsDialog extends Dialog {
    /**
     * Applied to the window only inside show, so a change made after showing waits for the next
     * show.
     */
    private float dimAmount = 0.75f;
    /**
     * 弹窗标题
     */
    private TextView titleTV;
    /**
     * 弹窗内容
     */
    private TextView contentTV;
    /**
     * 自动关闭倒计时
     */
    private Timer timer;
    /**
     * 倒计时剩余秒数 默认11
     */
    private int endTime = 11;
    /**
     * 弹窗左按钮
     */
    private Button leftBtn;
    /**
     * 弹窗右按钮
     */
    private Button rightBtn;
    /**
     * 弹窗底下的两个按钮中间的分隔线
     */
    private View buttonDivider;

    public TipsDialog(Context context) {
        this(context, R.style.Loading_Dialog);
    }

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Back presses and outside touches don't dismiss it, so it stays until code dismisses it
        // or the countdown exits the process.
        setCancelable(false);
        initWidget();
    }

    /**
     * 初始化UI控件
     */
    private void initWidget() {
        // Inflated with no parent, so the root's layout params are dropped; show sets the window
        // size instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tgs_checker_tips_dialog, null);
        titleTV = view.findViewById(R.id.tgs_dialog_tips_title);
        contentTV = view.findViewById(R.id.tgs_dialog_tips_content);
        leftBtn = view.findViewById(R.id.tgs_dialog_tips_left_button);
        rightBtn = view.findViewById(R.id.tgs_dialog_tips_right_button);
        buttonDivider = view.findViewById(R.id.tgs_dialog_tips_button_divider);

        setContentView(view);
    }

    public void setTitle(String title) {
        if (titleTV != null) {
            titleTV.setText(title);
            // A null or empty title hides the view so it takes no space, while setContent always
            // shows its text view.
            titleTV.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        }
    }

    public void setContent(String content) {
        if (contentTV != null) {
            contentTV.setText(content);
            contentTV.setVisibility(View.VISIBLE);
        }
    }

    public void setContentAlign(int align) {
        if (contentTV != null) {
            contentTV.setGravity(align);
        }
    }

    public void setLeftButtonVisible(boolean isShow) {
        if (leftBtn != null) {
            leftBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        // The divider follows the left button only here; setLeftButton shows the button but leaves
        // the divider as it was.
        if (buttonDivider != null) {
            buttonDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftButton(String content, View.OnClickListener onClickListener) {
        if (leftBtn != null) {
            leftBtn.setText(content);
            leftBtn.setOnClickListener(onClickListener);
            leftBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButton(String content, View.OnClickListener onClickListener) {
        if (rightBtn != null) {
            rightBtn.setText(content);
            rightBtn.setOnClickListener(onClickListener);
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        // With zero delay the first tick runs at once: from the default 11 the label first shows
        // 10, and exit comes about ten seconds later. Each call adds another task to the same
        // Timer, so two calls count twice per second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                endTime--;
                // checker_close_after_second
                if (rightBtn != null) {
                    String timeContent = String.format(getContext().getString(R.string.checker_close_after_second),
                            endTime);
                    // The tick runs on the Timer thread, so the label change is posted to the
                    // button's UI thread.
                    rightBtn.post(() -> rightBtn.setText(String.format("%s(%s)", getContext().getString(R.string.checker_close), timeContent)));
                }

                if (endTime <= 0) {
                    // 取消定时器 并退出应用进程
                    timer.cancel();
                    timer = null;
                    // Ends the whole process, not only the dialog.
                    System.exit(0);
                }
            }
        }, 0, 1000);
    }

    /**
     * endTime is not reset, so a later setTimer resumes from the remaining count.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setWindowDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        //窗口的宽度
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        // Any non-portrait orientation uses 40% of the width instead of 80%: a 1080 px portrait
        // screen gives 864 px, a 2400 px landscape one 960 px.
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            width = (int) (getContext().getResources().getDisplayMetrics().widthPixels / 2.5);
        }
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
    }
}
