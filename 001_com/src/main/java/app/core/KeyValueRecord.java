/*
 * Statistics record that adds key, value and type strings to its base record. toString writes the
 * base record's text, then key, value and type, joined by tab characters.
 */
package app.core;

public class KeyValueRecord extends StatRecordBase {

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        // Fields that were never set print as "null".
        sbuf.append(super.toString()).append("\t")
            .append(key).append("\t")
            .append(value).append("\t")
            .append(type);

        return sbuf.toString();
    }

    public String key;

    public String value;


    public String type;


    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setType(String type) {
        this.type = type;
    }

}
