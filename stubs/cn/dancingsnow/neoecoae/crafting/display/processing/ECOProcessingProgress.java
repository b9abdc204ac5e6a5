package cn.dancingsnow.neoecoae.crafting.display.processing;

/** Stand-in for NEO ECO's row progress. */
public record ECOProcessingProgress() {}
