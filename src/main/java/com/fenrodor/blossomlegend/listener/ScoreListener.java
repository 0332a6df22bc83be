/*
 * Adds no methods; score events arrive through the inherited doAction.
 */
package com.fenrodor.blossomlegend.listener;

public interface ScoreListener extends ActionListener {
}
