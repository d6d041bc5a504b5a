package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.contacts.business.IBusinessHallInquireCallback;
import com.android.contacts.business.IBusinessHallService;

import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimCalibrationTest {
    private BridgeCall page;
    private SimCalibration feature;

    /** The contacts app's calibration service: slot 1 is calibrated with result 3, slot 2 is refused with 5. */
    private final IBusinessHallService.Stub contacts = new IBusinessHallService.Stub() {
        @Override
        public int inquire(int slotId, IBusinessHallInquireCallback callback) {
            if (slotId == 2) {
                return 5;
            }
            callback.onFinish(3);
            return 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.contacts.action.BUSINESS_HALL_INQUIRE").setPackage("com.android.contacts"),
                new ComponentName("com.android.contacts", "BusinessHallService"), contacts);
        feature = (SimCalibration) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData("service.simCalibration").getModule())
                .getDeclaredConstructor().newInstance();
    }

    @Test
    public void calibrationAnswersTheCodeTheContactsServiceGives() throws Exception {
        Request request = page.request("service.simCalibration", "calibration", "{\"slotId\":\"1\"}");

        assertNull(feature.invoke(request));

        assertTrue(page.awaitAnswers(1));
        assertEquals(3, ((JSONObject) page.answers.get(0).getContent()).getInt("code"));
    }

    @Test
    public void aRefusedCalibrationAnswersTheRefusalCode() throws Exception {
        feature.invoke(page.request("service.simCalibration", "calibration", "{\"slotId\":\"2\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(5, ((JSONObject) page.answers.get(0).getContent()).getInt("code"));
    }

    @Test
    public void aSlotThatIsNoNumberIsAnsweredWithAnError() throws Exception {
        feature.invoke(page.request("service.simCalibration", "calibration", "{\"slotId\":\"first\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(200, page.answers.get(0).getCode());
    }

    @Test
    public void anEmptySlotIsAnInvalidParam() throws Exception {
        feature.invoke(page.request("service.simCalibration", "calibration", "{\"slotId\":\"\"}"));

        assertTrue(page.awaitAnswers(1));
        Response answer = page.answers.get(0);
        assertEquals(206, answer.getCode());
    }
}
