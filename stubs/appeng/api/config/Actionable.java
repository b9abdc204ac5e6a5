package appeng.api.config;

/** Stand-in for AE2's simulate-or-do switch. */
public enum Actionable { MODULATE, SIMULATE }
