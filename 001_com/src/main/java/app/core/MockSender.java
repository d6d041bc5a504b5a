package app.core;

/**
 * Held by the seedling card provider (SeedlingWidgetProvider); none of its members is called.
 */
public class MockSender {
}
