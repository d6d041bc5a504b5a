/*
 * Declares a scheduler subtype that adds no members of its own.
 */
package app.core

interface DelayScheduler : Scheduler
