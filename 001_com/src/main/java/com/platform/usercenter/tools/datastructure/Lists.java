package com.platform.usercenter.tools.datastructure;

import java.util.Collection;

public class Lists {
    private Lists() {
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
