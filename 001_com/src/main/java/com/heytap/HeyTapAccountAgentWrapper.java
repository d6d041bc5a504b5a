package com.heytap;

import com.heytap.opsdk.OPOwnAccountAgentWrapper;

/**
 * Stand-in for the sign-in SDK's agent that asks the HeyTap account app. That app is not part of
 * this build either, so it answers as the own-account agent does: nobody is signed in.
 */
public class HeyTapAccountAgentWrapper extends OPOwnAccountAgentWrapper {
}
