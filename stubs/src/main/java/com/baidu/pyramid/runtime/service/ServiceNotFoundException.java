// Stand-in for com.baidu.pyramid.runtime.service.ServiceNotFoundException of Baidu's Pyramid IoC
// library (no registry serves it): thrown when a service fetcher cannot make its service.
package com.baidu.pyramid.runtime.service;

public class ServiceNotFoundException extends Exception {

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
