// detail of one video content; no caller reads a member of it yet.
package com.evterio.base.business.model;

public class ContentDetailModel {
}
