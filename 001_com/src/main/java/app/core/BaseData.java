package app.core;

/**
 * The base of result data types such as ResultData3; it adds no fields.
 */
public class BaseData {
}
