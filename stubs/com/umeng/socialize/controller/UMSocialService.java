// Stand-in for Umeng's social share SDK: there is no share service here to post the text to.
package com.umeng.socialize.controller;

public class UMSocialService {
	public void setShareContent(String content) {
	}
}
