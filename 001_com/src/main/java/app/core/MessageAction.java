/*
 * Wraps a stream request message. execute builds the response through the subclass's createOutput
 * and stores it in output, which stays null until execute has run. Subclasses supply only
 * createOutput, because execute is final.
 */
package app.core;

import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.transport.RouterException;

public abstract class MessageAction<IN extends StreamRequestMessage, OUT extends StreamResponseMessage>
        extends ActionBase {
    public final IN input;
    public OUT output;

    public MessageAction(ServiceContext service,
                         IN input) {
        super(service);
        this.input = input;
    }

    public IN getInput() {
        return input;
    }

    public OUT getOutput() {
        return output;
    }


    @Override
    public final void execute() throws RouterException {
        output = createOutput();
    }

    public abstract OUT createOutput() throws RouterException;

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ")";
    }
}
