package app.core

/** A request's proxy options; a merge leaves them as they are and no member is called on them. */
class ProxyOptions
