/*
 * The client features that each get one boolean option.
 */
package com.ralreno.ae2craftingtime.core;

public enum OptionFeature {
    STATUS_ROWS
}
