package com.platform.usercenter.tools.env;

/**
 * The server environment a host hands the account SDK's agents when it initialises them.
 */
public interface IEnvConstant {
}
