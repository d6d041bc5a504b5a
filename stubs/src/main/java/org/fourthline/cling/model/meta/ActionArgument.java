// Stand-in for cling (org.fourthline.cling, not served): an argument of a service action, with its datatype (called members only).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.Datatype;

public class ActionArgument<S> {

    private final Datatype datatype;

    public ActionArgument(Datatype datatype) {
        this.datatype = datatype;
    }

    public Datatype getDatatype() {
        return datatype;
    }
}
