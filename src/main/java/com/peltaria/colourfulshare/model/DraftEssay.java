/*
 * ORMLite row for a locally saved draft: plain columns plus two JSON columns holding an Essay and
 * an H5Style. Each setter writes the object and its Gson JSON together, and each getter parses the
 * JSON once and then returns the cached object.
 */
package com.peltaria.colourfulshare.model;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DraftEssay")
public class DraftEssay {
	@DatabaseField(generatedId = true)
	public long id;
	@DatabaseField
	public long essayId;
	@DatabaseField
	public long createTime;
	@DatabaseField
	public String title;
	@DatabaseField
	public String content;
	@DatabaseField
	public String h5StyleJson;
	@DatabaseField
	public String essayJson;
	/**
	 * The annotation needs a constant string, so TYPE_H5 + "" yields "2" as the column default,
	 * matching the field's initial value.
	 */
	@DatabaseField(defaultValue = Essay.TYPE_H5 +"")
	public int essayType = Essay.TYPE_H5;

	private Essay essay;
	private H5Style h5;

	/**
	 * @return the essay
	 */
	public Essay getEssay() {
		if (essay == null) {
			essay = new Gson().fromJson(essayJson, Essay.class);
		}
		return essay;
	}

	/**
	 * @param essay
	 *            the essay to set
	 */
	public void setEssay(Essay essay) {
		this.essay = essay;
		this.essayJson = new Gson().toJson(essay, Essay.class);
	}

	/**
	 * @return the Html5Essay
	 */
	public H5Style getHtml5() {
		if (h5 == null) {
			h5 = new Gson().fromJson(h5StyleJson, H5Style.class);
		}
		return h5;
	}

	/**
	 * @param h5Essay
	 *            the Html5Essay to set
	 */
	public void setHtml5(H5Style h5Essay) {
		this.h5 = h5Essay;
		this.h5StyleJson = new Gson().toJson(h5Essay, H5Style.class);
	}
}
