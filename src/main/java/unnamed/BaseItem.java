/*
 * Declares a Label subtype that adds no members of its own.
 */
package unnamed;

public class BaseItem extends Label {
}
