// Stand-in for cling (org.fourthline.cling, not served): AVTransport's storage media (called members only).
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public enum StorageMedium {
    UNKNOWN, DV, MINI_DV("MINI-DV"), VHS, W_VHS("W-VHS"), S_VHS("S-VHS"), D_VHS("D-VHS"), VHSC, VIDEO8, HI8,
    CD_ROM("CD-ROM"), CD_DA("CD-DA"), CD_R("CD-R"), CD_RW("CD-RW"), VIDEO_CD("VIDEO-CD"), SACD, MD_AUDIO("MD-AUDIO"),
    MD_PICTURE("MD-PICTURE"), DVD_ROM("DVD-ROM"), DVD_VIDEO("DVD-VIDEO"), DVD_PLUS_R("+R"), DVD_MINUS_R("-R"),
    DVD_PLUS_RW("+RW"), DVD_MINUS_RW("-RW"), DVD_RAM("DVD-RAM"), DVD_AUDIO("DVD-AUDIO"), DAT, LD, HDD,
    MICRO_MV("MICRO-MV"), NETWORK, NONE, NOT_IMPLEMENTED, VENDOR_SPECIFIC;

    private final String protocolString;

    StorageMedium() {
        this.protocolString = name();
    }

    StorageMedium(String protocolString) {
        this.protocolString = protocolString;
    }

    @Override
    public String toString() {
        return protocolString;
    }

    /** Parses "A,B,..."; a medium of no known name is VENDOR_SPECIFIC. */
    public static StorageMedium[] valueOfCommaSeparatedList(String s) {
        List<StorageMedium> result = new ArrayList<>();
        if (s != null && s.length() > 0) {
            for (String part : s.split(",")) {
                StorageMedium medium = VENDOR_SPECIFIC;
                for (StorageMedium m : values()) {
                    if (m.protocolString.equals(part.trim())) {
                        medium = m;
                    }
                }
                result.add(medium);
            }
        }
        return result.toArray(new StorageMedium[0]);
    }
}
