/*
 * Accumulator: handle folds in one value and reset clears what was gathered.
 */
package com.ixtavio.mobad.bservice.watch;

public interface IDataGroup<T> {

    void handle(T data);

    void reset();
}
