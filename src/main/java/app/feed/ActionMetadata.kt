package app.feed

/**
 * Extra detail that may go with a card action (ZalroviaCardAction.metadata). No caller reads a
 * member of it yet, so it holds none.
 */
class ActionMetadata
