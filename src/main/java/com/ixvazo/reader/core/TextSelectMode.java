/*
 * Declares three text selection modes: DEFAULT, HIGHLIGHT and INHIBIT.
 */
package com.ixvazo.reader.core;

enum TextSelectMode {
    DEFAULT,
    HIGHLIGHT,
    INHIBIT
}
