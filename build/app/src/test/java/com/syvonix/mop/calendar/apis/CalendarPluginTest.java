package com.syvonix.mop.calendar.apis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;

import org.json.JSONObject;
import org.junit.Test;

/** The calendar plugin, called by name: it opens the calendar's new event screen once the user allowed the scope. */
public class CalendarPluginTest extends AppletApiCase {

    private void scope(AppletScopeBean.Status status) {
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean("scope.addPhoneCalendar", status));
    }

    @Test
    public void allowedEventOpensTheCalendarWithTimesInMilliseconds() throws Exception {
        scope(AppletScopeBean.Status.ALLOW);
        call("addPhoneCalendar", new JSONObject().put("title", "Dentist").put("startTime", 1_700_000_000L));

        Intent event = shadowOf(applet).getNextStartedActivity();
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Dentist", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1_700_000_000_000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1_700_000_000_000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void refusedScopeAnswersAuthDeny() throws Exception {
        scope(AppletScopeBean.Status.DISALLOW);
        assertEquals("addPhoneCalendar:fail auth deny",
                call("addPhoneCalendar", new JSONObject().put("title", "x")).result.getString("errMsg"));
    }
}
