package com.ixtavio.mobad.model;

/**
 * Marks the request and response entities of the ad model's fetch tasks.
 */
public interface IEntity {
}
