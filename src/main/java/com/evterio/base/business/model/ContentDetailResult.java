// the content detail answer, {"code":0,"message":"...","data":{...}}.
package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ContentDetailResult extends BaseBodyDataModel<ContentDetailModel> {
}
