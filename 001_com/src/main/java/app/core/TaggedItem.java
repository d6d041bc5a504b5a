/*
 * Adds a tag to a stat record; toString appends a tab and the tag, so a null tag prints as null.
 */
package app.core;

public class TaggedItem extends StatRecordBase {
    public String tag;

    public TaggedItem() {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(super.toString()).append("\t").append(this.tag).toString();
    }
}
