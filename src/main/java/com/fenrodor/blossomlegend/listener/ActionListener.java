/*
 * One callback that receives any GenericEvent or subclass of it.
 */
package com.fenrodor.blossomlegend.listener;

import com.fenrodor.blossomlegend.event.GenericEvent;

public interface ActionListener {
	public void doAction(GenericEvent event);
}
