/*
 * Pairs an ad network name with an ad id; ExtraConfigModel keeps lists of these for each ad slot.
 */
package com.fenrodor.blossomlegend.common;

public class MixAdPair {
	private String _adId;
	private AdNetworkName _adName;
	/**
	 * Leaves both fields null until set.
	 */
	public MixAdPair(){
	
	}
	public MixAdPair(AdNetworkName adName, String adId){
		set_adName(adName);
		set_adId(adId);
	}
	
	public AdNetworkName get_adName() {
		return _adName;
	}
	public void set_adName(AdNetworkName _adName) {
		this._adName = _adName;
	}
	public String get_adId() {
		return _adId;
	}
	public void set_adId(String _adId) {
		this._adId = _adId;
	}
	
}
