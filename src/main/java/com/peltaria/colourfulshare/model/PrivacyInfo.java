/*
 * Serializable privacy settings; outer privacy, comment permission and the nested inner type all
 * default to 1, and the inner object is created eagerly with a null uid list.
 */
package com.peltaria.colourfulshare.model;

public class PrivacyInfo extends BaseModel {
	private static final long serialVersionUID = 7041709657194402622L;
	public int outerPrivacy = 1;
	public int allowComment = 1;
	public InnerPrivacy innerPrivacy = new InnerPrivacy();

	public static class InnerPrivacy extends BaseModel {
		private static final long serialVersionUID = 668034543784289739L;
		public int type = 1;
		public String uidList;
	}
}
