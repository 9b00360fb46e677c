// Stand-in for Umeng update (com.umeng.update): the description of an available update.
package com.umeng.update;

public class UpdateResponse {
	public String updateLog;
}
