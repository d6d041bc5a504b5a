/*
 * Declares a class with no fields and no methods.
 */
package com.ixtavio.mobad.factory.delegator.interceptor;

public class InterceptorReportManager {
}
