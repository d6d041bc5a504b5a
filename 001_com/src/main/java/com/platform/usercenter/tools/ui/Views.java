package com.platform.usercenter.tools.ui;

import android.view.View;

public class Views {
    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
