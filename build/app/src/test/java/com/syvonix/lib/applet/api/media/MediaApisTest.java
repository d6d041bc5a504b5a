package com.syvonix.lib.applet.api.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The applet's image, video, voice and audio APIs, called by name (most on files the applet wrote into its user directory). */
public class MediaApisTest extends AppletApiCase {

    private static final String IMAGE = "finfile://usr/p.png";

    private void writeImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        sync("writeFileSync", new JSONObject().put("filePath", IMAGE).put("encoding", "base64")
                .put("data", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
    }

    @Test
    public void imageInfoReadsTheSizeOfTheFile() throws Exception {
        writeImage();
        JSONObject info = call("getImageInfo", new JSONObject().put("src", IMAGE)).result;
        assertEquals(4, info.getInt("width"));
        assertEquals(3, info.getInt("height"));
        assertEquals("getImageInfo:fail file not found",
                call("getImageInfo", new JSONObject().put("src", "finfile://usr/none.png")).result.getString("errMsg"));
    }

    @Test
    public void previewOpensTheViewerAtTheCurrentImageAndNeedsAnExistingOne() throws Exception {
        writeImage();
        call("previewImage", new JSONObject().put("urls", new JSONArray().put("finfile://usr/none.png").put(IMAGE)).put("current", IMAGE));
        Intent viewer = shadowOf(applet).getNextStartedActivity();
        assertEquals(MediaViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(APP_ID, viewer.getStringExtra("EXTRA_APP_ID"));
        assertEquals(1, viewer.getParcelableArrayListExtra("mediaData").size());
        assertEquals(0, viewer.getIntExtra("index", -1));

        assertEquals("previewImage:fail No medias, sources may not exist.", call("previewImage",
                new JSONObject().put("urls", new JSONArray().put("finfile://usr/none.png"))).result.getString("errMsg"));
    }

    @Test
    public void voicePlaysLocalFilesForAGivenDurationOnly() throws Exception {
        assertEquals("fail", call("pauseVoice", new JSONObject()).kind);
        assertEquals("fail", call("playVoice", new JSONObject().put("filePath", "https://example.com/a.mp3").put("duration", 3)).kind);
        assertEquals("playVoice:fail duration invalid",
                call("playVoice", new JSONObject().put("filePath", "finfile://usr/a.mp3")).result.getString("errMsg"));
        assertEquals("[\"auto\",\"mic\",\"camcorder\",\"voice_recognition\",\"voice_communication\"]",
                call("getAvailableAudioSources", new JSONObject()).result.getJSONArray("audioSources").toString());
    }

    @Test
    public void videoPreviewOpensTheViewerForAFileThatExists() throws Exception {
        sync("writeFileSync", new JSONObject().put("filePath", "finfile://usr/v.mp4").put("data", "not really a video"));
        assertEquals("success", call("previewVideo", new JSONObject().put("url", "finfile://usr/v.mp4")).kind);
        assertEquals(MediaViewerActivity.class.getName(), shadowOf(applet).getNextStartedActivity().getComponent().getClassName());

        assertEquals("previewVideo:fail url not exist",
                call("previewVideo", new JSONObject().put("url", "finfile://usr/none.mp4")).result.getString("errMsg"));
        assertEquals("getVideoInfo:fail src path not be supported",
                call("getVideoInfo", new JSONObject().put("src", "https://example.com/v.mp4")).result.getString("errMsg"));
    }

    @Test
    public void innerAudioContextsAreCreatedAndDrivenByTheirId() throws Exception {
        JSONObject create = new JSONObject().put("method", "create").put("innerAudioContextId", "a1")
                .put("data", new JSONObject().put("volume", 0.5));
        assertEquals("success", call("innerAudio", create).kind);
        assertEquals("success", call("innerAudio", new JSONObject().put("method", "pause").put("innerAudioContextId", "a1")).kind);
        assertEquals("innerAudioContextId is ", call("innerAudio", new JSONObject().put("method", "stop")).result.getString("errMsg"));
        assertEquals("data is null", call("innerAudio", new JSONObject().put("method", "seek").put("innerAudioContextId", "a1"))
                .result.getString("errMsg"));
        assertEquals("fail", call("innerAudio", new JSONObject().put("method", "rewind").put("innerAudioContextId", "a1")).kind);
    }

    @Test
    public void chooseMediaOpensThePickerAndAnswersItsReturn() throws Exception {
        Answer answer = call("chooseMedia", new JSONObject().put("count", 1)
                .put("sourceType", new JSONArray().put("album")).put("mediaType", new JSONArray().put("image")));
        ShadowActivity.IntentForResult picker = shadowOf(applet).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        apis.onActivityResult(picker.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("chooseMedia:fail cancel", answer.result.getString("errMsg"));
    }
}
