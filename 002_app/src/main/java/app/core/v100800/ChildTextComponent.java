package app.core.v100800;

/** A span inside a text component: its text is shown through the text component it is under. */
public class ChildTextComponent extends BaseWidget {
    public boolean attached;
    public CardComponent textParent;

    public CardComponent getTextParent() {
        return textParent;
    }

    /** A span's change is shown by its text component laying its text out again. */
    public void updateText() {
        if (textParent != null) {
            textParent.updateText();
        }
    }
}
