/*
 * Adds no methods; config events arrive through the inherited doAction.
 */
package com.fenrodor.blossomlegend.listener;

public interface GetConfigListener extends ActionListener {
}
