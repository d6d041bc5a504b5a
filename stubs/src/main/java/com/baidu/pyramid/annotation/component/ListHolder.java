// Stand-in for com.baidu.pyramid.annotation.component.ListHolder of Baidu's Pyramid IoC library (no
// registry serves it): called members only; the list of components the library collected.
package com.baidu.pyramid.annotation.component;

import java.util.List;

public interface ListHolder<T> {
    List<T> getList();
}
