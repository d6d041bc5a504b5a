package com.nearme.netdiag;

/** Where a diagnosis writes its progress, a line at a time. */
public interface Output {
    void write(String line);
}
