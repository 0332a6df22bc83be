package com.fenrodor.blossomlegend.model;

import java.io.Serializable;

/**
 * Common base of the models, which keeps them serializable (each declares its serialVersionUID).
 */
public class BaseModel implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
