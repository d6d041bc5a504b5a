/*
 * Converts UPnP descriptors to and from XML. The binding methods fill a given descriptor from a
 * DOM document or an XML string and return it. The other two render a descriptor as a DOM Document
 * or as a string.
 */
package app.core;

import org.fourthline.cling.binding.xml.DescriptorBindingException;
import org.fourthline.cling.model.ValidationException;
import org.w3c.dom.Document;

public interface DescriptorBinder {

    <D extends UpnpDescriptor> D bindDescriptorFrom(D descriptor, org.w3c.dom.Document document)
            throws DescriptorBindingException, ValidationException;

    <D extends UpnpDescriptor> D parseDescriptor(D descriptor, String xmlString)
            throws DescriptorBindingException, ValidationException;

    Document toXmlDocument(UpnpDescriptor descriptor) throws DescriptorBindingException;

    String toXmlString(UpnpDescriptor descriptor) throws DescriptorBindingException;
}
