/*
 * Holds a contact number and name, which bind writes into the DataNode's "Number" and "Name"
 * children, number first.
 */
package app.core;

public class ContactInfo implements BindableItem {
    public String number;
    public String name;

    public ContactInfo(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public void bind(DataNode item) {
        item.child("Number").setValue(getNumber());
        item.child("Name").setValue(getName());
    }
}
