/*
 * Declares four constants, FG, BG, EV and ALL, with no fields or methods.
 */
package judi.com.kottlinbase.model;

public enum Target {
    FG,
    BG,
    EV,
    ALL
}
