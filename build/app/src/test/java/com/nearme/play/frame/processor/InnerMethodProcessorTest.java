package com.nearme.play.frame.processor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's "call_method" call reaches the inner method processor, whose args may be null. */
@RunWith(RobolectricTestRunner.class)
public class InnerMethodProcessorTest {

    @Test
    public void callWithNoArgsIsAnsweredArgsInvalid() {
        int[] code = new int[1];
        InnerMethodProcessor processor = new InnerMethodProcessor(RuntimeEnvironment.getApplication(), null);

        processor.onCallFunction((c, info) -> code[0] = c, InnerMethodProcessor.METHOD_CALL, null);

        assertEquals(MethodProcessor.CODE_ARGS_INVALID, code[0]);
    }
}
