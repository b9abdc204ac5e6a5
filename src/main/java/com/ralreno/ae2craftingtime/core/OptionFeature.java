package com.ralreno.ae2craftingtime.core;

/** Features that the client options switch. */
public enum OptionFeature {
    STATUS_ROWS
}
