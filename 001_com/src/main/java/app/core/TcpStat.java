package app.core;

/** The TCP side of a QUIC/TCP race. */
public class TcpStat extends StatFailure {
}
