package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherFeatureTest {
    private static final String AES_KEY = Base64.encodeToString("0123456789abcdef".getBytes(), Base64.NO_WRAP);
    private BridgeCall page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.cipher");
    }

    private JSONObject call(String action, JSONObject params, int answer) throws Exception {
        page.invoke(CipherFeature.FEATURE_NAME, action, params.toString());
        assertTrue(page.awaitAnswers(answer + 1));
        assertEquals(0, page.answers.get(answer).getCode());
        return (JSONObject) page.answers.get(answer).getContent();
    }

    @Test
    public void aesDecryptsWhatItEncrypted() throws Exception {
        String encrypted = call(CipherFeature.ACTION_AES, new JSONObject().put("action", "encrypt")
                .put("text", "hello").put("key", AES_KEY), 0).getString("text");
        String decrypted = call(CipherFeature.ACTION_AES, new JSONObject().put("action", "decrypt")
                .put("text", encrypted).put("key", AES_KEY), 1).getString("text");

        assertNotEquals("hello", encrypted);
        assertEquals("hello", decrypted);
    }

    @Test
    public void rsaEncryptsWithThePublicKeyAndDecryptsWithThePrivateOne() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);

        String encrypted = call(CipherFeature.ACTION_RSA, new JSONObject().put("action", "encrypt")
                .put("text", "hello").put("key", publicKey), 0).getString("text");
        String decrypted = call(CipherFeature.ACTION_RSA, new JSONObject().put("action", "decrypt")
                .put("text", encrypted).put("key", privateKey), 1).getString("text");

        assertEquals("hello", decrypted);
    }

    @Test
    public void aBadRequestOrAWrongKeyIsAnError() throws Exception {
        page.invoke(CipherFeature.FEATURE_NAME, CipherFeature.ACTION_AES, "{\"action\":\"sign\",\"text\":\"a\",\"key\":\"" + AES_KEY + "\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(CipherFeature.FEATURE_NAME, CipherFeature.ACTION_AES, "{\"action\":\"decrypt\",\"text\":\"AAAA\",\"key\":\"" + AES_KEY + "\"}");
        assertTrue(page.awaitAnswers(2));

        assertEquals(202, page.answers.get(0).getCode());
        assertEquals(200, page.answers.get(1).getCode());
    }
}
