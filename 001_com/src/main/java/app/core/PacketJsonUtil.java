/*
 * Moves binary payloads out of and back into socket packet data. packBinaries walks a tree of
 * JSONArray and JSONObject values, replaces every byte array with a placeholder object recording
 * its index, and collects the arrays in order; packPacket wraps this and sets the attachment
 * count. unpackBinaries reverses it in place, swapping each placeholder for the buffer at its
 * index, and unpackPacket resets attachments to -1.
 */
package app.core;

import androidx.annotation.NonNull;

import io.socket.parser.Packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于socket数据包打包与解包
 */
public class PacketJsonUtil {
    /**
     * Keys of the placeholder object; packing writes them and unpacking matches on them.
     */
    public static final String PLACEHOLDER_KEY = "_placeholder";
    public static final String NUM_KEY = "num";

    public static final Logger LOGGER = Logger.getLogger(PacketJsonUtil.class.getName());

    /**
     * 将Packet中的数据打包, byte数组将被抽离至buffers
     */
    @NonNull
    public static PackedPacket packPacket(@NonNull Packet packet) {
        List<byte[]> buffers = new ArrayList<>();
        // Example: data ["a", bytes1, {"x": bytes2}] becomes ["a", {"_placeholder":true,"num":0},
        // {"x":{"_placeholder":true,"num":1}}], buffers holds bytes1 then bytes2, and attachments
        // is 2.
        packet.data = PacketJsonUtil.packBinaries(packet.data, buffers);

        packet.attachments = buffers.size();

        PackedPacket result = new PackedPacket();
        result.packet = packet;
        result.buffers = buffers.toArray(new byte[buffers.size()][]);

        return result;
    }

    /**
     * 将Packet中的byte数组还原至packet中
     */
    @NonNull
    public static Packet unpackPacket(@NonNull Packet packet, @NonNull byte[][] buffers) {
        packet.data = PacketJsonUtil.unpackBinaries(packet.data, buffers);

        // Set to -1 once the buffers have been folded back into the data.
        packet.attachments = -1;

        return packet;
    }

    /**
     * 将json data中的byte[]取出，保存到buffers中
     *
     * @param data    待处理的json数据
     * @param buffers 待处理的byte[]保存的buffers
     * @return 已处理完的json数据
     */
    public static Object packBinaries(Object data, List<byte[]> buffers) {
        // Builds a new array or object at each level instead of editing the input; values that are
        // neither byte arrays nor JSON containers pass through unchanged.
        if (data == null) {
            return null;
        }

        if (data instanceof byte[]) {
            JSONObject replacement = new JSONObject();
            try {
                replacement.put(PLACEHOLDER_KEY, true);
                // The index is the list size before adding, so numbers run from 0 in the order the
                // arrays are met.
                replacement.put(NUM_KEY, buffers.size());
            } catch (JSONException e) {
                LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                // On a JSON error this level becomes null, and a null put into a parent JSONObject
                // removes that key.
                return null;
            }
            buffers.add((byte[]) data);
            return replacement;
        } else if (data instanceof JSONArray) {
            JSONArray newJsonArray = new JSONArray();
            JSONArray jsonArray = (JSONArray) data;
            int arrayLength = jsonArray.length();
            for (int i = 0; i < arrayLength; ++i) {
                try {
                    newJsonArray.put(i, packBinaries(jsonArray.get(i), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
            return newJsonArray;
        } else if (data instanceof JSONObject) {
            JSONObject newJsonObject = new JSONObject();

            JSONObject jsonObject = (JSONObject) data;
            Iterator<String> keys = jsonObject.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                try {
                    newJsonObject.put(key, packBinaries(jsonObject.get(key), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }

            return newJsonObject;
        }

        return data;
    }

    /**
     * 将json data中的placeholder根据buffers还原/填充
     *
     * @param data    待处理的json数据
     * @param buffers 用于还原的byte[]数组
     * @return 已处理完的json数据
     */
    public static Object unpackBinaries(Object data, byte[][] buffers) {
        // Unlike packing, containers are modified in place and returned.
        if (data instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) data;
            int arrayLength = jsonArray.length();
            for (int i = 0; i < arrayLength; ++i) {
                try {
                    jsonArray.put(i, unpackBinaries(jsonArray.get(i), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting packet data to JSONObject", e);
                    return null;
                }
            }
        } else if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            // A placeholder with a missing or out-of-range num becomes null, for example num 2
            // with only two buffers.
            if (jsonObject.optBoolean(PLACEHOLDER_KEY)) {
                int num = jsonObject.optInt(NUM_KEY, -1);
                return num >= 0 && num < buffers.length ? buffers[num] : null;
            }

            List<String> keyList = new ArrayList<>();
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                keyList.add(it.next());
            }
            Iterator<String> keys = keyList.iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                try {
                    // Keys are iterated from a copy, so a null value removing its key does not
                    // disturb the iteration.
                    jsonObject.put(key, unpackBinaries(jsonObject.get(key), buffers));
                } catch (JSONException e) {
                    LOGGER.log(Level.WARNING, "An error occured while putting data to JSONObject", e);
                    return null;
                }
            }

            return jsonObject;
        }

        // Anything else, including null, is returned as is.
        return data;
    }

    /**
     * Result of packPacket: the packet with placeholders and the extracted buffers indexed by
     * their num values.
     */
    public static class PackedPacket {
        public Packet packet;
        public byte[][] buffers;
    }
}
