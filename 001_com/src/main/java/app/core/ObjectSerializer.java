/*
 * Creates an Objenesis instance factory backed by the standard instantiator strategy, with an
 * optional flag passed to the base constructor.
 */
package app.core;

import org.objenesis.ObjenesisBase;
import org.objenesis.strategy.StdInstantiatorStrategy;

/**
 * Serializer that uses a StdInstantiatorStrategy.
 */
public class ObjectSerializer extends ObjenesisBase {

    public ObjectSerializer() {
        super(new StdInstantiatorStrategy());
    }

    public ObjectSerializer(boolean enableReplace) {
        super(new StdInstantiatorStrategy(), enableReplace);
    }
}
