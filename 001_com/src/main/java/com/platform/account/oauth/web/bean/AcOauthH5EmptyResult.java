/*
 * Carries no fields; @Keep keeps the class and its name through code shrinking.
 */
package com.platform.account.oauth.web.bean;

import androidx.annotation.Keep;

@Keep
public class AcOauthH5EmptyResult {
}
