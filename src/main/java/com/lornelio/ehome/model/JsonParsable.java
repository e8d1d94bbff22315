package com.lornelio.ehome.model;

import org.json.JSONObject;

/**
 * Json 解析成Model.
 *
 */
public interface JsonParsable {
    /**
     * Parse.
     *
     * @param object the object
     */
    public void parse(JSONObject object);
}
