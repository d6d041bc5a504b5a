/*
 * Downloads an image for an html text view in the background, then on the main thread sizes it and
 * shows it inside a level-list drawable placeholder. The first task run on a view also parses the
 * view's html source into a map from img src to declared width and height. That map is stored on
 * the view and shared by later tasks. doInBackground takes the url and the drawable and keeps them
 * in fields. onPostExecute uses them with the map to set the drawable's bounds and level, then
 * sets the text again.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ScrollView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;

public final class HtmlImageTask extends AsyncTask<Object, Void, Bitmap> {
    /**
     * The url and drawable are written by doInBackground on the worker thread and read by
     * onPostExecute, so one task instance serves one image.
     */
    public String imageUrl;
    public final HtmlTextView text;
    public LevelListDrawable drawable;

    public HtmlImageTask(HtmlTextView text) {
        this.text = text;
    }

    @Override
    public final Bitmap doInBackground(Object[] objArr) {
        // The size map is built only when the view has none yet. An empty html source leaves it
        // null, so the next task tries again.
        if (this.text.imageCache == null) {
            this.text.imageCache = !TextUtils.isEmpty(this.text.htmlSource) ? getImageSize(this.text.htmlSource) : null;
        }
        // The arguments must be the url string and then the LevelListDrawable, in that order; any
        // other types fail these casts.
        this.imageUrl = (String) objArr[0];
        this.drawable = (LevelListDrawable) objArr[1];
        InputStream inputStream = null;
        try {
            Bitmap bitmapDecodeStream;
            try {
                // decodeStream returns null when the data cannot be decoded, and onPostExecute
                // treats a null bitmap as nothing to show.
                inputStream = new URL(this.imageUrl).openStream();
                bitmapDecodeStream = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                if (inputStream == null) {
                    return null;
                }
                try {
                    inputStream.close();
                    return null;
                } catch (IOException e3) {
                    Logger2.log("HtmlText", e3.toString());
                    return null;
                }
            } catch (MalformedURLException e4) {
                e4.printStackTrace();
                if (inputStream == null) {
                    return null;
                }
                try {
                    inputStream.close();
                    return null;
                } catch (IOException e5) {
                    Logger2.log("HtmlText", e5.toString());
                    return null;
                }
            } catch (IOException e6) {
                e6.printStackTrace();
                if (inputStream == null) {
                    return null;
                }
                try {
                    inputStream.close();
                    return null;
                } catch (IOException e7) {
                    Logger2.log("HtmlText", e7.toString());
                    return null;
                }
            }
            // On success the stream is closed before the bitmap is returned; a failure to close is
            // only logged and the bitmap is still returned.
            if (inputStream == null) {
                return bitmapDecodeStream;
            }
            try {
                inputStream.close();
                return bitmapDecodeStream;
            } catch (IOException e) {
                Logger2.log("HtmlText", e.toString());
                return bitmapDecodeStream;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e8) {
                    Logger2.log("HtmlText", e8.toString());
                }
            }
            throw th;
        }
    }

    // Collects the width and height given on each img tag of the html, keyed by the tag's src.
    private HashMap<String, ImageSize> getImageSize(String html) {
        HtmlTextView htmlTextView = this.text;
        HashMap<String, ImageSize> map = new HashMap<>();
        Matcher matcher = HtmlTextView.IMAGE_TAG_PATTERN.matcher(html);
        while (matcher.find()) {
            String tag = matcher.group(0);
            // The src value runs from after " src=" to the next space or, if there is none, the
            // next '>', with quotes removed. For example, <img src="a.png" width=100> yields
            // a.png. Tags with no src or an empty value are skipped.
            int srcStart = tag.indexOf(" src=");
            if (srcStart == -1) {
                continue;
            }
            srcStart += 5;
            int srcEnd = tag.indexOf(" ", srcStart);
            if (srcEnd == -1) {
                srcEnd = tag.indexOf(">", srcStart);
            }
            if (srcEnd == -1) {
                continue;
            }
            String src = tag.substring(srcStart, srcEnd).replace("'", "").replace("\"", "");
            if (TextUtils.isEmpty(src)) {
                continue;
            }
            // Every src gets an entry with -1 for both sizes, meaning undeclared, before its
            // attributes are read. A later tag with the same src replaces the earlier entry.
            ImageSize imageSize = new ImageSize();
            imageSize.width = -1;
            imageSize.height = -1;
            map.put(src, imageSize);
            // This search is anchored to a space, so it does not match the tail of names such as
            // data-width=.
            int widthStart = tag.indexOf(" width=");
            if (widthStart != -1) {
                widthStart += 7;
                int widthEnd = tag.indexOf(" ", widthStart);
                if (widthEnd == -1) {
                    widthEnd = tag.indexOf(">", widthStart);
                }
                if (widthEnd != -1) {
                    String value = tag.substring(widthStart, widthEnd).replace("'", "").replace("\"", "");
                    // An empty value, such as width="", leaves the width at -1.
                    if (!TextUtils.isEmpty(value)) {
                        int width;
                        if (value != null && !"".equals(value)) {
                            String trimmed = value.trim();
                            // A percentage is taken of the screen width: "50%" on a
                            // 1080-pixel-wide screen gives 0.5 × 1080 = 540, with 0 as the parser
                            // fallback. A plain number is parsed directly, with -1 as the
                            // fallback.
                            if (trimmed.endsWith("%")) {
                                String percentText = trimmed.substring(0, trimmed.indexOf("%"));
                                float percent = AttributeParser.getFloat(htmlTextView.getHapEngine(), percentText, Float.NaN) / 100.0f;
                                width = AttributeParser.getInt(htmlTextView.getHapEngine(), DisplayUtil.getScreenWidth(htmlTextView.context) * percent, 0);
                            } else {
                                width = AttributeParser.getInt(htmlTextView.getHapEngine(), value, -1);
                            }
                        } else {
                            width = -1;
                        }
                        imageSize.width = width;
                    }
                }
            }
            // Height is read the same way, but percentages are taken of the screen height.
            int heightStart = tag.indexOf(" height=");
            if (heightStart != -1) {
                heightStart += 8;
                int heightEnd = tag.indexOf(" ", heightStart);
                if (heightEnd == -1) {
                    heightEnd = tag.indexOf(">", heightStart);
                }
                if (heightEnd != -1) {
                    String value = tag.substring(heightStart, heightEnd).replace("'", "").replace("\"", "");
                    if (!TextUtils.isEmpty(value)) {
                        int height;
                        if (value != null && !"".equals(value)) {
                            String trimmed = value.trim();
                            if (trimmed.endsWith("%")) {
                                String percentText = trimmed.substring(0, trimmed.indexOf("%"));
                                float percent = AttributeParser.getFloat(htmlTextView.getHapEngine(), percentText, Float.NaN) / 100.0f;
                                height = AttributeParser.getInt(htmlTextView.getHapEngine(), DisplayUtil.getScreenHeight(htmlTextView.context) * percent, 0);
                            } else {
                                height = AttributeParser.getInt(htmlTextView.getHapEngine(), value, -1);
                            }
                        } else {
                            height = -1;
                        }
                        imageSize.height = height;
                    }
                }
            }
        }
        return map;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        // Nothing is shown when decoding failed or the view has no container; the placeholder
        // keeps its current level.
        if (bitmap == null || this.text.container == null) {
            return;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        this.drawable.addLevel(1, 1, bitmapDrawable);
        // The container is cast to a ScrollView, and its width is used to center the image
        // horizontally.
        int width = ((ScrollView) this.text.container).getWidth();
        ImageSize imageSize = (ImageSize) this.text.imageCache.get(this.imageUrl);
        float f = width;
        // When the url has no entry in the map, no bounds or level are set and the text is not
        // refreshed.
        if (imageSize != null) {
            // When only the width is declared, the height follows the bitmap's aspect ratio. For
            // example, a container of 1000 with a declared width of 400 and a 200 by 100 bitmap
            // gives left 300, right 700 and height round(400/200 × 100) = 200.
            if (imageSize.width > 0 && imageSize.height == -1) {
                int i = (width - imageSize.width) / 2;
                this.drawable.setBounds(i, 0, imageSize.width + i, Math.round(((float) imageSize.width / bitmap.getWidth()) * bitmap.getHeight()));
            } else if (imageSize.height > 0 && imageSize.width == -1) {
                int iRound = Math.round(((float) imageSize.height / bitmap.getHeight()) * bitmap.getWidth());
                int i2 = (width - iRound) / 2;
                this.drawable.setBounds(i2, 0, i2 + iRound, imageSize.height);
            } else if (imageSize.width > 0 && imageSize.height > 0) {
                int i3 = (width - imageSize.width) / 2;
                this.drawable.setBounds(i3, 0, imageSize.width + i3, imageSize.height);
            } else {
                HtmlTextView htmlTextView = this.text;
                htmlTextView.leftMargin = Math.round(f * 0.05f);
                HtmlTextView htmlTextView2 = this.text;
                htmlTextView2.contentWidth = Math.round(f * 0.9f);
                LevelListDrawable levelListDrawable = this.drawable;
                int i4 = this.text.leftMargin;
                int i6 = this.text.contentWidth;
                levelListDrawable.setBounds(i4, 0, i6 + i4, Math.round(((float) this.text.contentWidth / bitmap.getWidth()) * bitmap.getHeight()));
            }
            this.drawable.setLevel(1);
            // Setting the text to itself makes the text view rebuild its layout, so the loaded
            // image and its new bounds appear.
            CharSequence text = this.text.textView.getText();
            this.text.textView.setText(text);
        }
    }
}
