package com.heytap.nearx.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends an {@link IRequest}. {@link #DEFAULT} uses HttpURLConnection: a request with parameters is
 * a form POST, one without is a GET.
 */
public interface ICloudHttpClient {

    ICloudHttpClient DEFAULT = new ICloudHttpClient() {
        @Override
        public IResponse sendRequest(IRequest request) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            if (request.getConnectTimeout() > 0) connection.setConnectTimeout(request.getConnectTimeout());
            if (request.getReadTimeout() > 0) connection.setReadTimeout(request.getReadTimeout());
            for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (!request.getParams().isEmpty()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] form = formBody(request.getParams()).getBytes("UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            InputStream input = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final byte[] body = readAll(input);
            connection.disconnect();
            final long length = body == null ? -1L : body.length;
            return new IResponse(code, connection.getResponseMessage(), headers, () -> body, () -> length,
                    request.getConfigs());
        }

        private String formBody(Map<String, String> params) throws UnsupportedEncodingException {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return builder.toString();
        }

        private byte[] readAll(InputStream input) throws IOException {
            if (input == null) return null;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                input.close();
            }
        }
    };

    IResponse sendRequest(IRequest request) throws IOException;
}
