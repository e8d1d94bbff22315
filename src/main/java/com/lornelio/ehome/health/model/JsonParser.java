/*
 * Base type for models that fill their own fields from a JSON object.
 */
package com.lornelio.ehome.health.model;

import org.json.JSONObject;

public abstract class JsonParser
{
    public abstract void parse (JSONObject json);
}
