// Stand-in for the LeLink cast SDK (com.hpplay, not served): a DNS message; no member is called.
package com.hpplay.sdk.source.mdns.xbill.dns;

public class Message {
}
