package com.ixtavio.mobad.model;

/**
 * The common type of the ad model's result listeners (ad fetch, material fetch); each declares
 * its own onResult.
 */
public interface IListener {
}
