package com.obroren.web.common.hc;

/**
 * A slot the switch does not have.
 */
public class InvalidSlotException extends Exception {

    public InvalidSlotException(int slot) {
        super("Invalid slot: " + slot);
    }
}
