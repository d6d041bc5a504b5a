/*
 * Plain pair of public title and content strings with no behaviour.
 */
package com.nearme.play.account.auth;

public class SecondConfirmParams {
    public String title;
    public String content;
}
