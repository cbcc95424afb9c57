/*
 * Holds one top-up option: an id, the nominal denomination, the amount paid, the amount credited,
 * a type and a description. Amounts are parsed from JSON as doubles and formatted to text only
 * when requested, with up to two decimals.
 */
package main.objects;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpAmountDetail {

	private static final String RESELLER_TYPE = "Reseller";
	private int Id;
	private double denomination;
	private double actualPay;
	private double actualTopUp;
	private String type;
	private String description;
	
	public TopUpAmountDetail(int id, double denomination, double actualPay,
			double actualTopUp, String type, String description) {
		super();
		Id = id;
		this.denomination = denomination;
		this.actualPay = actualPay;
		this.actualTopUp = actualTopUp;
		this.type = type;
		this.description = description;
	}
	
	/**
	 * Builds an entry with no server id (-1), with all three amounts equal to i, and with empty
	 * type and description, so isReseller returns false.
	 */
	public TopUpAmountDetail(int i){
		Id = -1;
		denomination = actualPay = actualTopUp = i;
		type = description = "";
	}
	
	/**
	 * All six keys are required. A missing or mistyped key raises JSONException, which is printed
	 * and turned into a null return, so callers must check for null.
	 */
	public static TopUpAmountDetail createTopupAmountDetail(JSONObject jsonObject){
			
			try {
				return new TopUpAmountDetail(jsonObject.getInt("Id"), 
						                     jsonObject.getDouble("Denomination"), 
						                     jsonObject.getDouble("ActualPay"),
						                     jsonObject.getDouble("ActualTopup"),
						                     jsonObject.getString("Type"),
						                     jsonObject.getString("Description"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return null;
	}
	
	/**
	 * The pattern "#.##" shows at most two decimals and drops trailing zeros: 10.0 gives "10",
	 * 12.5 gives "12.5", and 9.999 rounds to "10".
	 */
	public String getDenominationString(){
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(denomination);
	}

	public double getDenomination() {
		return denomination;
	}

	public void setDenomination(double denomination) {
		this.denomination = denomination;
	}

	public double getActualPay() {
		return actualPay;
	}

	public void setActualPay(double actualPay) {
		this.actualPay = actualPay;
	}

	public double getActualTopUp() {
		return actualTopUp;
	}

	public void setActualTopUp(double actualTopUp) {
		this.actualTopUp = actualTopUp;
	}
	
	public String getActualTopUpString(){
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(actualTopUp);
	}
	
	public String getActualPayString(){
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(actualPay);
	}

	public void setActualTopUp(float actualTopUp) {
		this.actualTopUp = actualTopUp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Exact, case-sensitive comparison with "Reseller".
	 */
	public boolean isReseller(){
		return type.equals(RESELLER_TYPE);
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}
	
	
	
	
}
