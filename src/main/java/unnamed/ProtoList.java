/*
 * The list type of a repeated protocol-buffer field.
 */
package unnamed;

import java.util.List;

public interface ProtoList extends List {
}
