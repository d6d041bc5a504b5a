/*
 * Exposes an integer log type for its implementers.
 */
package com.heytap.log;

public interface IBaseLog {
     int getLogType();
}
