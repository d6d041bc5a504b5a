/*
 * Empty class, used as the type of the extension-info field in product click and expose data.
 */
package com.ixtavio.mobad.impl.event;

public class ClientExtraData {
}
