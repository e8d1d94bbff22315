/*
 * Turns the JSON array stored under "deviceAddressList" in the inherited map into Contact objects,
 * each built by Contact.parse from one array element and appended to contactsList. When the key is
 * absent, the list stays empty.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.health.model.Contact;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WatchContactsResponse extends AbstractResponse implements Serializable{

    private static final long serialVersionUID = 4129161603103653659L;

    public ArrayList<Contact> contactsList = new ArrayList<Contact>();

    /**
     * Instantiates a new watch contacts response.
     *
     * @param msgType the msg type
     * @param body    the body
     */
    public WatchContactsResponse(MsgHead msgType, ByteBuffer body) {
        super(msgType, body);
    }

    @Override
    public void parseEverySelf() {
        if (map.containsKey("deviceAddressList")) {
            String str = map.get("deviceAddressList");
            JSONTokener tokener = new JSONTokener(str);
            // array stays null when the value is not valid JSON, and the check below then returns
            // before the loop.
            JSONArray array = null;
            try {
                array = (JSONArray) tokener.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                // The try sits inside the loop, so an element that is not an object, or that fails
                // Contact.parse, is skipped while later elements are still added.
                try {
                    JSONObject object = array.getJSONObject(i);
                    Contact contect = new Contact();
                    contect.parse(object);
                    // Contacts are appended, so calling parseEverySelf twice on one object would
                    // hold each contact twice.
                    contactsList.add(contect);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "WatchContactsResponse{" +
                "} " + super.toString();
    }
}
