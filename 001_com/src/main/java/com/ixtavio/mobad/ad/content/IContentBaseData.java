/*
 * Empty marker type for the items passed to the content load listener.
 */
package com.ixtavio.mobad.ad.content;

public interface IContentBaseData {
}
