package app.core;

/** A flow that hands out slots to its collectors. */
public interface SlotOwner {}
