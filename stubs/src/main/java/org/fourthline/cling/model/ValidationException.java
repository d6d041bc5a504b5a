// Stand-in for cling (org.fourthline.cling, not served): thrown when a UPnP model fails validation (called members only).
package org.fourthline.cling.model;

public class ValidationException extends Exception {
}
