// detail of a circle module; no caller reads a member of it yet.
package com.evterio.base.business.model;

public class ModuleModel {
}
