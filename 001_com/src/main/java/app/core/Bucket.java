package app.core;

import java.util.Date;

/**
 * Mutable holder for name, creation date and location. All three are null after the no-argument
 * constructor.
 */
public class Bucket {
    /**
     * The name of this bucket.
     */
    public String name = null;
    public Date creationDate = null;
    public String location;

    /**
     * Constructs a new bucket.
     */
    public Bucket() {
    }

    /**
     * Constructs a new bucket with a name and location.
     *
     * @param name The name of this bucket.
     */
    public Bucket(String name, String location) {
        this.name = name;
        this.location = location;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * @return The name of this bucket.
     **/
    public String getName() {
        return name;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @param name The name for this bucket.
     **/
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a string representation of this object; useful for testing and
     * debugging.
     *
     * @return A string representation of this object.
     **/
    @Override
    public String toString() {
        // Location is left out, so buckets that differ only by location print the same.
        return "Bucket [name=" + name + ", creationDate=" + creationDate + "]";
    }

}
