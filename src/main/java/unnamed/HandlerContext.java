/*
 * The data node an ActionHandler's handle expects as its second argument.
 */
package unnamed;

public interface HandlerContext {
}
