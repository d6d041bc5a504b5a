/*
 * Maps a MIME type string to a Stetho page resource type by checking an ordered pattern table. The
 * constructor registers patterns for CSS, image, script, XHR, document and a catch-all. Lookup
 * strips parameters and returns the value of the first matching entry.
 */
package app.core.v100800;

import com.facebook.stetho.inspector.protocol.module.Page;

import java.util.ArrayList;

public final class ResourceTypeResolver {
    public final MimeTypeTable mimeTypes = new MimeTypeTable();

    public ResourceTypeResolver() {
        this.mimeTypes.add(Page.ResourceType.STYLESHEET, "text/css");
        this.mimeTypes.add(Page.ResourceType.IMAGE, "image/*");
        this.mimeTypes.add(Page.ResourceType.SCRIPT, "application/x-javascript");
        Page.ResourceType xhr = Page.ResourceType.XHR;
        this.mimeTypes.add(xhr, "text/javascript");
        this.mimeTypes.add(xhr, "application/json");
        this.mimeTypes.add(Page.ResourceType.DOCUMENT, "text/*");
        this.mimeTypes.add(Page.ResourceType.OTHER, "*");
    }

    public final Page.ResourceType resolveResourceType(String str) {
        // drop parameters such as "; charset=..."
        int indexOf = str.indexOf(59);
        if (indexOf >= 0) {
            str = str.substring(0, indexOf);
        }
        ArrayList entries = this.mimeTypes.entries;
        int size = entries.size();
        // Entries are tried in the order they were added, and the first match wins. A match needs
        // the type to start with the pattern, and either the entry allows prefix matching or the
        // lengths are equal. For example, "application/json; charset=utf-8" is cut to
        // "application/json", which matches XHR. When nothing matches, the result is null.
        for (int i = 0; i < size; i++) {
            MimeTypeEntry entry = (MimeTypeEntry) entries.get(i);
            String pattern = entry.pattern;
            if (str.startsWith(pattern) && (entry.prefixMatch || str.length() == pattern.length())) {
                return (Page.ResourceType) entry.value;
            }
        }
        return null;
    }
}
