package com.baidu.swan.videoplayer.media.video.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.swan.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaVolumeTest {

  @Test
  public void aSlideSetsTheMusicVolumeWithinItsRangeAndShowsItAsAPercentage() {
    Context context = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    MediaVolume volume = new MediaVolume(context);
    int max = volume.getMaxVolume();
    TextView label = volume.findViewById(R.id.label_video_slide_vertical);

    volume.setProgress(max * 2);
    volume.refreshView();
    assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals("100%", label.getText().toString());
    assertEquals(View.VISIBLE, volume.getVisibility());

    volume.setProgress(-3);
    volume.refreshView();
    assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals("0%", label.getText().toString());
  }
}
