// Stand-in for cling (org.fourthline.cling, not served): thrown when a UPnP descriptor can't be read or written (called members only).
package org.fourthline.cling.binding.xml;

public class DescriptorBindingException extends Exception {
}
