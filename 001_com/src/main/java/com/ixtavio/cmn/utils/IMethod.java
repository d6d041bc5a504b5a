package com.ixtavio.cmn.utils;

/**
 * A one-method function from an input type to an output type.
 */
public interface IMethod<I, O> {
    public O action(I in);
}
