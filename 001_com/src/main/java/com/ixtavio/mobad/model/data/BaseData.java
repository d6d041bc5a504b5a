/*
 * Declares an empty abstract base that ProductData extends.
 */
package com.ixtavio.mobad.model.data;

public abstract class BaseData {
}
