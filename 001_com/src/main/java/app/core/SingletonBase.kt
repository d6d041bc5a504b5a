package app.core

/**
 * The base of app.core's holder singletons (SingletonHolder); the tree gives it no members.
 */
abstract class SingletonBase
