/*
 * Holds a shared string key constant, the first-create flag name.
 */
package id;

public class PrefKeys
{
	public static final String IS_FIRST_CREATE = "isFirstCreate";
}
