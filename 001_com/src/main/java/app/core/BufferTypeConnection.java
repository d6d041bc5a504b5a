package app.core;

import org.eclipse.jetty.io.Buffers;

/**
 * Body buffers default to direct, header buffers to indirect.
 */
public abstract class BufferTypeConnection extends BaseConnection implements BufferedConnection
{

    public BufferTypeConnection()
    {
        buffers.setRequestBufferType(Buffers.Type.DIRECT);
        buffers.setRequestHeaderType(Buffers.Type.INDIRECT);
        buffers.setResponseBufferType(Buffers.Type.DIRECT);
        buffers.setResponseHeaderType(Buffers.Type.INDIRECT);
    }

    /**
     * Changes only the body buffers; header buffers stay indirect.
     */
    public void setDirectBuffers(boolean direct)
    {
        buffers.setRequestBufferType(direct?Buffers.Type.DIRECT:Buffers.Type.INDIRECT);
        buffers.setResponseBufferType(direct?Buffers.Type.DIRECT:Buffers.Type.INDIRECT);
    }

    @Override
    public boolean isDirectBuffer()
    {
        // Reports only the request buffer type.
        return this.getRequestBufferType() == Buffers.Type.DIRECT;
    }
}
