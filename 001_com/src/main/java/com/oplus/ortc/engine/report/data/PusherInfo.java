/*
 * Statistics record whose numeric fields start at -1, so unset values differ from zero; the codec
 * strings start null.
 */
package com.oplus.ortc.engine.report.data;

public class PusherInfo
{
    public int fpsVideoCapture = -1;
    public int fpsVideoEncoder = -1;
    public int avVideoEncodeCost = -1;
    public int packetSendDelay = -1;
    public int fpsVideoSend = -1;
    public int videoBitrate = -1;
    public int rtt = -1;
    public int bandwidthRate = -1;
    public int volum = -1;
    public int audioBitrate = -1;
    public int videoW = -1;
    public int videoH = -1;
    public String codecType;
    public String codecName;

    /**
     * The SSRC fields are long, so any unsigned 32-bit RTP SSRC value fits without turning
     * negative.
     */
    public long audioSsrc = -1;
    public long videoSsrc = -1;

    public int qpsum = -1;

    public long bandWidthKbps = -1;
    public long packetsSent = -1;
    public long nackCount = -1;
}
