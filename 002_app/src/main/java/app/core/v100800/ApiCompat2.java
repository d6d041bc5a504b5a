/*
 * Static helpers that forward to Android platform APIs for notification messaging and decorated
 * custom-view styles, list filtering, EXIF reading from a file descriptor and locale lists. Each
 * method makes one direct call, with no version checks and no state of its own.
 */
package app.core.v100800;

import android.app.Notification;
import android.media.ExifInterface;
import android.os.LocaleList;

import java.io.FileDescriptor;
import java.util.List;
import java.util.Locale;

public abstract class ApiCompat2 {
    public static void addMessage(Notification.MessagingStyle messagingStyle, Notification.MessagingStyle.Message message) {
        messagingStyle.addMessage(message);
    }

    public static Notification.DecoratedCustomViewStyle newDecoratedCustomViewStyle() {
        return new Notification.DecoratedCustomViewStyle();
    }

    public static Notification.DecoratedMediaCustomViewStyle newDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static void removeIf(List list, androidx.core.location.g gVar) {
        list.removeIf(gVar);
    }

    public static void setConversationTitle(Notification.MessagingStyle messagingStyle, CharSequence charSequence) {
        messagingStyle.setConversationTitle(charSequence);
    }

    /**
     * Any failure from the ExifInterface constructor, including a checked IOException, reaches the
     * caller unchanged rather than wrapped.
     */
    public static ExifInterface openExifInterface(FileDescriptor fileDescriptor) {
        try {
            return new ExifInterface(fileDescriptor);
        } catch (Throwable th) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the method
            // end without returning a value.
            throw sneakyThrow(th);
        }
    }

    public static LocaleList newLocaleList(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    // Rethrows checked exceptions such as IOException without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
