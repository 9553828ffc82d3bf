/*
 * Serializable message row stored by ORMLite in the "message" table, keyed by a caller-supplied
 * messageId, with author details, related essay, content, reply target and time.
 */
package com.peltaria.colourfulshare.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "message")
public class Message extends BaseModel implements Serializable {
	private static final long serialVersionUID = -6379683996686195303L;
	@DatabaseField(id = true)
	public long messageId;
	@DatabaseField
	public int type;
	@DatabaseField
	public long authorId;
	@DatabaseField
	public String authorName;
	@DatabaseField
	public String authorProfileUrl;
	@DatabaseField
	public long essayId;
	@DatabaseField
	public String content;
	@DatabaseField
	public long replyMessageId;
	@DatabaseField
	public long time;

}
