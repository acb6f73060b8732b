/*
 * Fixed integer ids by name: _all is 0, commonViewModel is 1.
 */
package de.zenlevan.alcoholtrackerlite;

public class BR {
   public static final int _all = 0;

   public static final int commonViewModel = 1;
}
