/*
 * Abstract base type for data models; it declares no members.
 */
package com.ixtavio.mobad.core.data.model.data;

public abstract class BaseData {

}
