package app.core.v100800;

/**
 * 空标识接口
 */
public interface Tagged3 {
}
