/*
 * Declares DataBindingInfo, an empty public class with no declared members.
 */
package de.zenlevan.alcoholtrackerlite;

public class DataBindingInfo {
}
