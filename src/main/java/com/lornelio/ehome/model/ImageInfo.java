package com.lornelio.ehome.model;

/**
 * 图片详情页参数: the title and the path (url or local file) of the picture that
 * ImageDetailActivity shows. Passed as a Serializable extra.
 */
public class ImageInfo extends BaseModel {

	private static final long serialVersionUID = 5312843690217455208L;

	private String title;
	private String path;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
