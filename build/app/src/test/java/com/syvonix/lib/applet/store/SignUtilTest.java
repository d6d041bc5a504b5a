package com.syvonix.lib.applet.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignUtilTest {

    @Test
    public void storeRequestIsSignedOverItsFieldsAndTheSecret() {
        // Fields joined with '&', the SDK secret appended, MD5 in upper-case hex (any crypt type but "SM").
        assertEquals("0923AAA2CE36C7CE4CF343DCF5A14FD7",
                SignUtil.sign("S3", "MD5", "appId=app1", "timestamp=42", "uuid=u1"));
    }

    @Test
    public void secretGivenAmongTheFieldsIsNotAppendedAgain() {
        assertEquals("774F4C723088DC43EE56D83BBA4E7887",
                SignUtil.sign("S3", "MD5", "appId=app1", "secret=given"));
    }
}
