package com.renmerex.mycosta.logbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmerex.mycosta.AppHost;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.home.ui.HomeLogin;
import com.renmerex.mycosta.home.ui.Screen;
import com.renmerex.mycosta.logbook.attachment.ui.AttachmentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LogBookJobsTest {

    /** Logs in on board at 06:00 of the given cruise day and opens that day's logbook as the app does. */
    static Activity openDay(int day) {
        AppHost.backend().setShipTime(AppHost.backend().dayKey(day) + 6 * 3600_000L);
        Activity home = HomeLogin.home();
        LogBookActivity.start(home, AppHost.backend().dayKey(day));
        Activity logbook = AppHost.next(5000);
        ViewPager pager = logbook.findViewById(R.id.logBookViewPager);
        AppHost.waitUntil(() -> pager.getAdapter() != null
                && Screen.texts(logbook.getWindow().getDecorView()).size() > 5, 20000);
        AppHost.waitUntil(() -> false, 1000);
        return logbook;
    }

    @Test
    public void seaDayOnBoardTabGroupsTheDaysEventsByTimeOfDay() {
        Activity logbook = openDay(1);
        List<String> texts = Screen.texts(logbook.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Morning stretch"));
        assertTrue(texts.toString(), texts.contains("Quiz time"));
        assertTrue(texts.toString(), texts.indexOf("Diary board morning") < texts.indexOf("Cooking class")
                && texts.indexOf("Cooking class") < texts.indexOf("Diary board afternoon")
                && texts.indexOf("Diary board afternoon") < texts.indexOf("Quiz time")
                && texts.indexOf("Diary board evening") < texts.indexOf("White night party"));
        assertFalse(texts.toString(), texts.contains("Happy hour"));
        View row = Screen.clickable(Screen.find(logbook.getWindow().getDecorView(), "Quiz time"));
        row.performClick();
        Activity detail = AppHost.next(5000);
        assertEquals(AttachmentDetailActivity.class, detail.getClass());
    }
}
