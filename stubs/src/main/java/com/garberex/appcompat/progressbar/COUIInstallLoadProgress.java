// Stand-in for the vendor design library's COUIInstallLoadProgress (a download-and-install button that fills with
// progress; the library is not served): called members only. It is a button whose text shows the progress; the
// progress and the state (3: failed) are kept.
package com.garberex.appcompat.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class COUIInstallLoadProgress extends Button {
    public int progress;
    public int state;

    public COUIInstallLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }
}
