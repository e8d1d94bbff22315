/*
 * Mutable holder for one download: URL, resource id, result code, file name and local path, plus a
 * definition string. Only setters change it, so whoever fills it decides which fields are set
 * before use.
 */
package com.lornelio.ehome.model;

/**
 * 文件下载参数信息
 *
 */
public class DownloadInfo {

    /**
     * 下载地址
     */
    private String url = null;

    /**
     * 资源Id
     */
    private String resourceId = null;

    /**
     * 下载完成后本地路径
     */
    private String localPath = null;

    /**
     * 资源查询回调结果
     */
    private int resultCode;

    /**
     * 保存到本地的文件名
     */
    private String fileName;
    
    /**
     * 选择下载的文件大小
     */
    private String definition="high";   
    
	/**
	 * definition starts as "high". The other reference fields start null, and resultCode starts at
	 * 0.
	 */
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Prints all six fields for logging; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "DownloadInfo{" +
				"url='" + url + '\'' +
				", resourceId='" + resourceId + '\'' +
				", localPath='" + localPath + '\'' +
				", resultCode=" + resultCode +
				", fileName='" + fileName + '\'' +
				", definition='" + definition + '\'' +
				'}';
	}
}
