package com.heytap.msp.push.mode;

/**
 * Stand-in for the HeyTap push SDK's parsed push message type (an obfuscated name in the SDK); no member of it is
 * read, and no push service is reachable here, so none is made.
 */
public class a_2 {
}
