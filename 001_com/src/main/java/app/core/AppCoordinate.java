package app.core;

/**
 * {@code AppCoordinate} identifies resources by version code, group id, artifact id and classifier.
 */
public final class AppCoordinate {
    public final int versionCode;
    public final String groupId;
    public final String artifactId;
    public final String classifier;

    /**
     * Constructor
     *
     * @param versionCode the version code of app
     * @param groupId     the group id of app
     * @param artifactId  the artifact id
     * @param classifier  the classifier of resources
     */
    public AppCoordinate(int versionCode, String groupId, String artifactId, String classifier) {
        this.versionCode = versionCode;
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.classifier = classifier;
    }

    public String getClassifier() {
        return classifier;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppCoordinate)) {
            return false;
        }
        AppCoordinate coordinate = (AppCoordinate) obj;
        return this.versionCode == coordinate.versionCode
                && this.groupId.equals(coordinate.groupId)
                && this.artifactId.equals(coordinate.artifactId)
                && this.classifier.equals(coordinate.classifier);
    }

    @Override
    public int hashCode() {
        // Order-sensitive only through versionCode; equal objects always give equal hashes, as
        // equals compares all four fields.
        return this.versionCode
                + this.groupId.hashCode()
                * this.artifactId.hashCode()
                * this.classifier.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        {
            buf.append(groupId).append('.');
            // Classifier is appended with no separator: group "g", artifact "a", classifier "c",
            // version 3 gives "g.ac (3)".
            buf.append(artifactId).append(classifier);
            buf.append(" (").append(versionCode).append(')');
        }
        return buf.toString();
    }


}
