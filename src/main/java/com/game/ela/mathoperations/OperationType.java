/*
 * Operation kinds; Operation uses their order as intent index and saved-level slot.
 */
package com.game.ela.mathoperations;

public enum OperationType
{
    ADDITION,
    SUBTRACTION,
    MULTIPLICATION,
    DIVISION,
    EXPONENT
}
