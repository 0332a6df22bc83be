/*
 * Adds no methods; implementers handle events through doAction alone.
 */
package com.fenrodor.blossomlegend.listener;

public interface CheckBonusCodeListener extends ActionListener {
}
