/*
 * Bundles the number to dial, a possibly different number to log in recent calls, and where the
 * call started. All three values are set in the constructor and exposed only through getters.
 */
package main.objects;

import main.enums.CallFrom;

public class PstnCallDetails {
	
	String numberToCall = "";
	String numberToRecordForRecentCall = "";
	CallFrom callFrom = CallFrom.NULL;
	
	public String getNumberToCall() {
		return numberToCall;
	}
	public String getNumberToRecordForRecentCall() {
		return numberToRecordForRecentCall;
	}
	
	public PstnCallDetails(String numberToCall, String numberToRecordForRecentCall,	CallFrom callFrom) {
		super();
		this.numberToCall = numberToCall;
		this.numberToRecordForRecentCall = numberToRecordForRecentCall;
		this.callFrom = callFrom;
	}
	
	public CallFrom getCallFrom(){
		return this.callFrom;
	}
	
}
