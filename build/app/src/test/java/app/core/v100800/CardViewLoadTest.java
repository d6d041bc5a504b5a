package app.core.v100800;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.nearme.instant.xcard.IRenderListener;

import org.brivirel.card.support.PlaceHolderClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardViewLoadTest {

    @Test
    public void aFirstLoadWithNoUrlTellsTheListenerItFailed() {
        CardView cardView = new CardView(RuntimeEnvironment.getApplication());
        final int[] failedWith = {0};
        cardView.setRenderListener(new IRenderListener() {
            @Override
            public boolean onRenderFailed(int errorCode, String msg) {
                failedWith[0] = errorCode;
                return true;
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public boolean onRenderProgress() {
                return false;
            }

            @Override
            public void onRenderException(int errorCode, String msg) {
            }

            @Override
            public void onRouter(String url) {
            }
        });

        cardView.loadUrl("", "", false);

        assertEquals(1002, failedWith[0]);
    }

    @Test
    public void aTapOnTheHelpActionOfACardWithoutAnActivityDoesNotCrash() {
        CardView cardView = new CardView(RuntimeEnvironment.getApplication());
        ErrorPlaceholderView failView = new ErrorPlaceholderView(RuntimeEnvironment.getApplication(), cardView);
        failView.errorType = 1002;

        new PlaceHolderClickListener(failView).onClick(new View(RuntimeEnvironment.getApplication()));
    }
}
