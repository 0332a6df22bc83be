/*
 * GenericEvent with no callback object, adding one event type name whose value equals the
 * constant's name.
 */
package com.fenrodor.blossomlegend.event;

public class CheckBonusCodeEvent extends GenericEvent {
	public static String CHECK_BONUS_CODE_FROM_GAME_ACTIVITY = "CHECK_BONUS_CODE_FROM_GAME_ACTIVITY";
	public CheckBonusCodeEvent(String eventType, Object target, Object result) {
		super(eventType, target, result);
	}

}
