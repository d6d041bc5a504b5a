package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TextToAudioTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /** The engine the feature made, once the system tells it that it is ready. */
    private TextToSpeech readyEngine() throws InterruptedException {
        for (int i = 0; i < 3000 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            Thread.sleep(10);
        }
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(engine);
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void speakReadsTheTextAloudInItsLanguage() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.tts");

        page.invoke(TextToAudio.FEATURE_NAME, TextToAudio.ACTION_SPEAK, "{\"content\":\"hello\",\"lang\":\"en-US\"}");
        TextToSpeech engine = readyEngine();

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        assertEquals("hello", shadowOf(engine).getLastSpokenText());
        assertEquals(Locale.US, shadowOf(engine).getCurrentLanguage());
    }

    @Test
    public void textToAudioFileAnswersTheWrittenFile() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.ttsfile");

        page.invoke(TextToAudio.FEATURE_NAME, TextToAudio.ACTION_IS_LANGUAGE_AVAILABLE, "{\"lang\":\"en-US\"}");
        TextToSpeech engine = readyEngine();
        assertTrue(page.awaitAnswers(1));
        // The engine writes the file and reports it done.
        shadowOf(engine).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);

        page.invoke(TextToAudio.FEATURE_NAME, TextToAudio.ACTION_TEXT_TO_AUDIO_FILE, "{\"content\":\"hello\",\"lang\":\"en-US\"}");

        assertTrue(page.awaitAnswers(2));
        String uri = ((JSONObject) page.answers.get(1).getContent()).getString("filePath");
        assertTrue(uri.startsWith("internal://tmp/"));
        assertEquals(shadowOf(engine).getLastSynthesizeToFile().getCanonicalPath(),
                page.applicationContext.getUnderlyingFile(uri).getCanonicalPath());
    }

    @Test
    public void anUnsupportedLanguageIsNeitherSpokenNorAvailable() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.ttslang");

        page.invoke(TextToAudio.FEATURE_NAME, TextToAudio.ACTION_IS_LANGUAGE_AVAILABLE, "{\"lang\":\"fr-FR\"}");
        TextToSpeech engine = readyEngine();
        assertTrue(page.awaitAnswers(1));
        page.invoke(TextToAudio.FEATURE_NAME, TextToAudio.ACTION_SPEAK, "{\"content\":\"bonjour\",\"lang\":\"fr-FR\"}");
        assertTrue(page.awaitAnswers(2));

        assertFalse(((JSONObject) page.answers.get(0).getContent()).getBoolean("isAvailable"));
        assertEquals(200, page.answers.get(1).getCode());
        assertEquals(null, shadowOf(engine).getLastSpokenText());
    }
}
