/*
 * Serializable report payload: a numeric report type and free-text content.
 */
package com.peltaria.colourfulshare.model;

public class ReportInfo extends BaseModel {

	private static final long serialVersionUID = 1344386679711905906L;
	public int reportType;
	public String reportContent;

}
