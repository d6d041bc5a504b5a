package com.syvonix.lib.applet.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.syvonix.lib.applet.db.entity.DomainCrt;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomainCrtMatcherTest {

    /** The certificate check of an applet's request host takes the first stored domain whose host pattern matches it whole. */
    @Test
    public void aHostIsMatchedAgainstTheStoredDomainsHostPattern() {
        DomainCrt exact = new DomainCrt("app1", "https://api.example.com:8443/v1", "", false);
        DomainCrt wildcard = new DomainCrt("app1", "http://*.example.com", "", false);
        DomainCrtMatcher matcher = new DomainCrtMatcher();
        matcher.setDomainCrts(Arrays.asList(exact, wildcard));

        assertSame(exact, matcher.findDomainCrt("api.example.com"));
        assertSame(wildcard, matcher.findDomainCrt("cdn.example.com"));
        assertNull(matcher.findDomainCrt("cdn.example.org"));
        assertNull(matcher.findDomainCrt("https://cdn.example.com/a"));
        assertNull(matcher.findDomainCrt(" "));
    }

    /** A stored certificate is read as Base64 with its blanks and line breaks dropped; a blank one gives nothing to check against. */
    @Test
    public void theStoredCertificateTextIsReadAsBase64() throws Exception {
        DomainCrtMatcher matcher = new DomainCrtMatcher();

        InputStream stream = matcher.openCrtStream(new DomainCrt("app1", "a.test", "AQID BAUG\nBwg=", false));
        byte[] read = new byte[8];
        int n = stream.read(read);

        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Arrays.copyOf(read, n));
        assertNull(matcher.openCrtStream(new DomainCrt("app1", "a.test", " \n ", false)));
    }
}
