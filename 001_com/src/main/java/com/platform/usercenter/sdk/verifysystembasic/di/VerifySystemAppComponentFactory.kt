/*
 * Marks the app-level injector type; it adds nothing to VerifySystemBasicComponentFactory.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

interface VerifySystemAppComponentFactory : VerifySystemBasicComponentFactory
