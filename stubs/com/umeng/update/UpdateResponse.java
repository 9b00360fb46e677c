// Stand-in for Umeng update (com.umeng.update): an available update: its description and the address of its apk.
package com.umeng.update;

public class UpdateResponse {
	public String updateLog;
	public String path;
}
