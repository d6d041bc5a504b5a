package app.core;

/** The QUIC side of a QUIC/TCP race. */
public class QuicStat2 extends StatFailure {
}
