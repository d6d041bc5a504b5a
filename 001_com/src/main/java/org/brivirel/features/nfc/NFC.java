package org.brivirel.features.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;

import app.core.BaseNfcTransport;
import app.core.IsoDepTag;
import app.core.MifareUltralightChannel;
import app.core.NfcATag;
import app.core.NfcFTag;
import app.core.NfcMifareClassicTag;
import app.core.NfcTagTransceiver;
import app.core.NfcVTag;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.nfc, over the app.core tag transports. getNFCAdapter answers whether NFC is there and on;
 * startDiscovery/stopDiscovery put the page's activity in reader mode and take it out;
 * onDiscovered/offDiscovered set the listener that gets each tag found: {id, techs, messages} (id
 * and the records' type, id and payload as ArrayBuffers). getNdef ... getMifareUltralight choose a
 * tech of the last tag and answer {tech}; the I/O actions (connect, close, isConnected,
 * getMaxTransceiveLength, setTimeout {timeout}, transceive {data}, getAtqa, getSak,
 * getHistoricalBytes, writeNdefMessage {uris, texts}) act on the tech that params.tech names, else
 * on the chosen one. The error codes are the NFC codes of the applet SDK's NfcErrorCode.
 */
@FeatureExtensionAnnotation(
        name = NFC.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = NFC.ACTION_ON_DISCOVERED, mode = Extension.Mode.CALLBACK, normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = "writeNdefMessage", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "getNFCAdapter", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "offDiscovered", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getNdef", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getNfcA", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getNfcB", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getNfcF", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getNfcV", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getIsoDep", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getMifareClassic", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getMifareUltralight", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "startDiscovery", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "stopDiscovery", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "connect", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "close", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getMaxTransceiveLength", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "isConnected", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setTimeout", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getSak", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getAtqa", mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = "transceive", mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW),
                @ActionAnnotation(name = "getHistoricalBytes", mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW)
        })
public class NFC extends FeatureExtension {
    public static final String FEATURE_NAME = "system.nfc";
    public static final String ACTION_GET_ADAPTER = "getNFCAdapter";
    public static final String ACTION_START_DISCOVERY = "startDiscovery";
    public static final String ACTION_STOP_DISCOVERY = "stopDiscovery";
    public static final String ACTION_ON_DISCOVERED = "onDiscovered";
    public static final String ACTION_OFF_DISCOVERED = "offDiscovered";
    public static final int CODE_NOT_SUPPORTED = 13000;
    public static final int CODE_IS_OFF = 13001;
    public static final int CODE_TAG_NOT_DISCOVERED = 13013;
    public static final int CODE_UNAVAILABLE_TECH = 13015;
    public static final int CODE_DISCOVERY_NOT_STARTED = 13018;
    public static final int CODE_DISCOVERY_ALREADY_STARTED = 13021;
    public static final int CODE_TECH_ALREADY_CONNECTED = 13022;
    public static final int CODE_TECH_NOT_CONNECTED = 13023;
    public static final int CODE_FUNCTION_NOT_SUPPORT = 13024;
    private static final List<String> GETTERS = Arrays.asList("getNdef", "getNfcA", "getNfcB", "getNfcF", "getNfcV",
            "getIsoDep", "getMifareClassic", "getMifareUltralight");
    private static final List<String> TECHS = Arrays.asList("NDEF", "NFC-A", "NFC-B", "NFC-F", "NFC-V", "ISO-DEP",
            "MIFARE Classic", "MIFARE Ultralight");
    private static final List<String> CLASSES = Arrays.asList(Ndef.class.getName(), NfcA.class.getName(),
            NfcB.class.getName(), NfcF.class.getName(), NfcV.class.getName(), IsoDep.class.getName(),
            MifareClassic.class.getName(), MifareUltralight.class.getName());
    private final Map<String, Object> techs = new HashMap<>();
    private NfcAdapter adapter;
    private Activity readerActivity;
    private volatile Callback discovered;
    private Tag tag;
    private String current;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_ON_DISCOVERED.equals(action) || ACTION_OFF_DISCOVERED.equals(action)) {
            discovered = ACTION_ON_DISCOVERED.equals(action) && request.getCallback().isValid() ? request.getCallback() : null;
            return Response.SUCCESS;
        }
        adapter = NfcAdapter.getDefaultAdapter(request.getApplicationContext().getContext());
        Response response;
        if (adapter == null) {
            response = new Response(CODE_NOT_SUPPORTED, "nfc not supported");
        } else if (!adapter.isEnabled()) {
            response = new Response(CODE_IS_OFF, "nfc is off");
        } else if (ACTION_GET_ADAPTER.equals(action)) {
            response = Response.SUCCESS;
        } else if (ACTION_START_DISCOVERY.equals(action)) {
            response = readerActivity != null
                    ? new Response(CODE_DISCOVERY_ALREADY_STARTED, "discovery already started") : startDiscovery(request);
        } else if (ACTION_STOP_DISCOVERY.equals(action)) {
            if (readerActivity == null) {
                response = new Response(CODE_DISCOVERY_NOT_STARTED, "discovery not started");
            } else {
                adapter.disableReaderMode(readerActivity);
                readerActivity = null;
                response = Response.SUCCESS;
            }
        } else if (GETTERS.contains(action)) {
            response = choose(TECHS.get(GETTERS.indexOf(action)));
        } else {
            response = onTech(action, request.getSerializeParams());
        }
        if (getInvocationMode(request) == Extension.Mode.SYNC) {
            return response;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private Response startDiscovery(Request request) {
        Activity activity = request.getNativeInterface().getActivity();
        adapter.enableReaderMode(activity, this::onTag, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V, null);
        readerActivity = activity;
        return Response.SUCCESS;
    }

    /** A tag came into range: the techs of the last one are closed, and the listener is told of it. */
    private void onTag(Tag found) {
        synchronized (this) {
            for (Object tech : techs.values()) {
                try {
                    technology(tech).close();
                } catch (IOException ignored) {
                }
            }
            techs.clear();
            tag = found;
            current = null;
        }
        Callback callback = discovered;
        if (callback == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String tech : found.getTechList()) {
            if (CLASSES.contains(tech)) {
                names.add(TECHS.get(CLASSES.indexOf(tech)));
            }
        }
        List<Object> messages = new ArrayList<>();
        Ndef ndef = Ndef.get(found);
        NdefMessage message = ndef == null ? null : ndef.getCachedNdefMessage();
        if (message != null) {
            List<Object> records = new ArrayList<>();
            for (NdefRecord record : message.getRecords()) {
                Map<String, Object> item = new HashMap<>();
                item.put("tnf", (int) record.getTnf());
                item.put("type", new JSArrayBuffer(record.getType()));
                item.put("id", new JSArrayBuffer(record.getId()));
                item.put("payload", new JSArrayBuffer(record.getPayload()));
                records.add(item);
            }
            messages.add(Collections.singletonMap("records", records));
        }
        Map<String, Object> event = new HashMap<>();
        event.put("id", new JSArrayBuffer(found.getId()));
        event.put("techs", names);
        event.put("messages", messages);
        callback.callback(new Response(new JavaSerializeObject(event)));
    }

    private synchronized Response choose(String name) throws Exception {
        Response response = checkTech(name);
        if (response == null) {
            current = name;
            response = new Response(new JSONObject().put("tech", name));
        }
        return response;
    }

    private Response checkTech(String name) {
        if (tag == null) {
            return new Response(CODE_TAG_NOT_DISCOVERED, "no tag discovered");
        }
        int index = TECHS.indexOf(name);
        return index >= 0 && Arrays.asList(tag.getTechList()).contains(CLASSES.get(index)) ? null
                : new Response(CODE_UNAVAILABLE_TECH, name + " is not a tech of the tag");
    }

    private synchronized Response onTech(String action, SerializeObject params) throws Exception {
        String name = params == null ? current : params.optString("tech", current);
        Response error = checkTech(name);
        if (error != null) {
            return error;
        }
        Object tech = techs.get(name);
        if (tech == null) {
            tech = open(name);
            techs.put(name, tech);
        }
        TagTechnology technology = technology(tech);
        BaseNfcTransport transport = tech instanceof BaseNfcTransport ? (BaseNfcTransport) tech : null;
        Response unsupported = new Response(CODE_FUNCTION_NOT_SUPPORT, action + " is not supported by " + name);
        switch (action) {
            case "connect":
                if (technology.isConnected()) {
                    return new Response(CODE_TECH_ALREADY_CONNECTED, name + " already connected");
                }
                technology.connect();
                return Response.SUCCESS;
            case "close":
                technology.close();
                return Response.SUCCESS;
            case "isConnected":
                return technology.isConnected() ? Response.SUCCESS
                        : new Response(CODE_TECH_NOT_CONNECTED, name + " not connected");
            case "getMaxTransceiveLength":
                return transport == null ? unsupported
                        : new Response(new JSONObject().put("length", transport.getMaxLength()));
            case "setTimeout":
                if (transport == null) {
                    return unsupported;
                }
                transport.setTimeout(params.getInt("timeout"));
                return Response.SUCCESS;
            case "transceive":
                Object data = params == null ? null : params.opt("data");
                if (transport == null || !(data instanceof JSArrayBuffer)) {
                    return transport == null ? unsupported : Response.ILLEGAL_ARGUMENT;
                }
                ByteBuffer buffer = ((JSArrayBuffer) data).getByteBuffer().duplicate();
                buffer.rewind();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                return new Response(new JavaSerializeObject().put("data", new JSArrayBuffer(transport.transceive(bytes))));
            case "getAtqa":
                return tech instanceof NfcATag
                        ? new Response(new JavaSerializeObject().put("atqa", new JSArrayBuffer(((NfcATag) tech).tag.getAtqa())))
                        : unsupported;
            case "getSak":
                return tech instanceof NfcATag
                        ? new Response(new JSONObject().put("sak", ((NfcATag) tech).tag.getSak())) : unsupported;
            case "getHistoricalBytes":
                if (!(tech instanceof IsoDepTag)) {
                    return unsupported;
                }
                IsoDep isoDep = ((IsoDepTag) tech).tag;
                // An NFC-A card answers its historical bytes, an NFC-B one its higher layer response.
                byte[] history = isoDep.getHistoricalBytes() != null ? isoDep.getHistoricalBytes() : isoDep.getHiLayerResponse();
                return new Response(new JavaSerializeObject().put("histBytes", new JSArrayBuffer(history)));
            case "writeNdefMessage":
                if (!(tech instanceof Ndef)) {
                    return unsupported;
                }
                List<NdefRecord> records = new ArrayList<>();
                JSONArray uris = params == null ? null : params.optJSONArray("uris");
                JSONArray texts = params == null ? null : params.optJSONArray("texts");
                for (int i = 0; uris != null && i < uris.length(); i++) {
                    records.add(NdefRecord.createUri(uris.getString(i)));
                }
                for (int i = 0; texts != null && i < texts.length(); i++) {
                    records.add(NdefRecord.createTextRecord(null, texts.getString(i)));
                }
                if (records.isEmpty()) {
                    return Response.ILLEGAL_ARGUMENT;
                }
                ((Ndef) tech).writeNdefMessage(new NdefMessage(records.toArray(new NdefRecord[0])));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private Object open(String name) {
        switch (name) {
            case "NDEF":
                return Ndef.get(tag);
            case "NFC-A":
                return new NfcATag(adapter, NfcA.get(tag));
            case "NFC-B":
                return new NfcTagTransceiver(adapter, NfcB.get(tag));
            case "NFC-F":
                return new NfcFTag(adapter, NfcF.get(tag));
            case "NFC-V":
                return new NfcVTag(adapter, NfcV.get(tag));
            case "ISO-DEP":
                return new IsoDepTag(adapter, IsoDep.get(tag));
            case "MIFARE Classic":
                return new NfcMifareClassicTag(adapter, MifareClassic.get(tag));
            default:
                return new MifareUltralightChannel(adapter, MifareUltralight.get(tag));
        }
    }

    private static TagTechnology technology(Object tech) {
        return tech instanceof BaseNfcTransport ? ((BaseNfcTransport) tech).tagTechnology : (TagTechnology) tech;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
