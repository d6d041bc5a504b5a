/*
 * Holds an app's version name and author as final fields set at construction.
 */
package com.ixtavio.mobad.template.data;

public class AdAppData {
    public final String versionName;
    public final String author;

    public AdAppData(String versionName, String author) {
        this.versionName = versionName;
        this.author = author;
    }
}
