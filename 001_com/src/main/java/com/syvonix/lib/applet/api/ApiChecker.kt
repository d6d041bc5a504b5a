package com.syvonix.lib.applet.api

/** The applet context's API checker (FinContext.apiChecker); nothing in the tree sets it or asks it anything yet. */
class ApiChecker
