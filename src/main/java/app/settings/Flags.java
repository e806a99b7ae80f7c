/*
 * Holds a single boxed Boolean constant, DISABLED, fixed to false.
 */
package app.settings;

public final class Flags {

  public static final Boolean DISABLED = false;

}
