/*
 * Holds one compactComponents entry on a class whose body is empty.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "org.brivirel.webviewfeature.audio.ui.MusicPlayerActivity"
})
public class MusicPlayerComponentIndex {
}
