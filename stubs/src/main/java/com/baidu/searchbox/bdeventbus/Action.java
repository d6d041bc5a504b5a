// Stand-in for com.baidu.searchbox.bdeventbus.Action of Baidu's searchbox event bus (no registry
// serves it): called members only; what a subscriber runs for one event.
package com.baidu.searchbox.bdeventbus;

public interface Action<T> {
    void call(T event);
}
