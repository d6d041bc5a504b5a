/*
 * Converts an untyped raw list into a ListModel.
 */
package app.core.v100800;

import java.util.List;

public interface ListToModelMapper {
    ListModel toModel(List rawData);
}
