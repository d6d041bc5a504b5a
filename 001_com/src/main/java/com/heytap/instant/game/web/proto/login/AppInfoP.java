/*
 * Declares a class with no fields, so an instance carries no data.
 */
package com.heytap.instant.game.web.proto.login;

public class AppInfoP {

}
