package com.oplus.deepthinker.sdk.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oplus.deepthinker.sdk.common.api.AsyncTasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task helpers: a supplier's value is the result; a returning runnable's task succeeds; a throwing runnable's
 *  task holds the exception, and only the listeners of that outcome run, also when added after it; a completed task
 *  does not complete again. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
  @Test
  public void outcomesReachTheirListenersOnce() {
    Task<String> done = Tasks.executeImmediately(() -> "done");
    assertTrue(done.isSuccessful());
    assertEquals("done", done.getResult());

    Task<Unit> failed = AsyncTasks.executeImmediately(() -> {
      throw new IllegalStateException("broken");
    });
    List<String> seen = new ArrayList<>();
    failed.addOnSuccessListener(result -> seen.add("success"));
    failed.addOnExceptionListener(new OnExceptionListener() {
      @Override
      public void onException(Exception exception) {
        seen.add(exception.getCause().getMessage());
      }
    });
    assertTrue(failed.isException());
    assertTrue(failed.getException() instanceof CompletionException);
    assertEquals("[broken]", seen.toString());
    assertFalse(failed.cancelTask());
    assertFalse(failed.isCanceled());
  }

  @Test
  public void aRunnableThatReturnsCompletesItsTask() throws Exception {
    assertTrue(AsyncTasks.executeImmediately(() -> { }).isSuccessful());

    CountDownLatch done = new CountDownLatch(1);
    AsyncTasks.executeInCoroutine(() -> { }).addOnCompleteListener(task -> done.countDown());
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }
}
