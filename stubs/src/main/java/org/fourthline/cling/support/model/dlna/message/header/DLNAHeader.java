// Stand-in for cling (org.fourthline.cling, not served): the base of a DLNA message header (called members only).
package org.fourthline.cling.support.model.dlna.message.header;

import org.fourthline.cling.model.message.header.UpnpHeader;

public abstract class DLNAHeader<T> extends UpnpHeader<T> {
}
