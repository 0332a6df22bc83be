/*
 * Carries an event type name, a target, a result and an optional callback object to an
 * ActionListener; the subclasses shown only add type names and forward to these constructors.
 */
package com.fenrodor.blossomlegend.event;

public class GenericEvent {
	private String eventType;
	public Object target;
	private Object result;
	private Object callbackObject;

	public GenericEvent(String eventType, Object target, Object result, Object callbackObject) {
		this.eventType = eventType;
		this.target = target;
		this.result = result;
		setCallbackObject(callbackObject);		
	}

	/**
	 * Same as the four-argument form, but the callback object is left null.
	 */
	public GenericEvent(String eventType, Object target, Object result) {
		this.eventType = eventType;
		this.target = target;
		this.result = result;
		setCallbackObject(null);		
		
	}

	public String getEventType() {
		return eventType;
	}

	public Object getTarget() {
		return target;
	}

	public Object getResult() {
		return result;
	}

	public Object getCallbackObject() {
		return callbackObject;
	}

	public void setCallbackObject(Object object) {
		this.callbackObject = object;
	}

}
