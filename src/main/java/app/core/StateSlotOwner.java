package app.core;

/** A state flow that hands out slots to its collectors. */
public interface StateSlotOwner<T> extends SlotOwner {}
