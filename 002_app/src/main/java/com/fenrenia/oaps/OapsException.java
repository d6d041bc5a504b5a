/*
 * Checked exception that carries only a caller-supplied message, with no cause attached.
 */
package com.fenrenia.oaps;

public class OapsException extends Exception {

    private static final long serialVersionUID = -1315051953604789788L;
        
    public OapsException(String info)
    {
        super(info);
    }
}
