/*
 * Mutable pair of a part number and an ETag with fluent setters. Equality and hash use both
 * fields, and toString prints both.
 */
package app.core;

public class PartETag {

    public String eTag;

    public int partNumber;

    /**
     * Leaves eTag null and partNumber 0.
     */
    public PartETag() {

    }

    public PartETag(int partNumber, String eTag) {
        this.setPartNumber(partNumber);
        this.setETag(eTag);
    }

    public String getETag() {
        return eTag;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Changes this object and returns it, so calls chain; no copy is made.
     */
    public PartETag withETag(String eTag) {
        this.setETag(eTag);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so a subclass instance is never equal to a PartETag.
        if (getClass() != obj.getClass())
            return false;
        PartETag other = (PartETag)obj;
        // Two null ETags count as equal; a null and a non-null ETag do not.
        if (this.eTag == null) {
            if (other.eTag != null)
                return false;
        } else if (!this.eTag.equals(other.eTag))
            return false;
        if (this.partNumber != other.partNumber)
            return false;
        return true;
    }

    public PartETag withPartNumber(int partNumber) {
        this.setPartNumber(partNumber);
        return this;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null ETag and part 3: 31*1+0 = 31, then 31*31+3 = 964; equal objects always give
        // equal hashes.
        result = prime * result + ((this.eTag == null) ? 0 : this.eTag.hashCode());
        result = prime * result + this.partNumber;
        return result;
    }

    @Override
    public String toString() {
        return "PartETag [partNumber=" + partNumber + ", eTag=" + eTag + "]";
    }
}
