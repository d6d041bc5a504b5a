/*
 * Jetty connector base that makes request and response body buffers direct by default and keeps
 * header buffers indirect. setDirectBuffers switches only the two body buffer types together, and
 * getUseDirectBuffers reads the answer back from the request body type.
 */
package app.core;

import org.eclipse.jetty.io.Buffers;
import org.eclipse.jetty.server.AbstractConnector;
import org.eclipse.jetty.server.nio.NIOConnector;

public abstract class BufferTypeConnection extends AbstractConnector implements NIOConnector
{

    public BufferTypeConnection()
    {
        _buffers.setRequestBufferType(Buffers.Type.DIRECT);
        _buffers.setRequestHeaderType(Buffers.Type.INDIRECT);
        _buffers.setResponseBufferType(Buffers.Type.DIRECT);
        _buffers.setResponseHeaderType(Buffers.Type.INDIRECT);
    }

    public void setDirectBuffers(boolean direct)
    {
        // Header buffer types are left as the constructor set them.
        _buffers.setRequestBufferType(direct?Buffers.Type.DIRECT:Buffers.Type.INDIRECT);
        _buffers.setResponseBufferType(direct?Buffers.Type.DIRECT:Buffers.Type.INDIRECT);
    }

    @Override
    public boolean getUseDirectBuffers()
    {
        // Only the request side is checked, because setDirectBuffers always changes both body
        // types at once.
        return this.getRequestBufferType() == Buffers.Type.DIRECT;
    }
}
