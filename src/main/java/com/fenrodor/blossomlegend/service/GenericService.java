/*
 * Base class for the services. It keeps listeners per event type string and delivers each event to
 * those registered for its type. Dispatch is synchronous on the calling thread, in registration
 * order.
 */
package com.fenrodor.blossomlegend.service;

import android.app.Activity;
import android.widget.Toast;

import com.fenrodor.blossomlegend.event.GenericEvent;
import com.fenrodor.blossomlegend.listener.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericService {
    protected Map<String, List<ActionListener>> listenersMap;

    public GenericService() {
        listenersMap = new HashMap<String, List<ActionListener>>();
    }

    public void addActionListener(String eventType, ActionListener listener) {
        List<ActionListener> list = listenersMap.get(eventType);
        if (list == null) {
            list = new ArrayList<ActionListener>();
            listenersMap.put(eventType, list);
        }
        // A listener is kept only once per type, though the same listener may also be registered
        // under other types.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void fireActionListeners(GenericEvent event) {
        List<ActionListener> list = listenersMap.get(event.getEventType());
        // Events of a type that no listener registered for are dropped silently.
        if (list != null) {
            for (ActionListener listener : list) {
                listener.doAction(event);
            }
        }
    }

    protected void showMessage(String msg, Activity activity) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
