// Stand-in for Umeng's social share SDK: the kind of service asked of UMServiceFactory.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
