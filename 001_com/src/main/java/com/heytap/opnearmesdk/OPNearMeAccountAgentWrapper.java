package com.heytap.opnearmesdk;

import com.heytap.opsdk.OPOwnAccountAgentWrapper;

/**
 * Stand-in for the sign-in SDK's agent that asks the NearMe account app. That app is not part of
 * this build either, so it answers as the own-account agent does: nobody is signed in.
 */
public class OPNearMeAccountAgentWrapper extends OPOwnAccountAgentWrapper {
}
