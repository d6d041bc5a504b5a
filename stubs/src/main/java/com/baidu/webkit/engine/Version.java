// Stand-in for com.baidu.webkit.engine.Version of Baidu's T7 (Zeus) webkit SDK (no registry serves
// it; the tree holds no class of this shape under another name): called members only. A version is
// "major.minor.patch.business", four non-negative numbers; the business code names the product line.
package com.baidu.webkit.engine;

public class Version {
    public final int major;
    public final int minor;
    public final int patch;
    public final int business;
    private final String raw;

    public Version(String version) {
        if (version == null) {
            throw new InvalidZeusVersionException("null version");
        }
        String[] parts = version.trim().split("\\.");
        if (parts.length != 4) {
            throw new InvalidZeusVersionException("not four parts: " + version);
        }
        int[] numbers = new int[4];
        for (int i = 0; i < 4; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new InvalidZeusVersionException("not a number in: " + version);
            }
            if (numbers[i] < 0) {
                throw new InvalidZeusVersionException("negative part in: " + version);
            }
        }
        major = numbers[0];
        minor = numbers[1];
        patch = numbers[2];
        business = numbers[3];
        raw = version.trim();
    }

    /** Negative, zero or positive as this version is older than, equal to or newer than the other. */
    public int compare(Version other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        if (patch != other.patch) {
            return Integer.compare(patch, other.patch);
        }
        return Integer.compare(business, other.business);
    }

    /** True when the other version has this major and business code and at least this minor. */
    public boolean compatibleWith(Version other) {
        return other != null && other.major == major && other.business == business
                && other.minor >= minor;
    }

    public String raw() {
        return raw;
    }

    @Override
    public String toString() {
        return raw;
    }
}
