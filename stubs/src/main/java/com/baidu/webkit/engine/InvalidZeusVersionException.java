// Stand-in for com.baidu.webkit.engine.InvalidZeusVersionException of Baidu's T7 (Zeus) webkit SDK
// (no registry serves it): thrown when a version string does not parse.
package com.baidu.webkit.engine;

public class InvalidZeusVersionException extends RuntimeException {
    public InvalidZeusVersionException(String message) {
        super(message);
    }
}
