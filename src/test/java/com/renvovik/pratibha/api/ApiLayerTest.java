package com.renvovik.pratibha.api;

import android.content.Context;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.api.response.SplashResponse;
import com.renvovik.pratibha.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    private SplashResponse splash(String version) throws Exception {
        Host.backend();
        Context context = RuntimeEnvironment.getApplication();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"plateform\":\"1\",\"app_version\":\"" + version + "\"}");
        Response<SplashResponse> response = Client.getClient(context).create(WebApis.class).getSplashMessage(body).execute();
        assertEquals(Client.RESPONSE_CODE_OK, response.code());
        return response.body();
    }

    @Test
    public void splashMessageRoundTripParsesTheVersionGate() throws Exception {
        SplashResponse current = splash("1.0");
        assertEquals(1, current.getStatus());
        assertEquals(0, current.getData().get(0).getIsForceUpgrde());
        assertEquals("", current.getData().get(0).getJwplayerAndroid());

        SplashResponse old = splash("0.9");
        assertEquals(1, old.getData().get(0).getIsForceUpgrde());
        assertFalse(old.getData().get(0).getForceUpgrdeMessage().isEmpty());
    }

    @Test
    public void gatewayFieldsAreReadByPosition() {
        String[] fields = new String[26];
        java.util.Arrays.fill(fields, "x");
        fields[1] = "CUST42";
        fields[14] = "0300";
        fields[24] = "Success";
        String reply = String.join("|", fields);
        assertEquals("CUST42", Utils.getSeperatedString(reply, 1));
        assertEquals("0300", Utils.getSeperatedString(reply, 14));
        assertEquals("Success", Utils.getSeperatedString(reply, 24));
        assertEquals("", Utils.getSeperatedString("A|B", 14));
    }

    @Test
    public void mobileNumbersAndEmailsAreChecked() {
        assertTrue(Utils.isValidMobileNo("9876543210"));
        assertFalse(Utils.isValidMobileNo("98765"));
        assertFalse(Utils.isValidMobileNo("98765abc10"));
        assertTrue(Utils.isValidEmail("student@school.example"));
        assertFalse(Utils.isValidEmail("student.school.example"));
    }
}
