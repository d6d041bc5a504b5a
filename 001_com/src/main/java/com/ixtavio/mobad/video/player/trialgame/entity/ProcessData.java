/*
 * Holds two public long fields, process and duration, with no checks enforced.
 */
package com.ixtavio.mobad.video.player.trialgame.entity;

public class ProcessData {
    public long process;
    public long duration;

    public ProcessData() {
    }

}
