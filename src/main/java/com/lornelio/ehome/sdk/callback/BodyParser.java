/*
 * Declares a single no-argument hook for parsing raw byte data in place.
 */
package com.lornelio.ehome.sdk.callback;

/**用于解析byte数据
 * 
 *
 */
public interface BodyParser {

	public void parseEverySelf();
}
