package com.renrovan.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrovan.aics.ui.activity.FAQListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example game under Robolectric as Android would: the game activity is created, the
 * check service is bound, and the help-center screen that the game starts is created.
 * Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void runGame() throws InterruptedException {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Checker").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowLog.getLogsForTag("Checker").forEach(log -> System.out.println("checkEmulator: " + log.msg));

        Intent started = shadowOf(game).getNextStartedActivity();
        FAQListActivity faqList = Robolectric.buildActivity(FAQListActivity.class, started).setup().get();
        TextView title = faqList.findViewById("tgs_aics_title");
        System.out.println("FAQListActivity created: title \"" + title.getText() + "\", url "
                + faqList.getIntent().getStringExtra("url"));
    }
}
