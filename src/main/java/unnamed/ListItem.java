/*
 * A Label with no added members; Menu.addLines creates one per line.
 */
package unnamed;

public class ListItem extends Label {
}
