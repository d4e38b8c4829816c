/*
 * The context an ActionHandler's accept expects as its second argument.
 */
package unnamed;

public interface ActionContext {
}
