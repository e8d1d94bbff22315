/*
 * Base for requests that send files: subclasses add File objects to fileList and turn them into
 * ResourceInfo entries in initResource, which runs only when doInitResource is called, and size
 * and get then read resourceList, not fileList.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.model.ResourceInfo;

import java.io.File;
import java.util.ArrayList;

public abstract class AbstractFileRequest extends AbstractRequest {
    protected ArrayList<ResourceInfo> resourceList = new ArrayList<>();

    protected ArrayList<File> fileList = new ArrayList<>();

    public AbstractFileRequest() {
    }

    /**
     * Must run before anything reads resourceList, since the list stays empty until then.
     */
    public void doInitResource() {
        initResource();
    }

    protected abstract void initResource();

    public int size() {
        return resourceList.size();
    }

    public ResourceInfo get(int index) {
        return resourceList.get(index);
    }

    @Override
    public String toString() {

        StringBuilder sbFileString = new StringBuilder();
        // Paths are joined with commas and no trailing one, so two files give "/a,/b".
        for (int i = 0; i < fileList.size(); i++) {
            File file = fileList.get(i);
            sbFileString.append(file.getAbsoluteFile());
            if (i != fileList.size() -1) {
                sbFileString.append(",");
            }
        }

        StringBuilder sbResourceString = new StringBuilder();
        for (int i = 0; i < resourceList.size(); i++) {
            ResourceInfo info = resourceList.get(i);
            // The two fields go in with no separator between them and a comma between entries,
            // e.g. "resourceId==r1content==c1,resourceId==r2content==c2".
            sbResourceString.append("resourceId==" + info.resourceId);
            sbResourceString.append("content==" + info.content);
            if (i != resourceList.size() -1) {
                sbResourceString.append(",");
            }
        }

        return "AbstractFileRequest{" +
                "resourceList=" + sbResourceString.toString() +
                ", fileList=" + sbFileString.toString() + '}' + super.toString();
    }
}
