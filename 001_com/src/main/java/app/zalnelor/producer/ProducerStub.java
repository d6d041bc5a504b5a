/*
 * Declares an empty public class with no fields or methods.
 */
package app.zalnelor.producer;

public class ProducerStub {
}
