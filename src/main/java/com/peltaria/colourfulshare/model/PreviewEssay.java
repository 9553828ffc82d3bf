/*
 * Serializable essay preview built from EssayItem blocks, with title, edit type and privacy
 * settings that start as a default PrivacyInfo.
 */
package com.peltaria.colourfulshare.model;

import java.util.ArrayList;
import java.util.List;

public class PreviewEssay extends BaseModel {

	private static final long serialVersionUID = 4536189365510572908L;
	public long essayId;
	public String title;
	public int editType;
	public List<EssayItem> details = new ArrayList<EssayItem>();
	/**
	 * Transient, so it is not serialized.
	 */
	public transient EssayShare shareObject;
	public PrivacyInfo privacyInfo = new PrivacyInfo();

}
