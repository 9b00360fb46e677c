/*
 * Serializable comment record holding a Buser and a Puser, text content, id, status code and
 * creation time, with plain accessors. toString prints all six fields and calls toString on both
 * users.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 
 * 评论对象
 */
public class Comments implements Serializable{

	private Buser buser;
	private Puser puser;
	private String content;
	private long dmId;
	private int status;
	private long crtime;

	public Buser getBuser() {
		return buser;
	}

	public void setBuser(Buser buser) {
		this.buser = buser;
	}

	public Puser getPuser() {
		return puser;
	}

	public void setPuser(Puser puser) {
        this.puser = puser;
    }
	
	public String getContent() {
        return content;
	}
	
	public void setContent(String content) {
        this.content = content;
	}
	
	public long getDmId() {
        return dmId;
	}
	
	public void setDmId(long dmId) {
        this.dmId = dmId;
	}
	
	public int getStatus() {
        return status;
	}
	
    public void setStatus(int status) {
        this.status = status;
	}
	
    public long getCrtime() {
        return crtime;
	}
	
	public void setCrtime(long crtime) {
        this.crtime = crtime;
	}
	
	/**
	 * The label reads "Data" rather than the class name, so searches in logs must use that prefix.
	 */
	@Override
	public String toString() {
        return "Data{" + "buser=" + buser + ", puser=" + puser + ", content='"
                + content + '\'' + ", dmId=" + dmId + ", status=" + status
                + ", crtime=" + crtime + '}';
	}

	
}
