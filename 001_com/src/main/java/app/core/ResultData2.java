package app.core;

/**
 * The data a SessionCallback result carries. No member of it is read.
 */
public interface ResultData2 {
}
