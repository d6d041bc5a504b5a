/*
 * Declares a SingletonBase subclass whose private constructor blocks construction from outside the
 * class.
 */
package app.core

class SingletonHolder private constructor() : SingletonBase()
