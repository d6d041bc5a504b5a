/*
 * Holds one page of VirtualPkgMapDto mappings and a flag that says whether this page ends the
 * sequence.
 */
package com.heytap.instant.game.web.proto.jits;

import io.protostuff.Tag;

import java.util.List;

public class VirtualPkgMapPageDto {
    @Tag(1)
    private List<VirtualPkgMapDto> virtualPkgMapDtos;
    /**
     * Has no default, so it stays null until setEnd is called, whereas GameInformationPageRsp
     * starts its end flag at true.
     */
    @Tag(2)
    private Boolean end;

    @Override
    public String toString() {
        return "VirtualPkgMapPageDto{" +
                "virtualPkgMapDtos=" + virtualPkgMapDtos +
                ", end=" + end +
                '}';
    }

    public Boolean getEnd() {
        return end;
    }

    public List<VirtualPkgMapDto> getVirtualPkgMapDtos() {
        return virtualPkgMapDtos;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setVirtualPkgMapDtos(List<VirtualPkgMapDto> virtualPkgMapDtos) {
        this.virtualPkgMapDtos = virtualPkgMapDtos;
    }
}
