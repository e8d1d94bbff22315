/*
 * Serializable base class that chat and device models here extend.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

public class BaseModel implements Serializable{
	private static final long serialVersionUID = -4837819147836973262L;
}
