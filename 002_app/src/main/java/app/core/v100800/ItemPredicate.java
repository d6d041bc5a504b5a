package app.core.v100800;

/** Tells whether an item passes a filter. */
public interface ItemPredicate {
    boolean apply(Object target);
}
