/*
 * The context ClassCheckedAction's handle expects as its second argument.
 */
package unnamed;

public interface ActionContext {
}
