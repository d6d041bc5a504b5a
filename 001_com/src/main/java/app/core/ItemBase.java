package app.core;

/**
 * An AVTransport instance, whose state an ActionHolder holds (cling's AVTransport model, renamed);
 * nothing reads its members here.
 */
public class ItemBase {
}
