/*
 * Two-state signal the cache screen observes to end deletion loading.
 */
package com.nearme.play.sdk.spacemanger.ui

sealed class DeleteState {
    object Started : DeleteState()
    object Success : DeleteState()
}
