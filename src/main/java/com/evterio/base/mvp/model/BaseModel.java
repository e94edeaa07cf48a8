// The MVP model base: presenters name it as their model type only.
package com.evterio.base.mvp.model;

public class BaseModel {
}
