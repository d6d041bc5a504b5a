package com.syvonix.lib.applet.modules.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerActivityTest {

    /** The viewer opens on the item asked for; a video's page shows its poster, and a tap closes the viewer. */
    @Test
    public void viewerOpensOnTheAskedItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File poster = new File(app.getCacheDir(), "poster.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", poster);
        ArrayList<MediaViewerData> media = new ArrayList<>();
        media.add(new MediaViewerData(1, new File(app.getCacheDir(), "gone.png").getPath()));
        media.add(new MediaViewerData(2, "https://example.invalid/clip.mp4", poster.getPath(), true));
        Intent intent = new Intent(app, MediaViewerActivity.class)
                .putParcelableArrayListExtra("mediaData", media).putExtra("index", 1);
        MediaViewerActivity activity = Robolectric.buildActivity(MediaViewerActivity.class, intent).setup().get();

        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        ImageView page = (ImageView) pages.findViewHolderForAdapterPosition(1).itemView;
        for (long end = System.nanoTime() + 30_000_000_000L; page.getDrawable() == null && end > System.nanoTime(); Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());

        page.performClick();
        assertTrue(activity.isFinishing());
    }
}
