// Stand-in for com.oplus.graphics.OplusBlurParam, the OEM framework's blur settings of a surface (device boot class
// path; no registry serves it): called members only. Off such a system no OEM blur reads them: they are not kept.
package com.oplus.graphics;

public class OplusBlurParam {
    public void setMirrorParams(int mode, float scale) {
    }

    public void setBlurType(int type) {
    }
}
