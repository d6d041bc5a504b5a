// Stand-in for the AR service SDK's DeadlineExceededException (a frame no longer current).
package com.oplus.oarsdk.exceptions;

public class DeadlineExceededException extends Exception {
}
