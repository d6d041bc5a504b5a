package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.card.CardException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteCrashHandler2Test {
    private final List<Throwable> heard = new ArrayList<>();
    private final CrashListener listener = heard::add; // the handler holds it weakly

    @Test
    public void cardExceptionGoesToTheListenerOthersToThePreviousHandler() {
        List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        try {
            RemoteCrashHandler2 handler =
                    new RemoteCrashHandler2(RuntimeEnvironment.getApplication(), listener);
            CardException card = new CardException(3, new IllegalStateException());
            card.setStackTrace(new StackTraceElement[] {
                    new StackTraceElement("org.brivirel.card.Card", "run", "Card.java", 1)});
            handler.uncaughtException(Thread.currentThread(), card);
            assertSame(card, heard.get(0));
            assertEquals(0, previous.size());

            IllegalStateException other = new IllegalStateException();
            handler.uncaughtException(Thread.currentThread(), other);
            assertSame(other, previous.get(0));
            assertEquals(1, heard.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
