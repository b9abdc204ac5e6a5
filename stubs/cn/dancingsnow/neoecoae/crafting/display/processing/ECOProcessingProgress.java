package cn.dancingsnow.neoecoae.crafting.display.processing;

/** Stand-in for NEO ECO's progress of a row being processed. */
public record ECOProcessingProgress() {}
