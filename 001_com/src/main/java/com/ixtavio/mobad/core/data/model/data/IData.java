/*
 * Declares an empty interface that adds no methods and serves only as a shared type.
 */
package com.ixtavio.mobad.core.data.model.data;

public interface IData {
}
