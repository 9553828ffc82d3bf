/*
 * Common serializable root that the list models and most data classes extend.
 */
package com.peltaria.colourfulshare.model;

import java.io.Serializable;

public class BaseModel implements Serializable{
	private static final long serialVersionUID = 4329762100061124494L;

}
