package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.AppProviderManager;

import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeMarketBookTest {
    private ProviderManager previous;
    private BridgeCall page;

    @Before
    public void setUp() {
        previous = ProviderManager.getDefault().getProxy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        // the host's provider table, which makes the store's MarketBookProvider on first use
        ProviderManager.getDefault().setProxy(new AppProviderManager(activity));
    }

    @After
    public void tearDown() {
        ProviderManager.getDefault().setProxy(previous);
    }

    /** A page asks whether the store books: it can't be reached, so no method is supported. */
    @Test
    public void isSupportAnswersThatTheStoreDoesNotBook() throws Exception {
        page.invoke(NearmeMarketBook.FEATURE_NAME, NearmeMarketBook.ACTION_IS_SUPPORT, "{\"method\":\"book\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        assertEquals(Boolean.FALSE, page.answers.get(0).getContent());
    }

    /** querySingle answers the book's id and its status; an id that is no number is asked as 0. */
    @Test
    public void querySingleAnswersTheBookIdAndItsUnbookedStatus() throws Exception {
        page.invoke(NearmeMarketBook.FEATURE_NAME, NearmeMarketBook.ACTION_QUERY_SINGLE, "{\"bookId\":\"42\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(NearmeMarketBook.FEATURE_NAME, NearmeMarketBook.ACTION_QUERY_SINGLE, "{\"bookId\":\"x\"}");
        assertTrue(page.awaitAnswers(2));

        JavaSerializeObject first = (JavaSerializeObject) page.answers.get(0).getContent();
        assertEquals(42L, first.optLong("bookId"));
        assertEquals(0, first.optInt("bookStatus"));
        assertEquals(0L, ((JavaSerializeObject) page.answers.get(1).getContent()).optLong("bookId"));
    }

    /** Booking needs a logged-in account: without one the page is asked to log in first. */
    @Test
    public void bookWithoutAnAccountAsksToLogInFirst() throws Exception {
        page.invoke(NearmeMarketBook.FEATURE_NAME, NearmeMarketBook.ACTION_BOOK, "{\"bookId\":\"42\",\"pkgName\":\"com.example.game\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(999, page.answers.get(0).getCode());
    }
}
