/*
 * Transports expose start and stop. The factory picks a FileTransportState or a
 * ChunkedTransportState and builds either one with its chunk size.
 */
package com.syvonix.mop.cast.apis.directory;

interface TransportState {

    void start();

    void stop();

    /**
     * 传输工厂类接口
     */
    interface TransportStateFactory {

        TransportState createTransport();

        int getChunkSize();

        final class SimpleTransportStateFactory implements TransportStateFactory {

            private final int chunkSize;
            private final boolean useFileTransport;

            public SimpleTransportStateFactory(int chunkSize) {
                // Defaults to the chunked transport.
                this(chunkSize, false);
            }

            public SimpleTransportStateFactory(int chunkSize, boolean useFileTransport) {
                this.chunkSize = chunkSize;
                this.useFileTransport = useFileTransport;
            }

            @Override
            public TransportState createTransport() {
                if(this.useFileTransport) {
                    return new FileTransportState(chunkSize);
                }
                return new ChunkedTransportState(chunkSize);
            }

            @Override
            public int getChunkSize() {
                // This is the same value given to every transport this factory creates.
                return chunkSize;
            }
        }
    }
}
