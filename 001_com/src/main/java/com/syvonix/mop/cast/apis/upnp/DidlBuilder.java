/*
 * Builds single-item DIDL-Lite XML describing media to cast, plus small formatting helpers.
 * buildDidl maps a CastItem to a DIDL item object according to its sub-interface. It then hands
 * that object to buildItemXml, which writes the XML by hand and escapes the text fields.
 * formatDuration supplies HH:MM:SS durations, and getWifiIpAddress turns the integer Wi-Fi address
 * into dotted form.
 */
package com.syvonix.mop.cast.apis.upnp;

import app.core.AudioItemDidl;
import app.core.BaseMessage;
import app.core.DidlProperties;
import app.core.MediaResource;
import app.core.ProtocolInfo2;
import app.core.ProtocolType;
import app.core.VideoItemDidl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DidlBuilder {

    /**
     * Local time to the second with no zone suffix; every buildItemXml call shares this formatter.
     */
    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * 构建didl内容
     */
    public static String buildDidl(CastItem item) {
        // Stays null when the item matches no sub-interface, which makes buildDidl return an empty
        // string.
        DidlProperties didlItem = null;
        // Order matters: an item implementing both VideoItem and TimedItem is treated as video.
        // Every branch uses a wildcard protocol type, parent ID "1" and the text "NLUpnpCast".
        if (item instanceof CastItem.VideoItem) {
            final CastItem.VideoItem video = (CastItem.VideoItem) item;
            MediaResource videoM = new MediaResource(new ProtocolType("*", "*"), video.getSize(), item.getUrl());
            videoM.setBitrate(video.getBitrate());
            // The duration in milliseconds becomes HH:MM:SS; 90000 gives "00:01:30".
            videoM.setDuration(formatDuration(video.getDuration()));
            VideoItemDidl videoItem = new VideoItemDidl(item.getId(), "1", item.getName(), "NLUpnpCast", videoM);
            videoItem.setDescription("description");
            didlItem = videoItem;
        } else if (item instanceof CastItem.TimedItem) {
            final CastItem.TimedItem timedImageItem = (CastItem.TimedItem) item;
            MediaResource image = new MediaResource(new ProtocolType("*", "*"), timedImageItem.getSize(), item.getUrl());
            image.setDuration(formatDuration(timedImageItem.getDuration()));
            // Timed items are written as audio items with size and duration but no bitrate.
            AudioItemDidl imageItem = new AudioItemDidl(item.getId(), "1", item.getName(), "NLUpnpCast", image);
            imageItem.setDescription("description");
            didlItem = imageItem;
        } else if (item instanceof CastItem.ContainerItem) {
            final CastItem.ContainerItem containerItem = (CastItem.ContainerItem) item;
            MediaResource image = new MediaResource(new ProtocolType("*", "*"), containerItem.getSize(), item.getUrl());
            // Container items get a plain item with size only and no duration.
            BaseMessage imageItem = new BaseMessage(item.getId(), "1", item.getName(), "NLUpnpCast", image);
            imageItem.setDescription("description");
            didlItem = imageItem;
        }
        if (didlItem == null) {
            return "";
        }
        return buildItemXml(didlItem);
    }

    private static String buildItemXml(DidlProperties item) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<?xml version=\"1.0\"?>");
        stringBuilder.append("<DIDL-Lite " +
                "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
                "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
                "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" " +
                "xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">");

        // item
        stringBuilder.append(String.format(
                "<item id=\"%s\" parentID=\"%s\" restricted=\"%s\">",
                item.getId(), item.getParentId(), item.isRestricted() ? "1" : "0"
        ));

        // title
        stringBuilder.append(String.format("<dc:title>%s</dc:title>", escapeXml(item.getTitle())));
        // Angle brackets become underscores before escaping, so "A<B>" is written as "A_B_".
        // Escaping then handles the remaining characters, such as & and quotes.
        String artistValue = item.getArtist();

        // replace <,> to _ avoid xml error
        if (artistValue != null) {
            artistValue = artistValue.replaceAll("<", "_")
                    .replaceAll(">", "_");
        }

        stringBuilder.append(String.format("<upnp:artist>%s</upnp:artist>", escapeXml(artistValue)));

        stringBuilder.append(String.format(
                "<upnp:class>%s</upnp:class>", item.getUpnpClass().getValue()));

        // The date is the time the XML is built, not a property of the media.
        stringBuilder.append(String.format("<dc:date>%s</dc:date>", isoFormat.format(new Date())));

        // resource
        MediaResource res = item.getResource();
        // Each res attribute is written only when present. Absent ones leave empty slots in the
        // format, which only add spaces inside the tag.
        if (res != null) {
            final ProtocolInfo2 protocolInfo = res.getProtocolInfo();

            stringBuilder.append(String.format("<res %s %s %s>",
                    protocolInfo != null ? String.format("protocolInfo=\"%s:%s:%s:%s\"",
                            protocolInfo.getProtocol(), protocolInfo.getNetwork(), protocolInfo.getContentFormat(), protocolInfo.getAdditionalInfo()) : "",
                    !TextUtils.isEmpty(res.getResolution()) ? String.format("resolution=\"%s\"", res.getResolution()) : "",
                    !TextUtils.isEmpty(res.getDuration()) ? String.format("duration=\"%s\"", res.getDuration()) : ""
            ));

            // The URL is escaped, so an & in a query string is written as &amp;.
            stringBuilder.append(escapeXml(res.getValue()));
            stringBuilder.append("</res>");
        }

        stringBuilder.append("</item>");
        stringBuilder.append("</DIDL-Lite>");

        return stringBuilder.toString();
    }

    private static String escapeXml(String value) {
        // htmlEncode escapes <, >, & and quotes; null is returned as null.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * 获取WiFi IP地址
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = getSystemService(context, Context.WIFI_SERVICE);
        // Returns "" when the service is missing or Wi-Fi is off. Returns "<unknown>" when there
        // is no connection info or the address is 0.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return "<unknown>";
            }
            int ipAddress = wifiInfo.getIpAddress();
            if (ipAddress == 0) {
                return "<unknown>";
            }
            return ((ipAddress & 0xFF)
                    + "." + ((ipAddress >> 8) & 0xFF)
                    + "." + ((ipAddress >> 16) & 0xFF)
                    + "." + ((ipAddress >> 24) & 0xFF));
        }
        return "";
    }

    /**
     * 获得系统服务
     */
    private static <T> T getSystemService(Context context, String k) {
        // Unchecked cast to whatever type the caller assigns; a mismatched type fails with
        // ClassCastException at that assignment.
        return (T) context.getApplicationContext().getSystemService(k);
    }

    public static String formatDuration(long timeInMillis) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
        // Fractions of a second are dropped and hours do not wrap. For example, 3725500 ms is 3725
        // s and gives "01:02:05", and 100 hours prints "100:00:00".
        long totalSeconds = timeInMillis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return mFormatter.format("%02d:%02d:%02d",
                hours , minutes , seconds).toString();
    }

    public static String toHex(final int source) {
        // Adds no zero padding, so 255 gives "FF". A negative value gives its 8-digit
        // two's-complement form; for example, -1 gives "FFFFFFFF".
        return Integer.toHexString(source).toUpperCase(Locale.US);
    }
}
