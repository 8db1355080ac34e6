/*
 * Declares an empty class with no fields or methods.
 */
package apps.gobel.com.gobel;

public class FormUsers {
}
