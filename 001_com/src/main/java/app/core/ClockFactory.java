/*
 * create() returns a DefaultClock whose now() reports StorageInfo.availableBytes() minus a
 * 10,485,760-byte reserve, which is negative when less is free.
 */
package app.core;

public class ClockFactory
{
    static public ClockSource create()
    {
        return new DefaultClock();
    }

    public static class DefaultClock implements ClockSource
    {
        public static final int BUFFER_BYTES = 10 * 1024 * 1024;

        @Override
        public long now()
        {
            final long n = StorageInfo.availableBytes();
            return n - BUFFER_BYTES;
        }
    }

}
