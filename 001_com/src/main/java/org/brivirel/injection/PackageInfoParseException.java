package org.brivirel.injection;

/**
 * A package name and signature given for injection that do not make a package info.
 */
public class PackageInfoParseException extends Exception {
    public PackageInfoParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
