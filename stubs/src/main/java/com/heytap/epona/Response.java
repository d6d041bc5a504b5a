package com.heytap.epona;

/**
 * Stand-in for the Epona IPC SDK's call response (the maker's framework component-call SDK, as com.oplus.epona;
 * no registry serves it); no member of it is called.
 */
public class Response {
}
