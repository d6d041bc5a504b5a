package app.core;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/**
 * The values evented for one instance id (cling's lastchange InstanceID; cling is not served).
 */
public class ExtraItem {
    public final UnsignedIntegerFourBytes id;
    public final List<PlaySpeedValue> extras = new ArrayList<>();

    public ExtraItem(UnsignedIntegerFourBytes id) {
        this.id = id;
    }

    public UnsignedIntegerFourBytes getId() {
        return id;
    }

    public List<PlaySpeedValue> getExtras() {
        return extras;
    }
}
